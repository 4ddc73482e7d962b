/*
 * Stand-in for the TopOn (AnyThink) ad SDK, which can't be had here: only the members the app calls.
 */
package com.anythink.banner.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

/**
 * A banner that fills itself on loadAd with a text placeholder, answering later on the main
 * thread. Attached to a window after a load it reports onBannerShow; a click reports
 * onBannerClicked.
 */
public class ATBannerView extends FrameLayout {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mUnitId;
    private ATBannerListener mListener;
    private boolean mLoaded;

    public ATBannerView(Context context) {
        super(context);
        setOnClickListener(v -> mListener.onBannerClicked(new ATAdInfo(mUnitId)));
    }

    public void setUnitId(String unitId) {
        this.mUnitId = unitId;
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.mListener = listener;
    }

    public void loadAd() {
        mHandler.post(() -> {
            removeAllViews();
            mLoaded = !TextUtils.isEmpty(mUnitId);
            if (!mLoaded) {
                mListener.onBannerFailed(new AdError("placement id is empty"));
                return;
            }
            TextView placeholder = new TextView(getContext());
            placeholder.setText("Banner ad " + mUnitId);
            placeholder.setTextColor(0xFF212121);
            placeholder.setBackgroundColor(0xFFFFE082);
            placeholder.setGravity(Gravity.CENTER);
            addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            mListener.onBannerLoaded();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mLoaded) {
            mHandler.post(() -> mListener.onBannerShow(new ATAdInfo(mUnitId)));
        }
    }
}
