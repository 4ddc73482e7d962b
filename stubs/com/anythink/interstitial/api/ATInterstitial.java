/*
 * Stand-in for the TopOn (AnyThink) ad SDK, which can't be had here: only the members the app calls.
 */
package com.anythink.interstitial.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

import java.util.Map;

/**
 * An interstitial that load fills, answering later on the main thread, and that show opens as a
 * dialog holding a text placeholder. It serves no video.
 */
public class ATInterstitial {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final String mPlacementId;
    private ATInterstitialListener mListener;
    private boolean mReady;

    public ATInterstitial(Context context, String placementId) {
        this.mPlacementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.mListener = listener;
    }

    /** Network settings; none of them changes what this stand-in serves. */
    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    public void load() {
        mHandler.post(() -> {
            mReady = !TextUtils.isEmpty(mPlacementId);
            if (mReady) {
                mListener.onInterstitialAdLoaded();
            } else {
                mListener.onInterstitialAdLoadFail(new AdError("placement id is empty"));
            }
        });
    }

    /** True from a successful load until the ad is shown. */
    public boolean isAdReady() {
        return mReady;
    }

    public void show(Activity activity) {
        if (!mReady) {
            return;
        }
        mReady = false;
        ATAdInfo adInfo = new ATAdInfo(mPlacementId);
        TextView placeholder = new TextView(activity);
        placeholder.setText("Interstitial ad " + mPlacementId);
        placeholder.setTextColor(0xFFFFFFFF);
        placeholder.setBackgroundColor(0xFF3949AB);
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setOnClickListener(v -> mListener.onInterstitialAdClicked(adInfo));
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(placeholder);
        dialog.setOnDismissListener(d -> mListener.onInterstitialAdClose(adInfo));
        dialog.show();
        mHandler.post(() -> mListener.onInterstitialAdShow(adInfo));
    }
}
