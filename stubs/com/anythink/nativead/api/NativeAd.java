/*
 * Stand-in for the TopOn (AnyThink) ad SDK, which can't be had here: only the members the app calls.
 */
package com.anythink.nativead.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import java.util.List;

/**
 * One loaded native ad. The app's renderer draws it into an ATNativeAdView; prepare makes its
 * click views report clicks, adds a close control and reports the impression. onPause, onResume
 * and destory are logged under the tag NativeAd, as this stand-in plays no video.
 */
public class NativeAd {

    private static final String TAG = "NativeAd";
    private static final int NETWORK_FIRM_ID = 0;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Context mContext;
    private final ATAdInfo mAdInfo;
    private CustomNativeAd mBaseNativeAd;
    private ATNativeEventListener mEventListener;
    private ATNativeDislikeListener mDislikeListener;

    NativeAd(Context context, String placementId, CustomNativeAd baseNativeAd) {
        this.mContext = context;
        this.mAdInfo = new ATAdInfo(placementId);
        this.mBaseNativeAd = baseNativeAd;
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        this.mEventListener = listener;
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
        this.mDislikeListener = listener;
    }

    public void renderAdView(ATNativeAdView view, ATNativeAdRenderer<CustomNativeAd> renderer) {
        View adView = renderer.createView(mContext, NETWORK_FIRM_ID);
        view.removeAllViews();
        view.addView(adView);
        renderer.renderAdView(adView, mBaseNativeAd);
    }

    public void prepare(ATNativeAdView view, List<View> clickViews, FrameLayout.LayoutParams layoutParams) {
        for (View clickView : clickViews) {
            clickView.setOnClickListener(v -> mEventListener.onAdClicked(view, mAdInfo));
        }
        TextView close = new TextView(mContext);
        close.setText("Close");
        close.setTextColor(0xFFFFFFFF);
        close.setBackgroundColor(0xFF616161);
        close.setOnClickListener(v -> mDislikeListener.onAdCloseButtonClick(view, mAdInfo));
        view.addView(close, layoutParams != null ? layoutParams : new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        mHandler.post(() -> mEventListener.onAdImpressed(view, mAdInfo));
    }

    public void onPause() {
        Log.d(TAG, "onPause " + mAdInfo);
    }

    public void onResume() {
        Log.d(TAG, "onResume " + mAdInfo);
    }

    /** Releases the ad: it can't be rendered again. */
    public void destory() {
        mBaseNativeAd = null;
        Log.d(TAG, "destory " + mAdInfo);
    }
}
