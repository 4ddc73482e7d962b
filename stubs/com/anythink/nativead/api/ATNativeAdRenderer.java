/*
 * Stand-in for the TopOn (AnyThink) ad SDK, which can't be had here: only the members the app calls.
 */
package com.anythink.nativead.api;

import android.content.Context;
import android.view.View;

import com.anythink.nativead.unitgroup.api.CustomNativeAd;

/**
 * The app's own drawing of a native ad.
 */
public interface ATNativeAdRenderer<T extends CustomNativeAd> {

    View createView(Context context, int networkFirmId);

    void renderAdView(View view, T ad);
}
