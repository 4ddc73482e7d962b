/*
 * Stand-in for the TopOn (AnyThink) ad SDK, which can't be had here: only the members the app calls.
 */
package com.anythink.nativead.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.anythink.core.api.AdError;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import java.util.Map;

/**
 * Requests native ads. A request answers later on the main thread; a filled one serves a
 * self-rendered ad whose texts name the placement id.
 */
public class ATNative {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Context mContext;
    private final String mPlacementId;
    private final ATNativeNetworkListener mListener;
    private NativeAd mLoadedAd;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.mContext = context;
        this.mPlacementId = placementId;
        this.mListener = listener;
    }

    /** Network settings; none of them changes what this stand-in serves. */
    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    public void makeAdRequest() {
        mHandler.post(() -> {
            if (TextUtils.isEmpty(mPlacementId)) {
                mListener.onNativeAdLoadFail(new AdError("placement id is empty"));
                return;
            }
            mLoadedAd = new NativeAd(mContext, mPlacementId, new CustomNativeAd() {
                @Override
                public String getTitle() {
                    return "Native ad " + mPlacementId;
                }

                @Override
                public String getDescriptionText() {
                    return "Served for placement " + mPlacementId;
                }

                @Override
                public String getCallToActionText() {
                    return "Open " + mPlacementId;
                }
            });
            mListener.onNativeAdLoaded();
        });
    }

    /** The loaded ad, handed out once; null until the next request is filled. */
    public NativeAd getNativeAd() {
        NativeAd nativeAd = mLoadedAd;
        mLoadedAd = null;
        return nativeAd;
    }
}
