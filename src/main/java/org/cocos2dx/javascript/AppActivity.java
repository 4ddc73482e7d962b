package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.drawee.backends.pipeline.Fresco;

import org.cocos2dx.javascript.Framework.AdImpl.TopOn.TopOnBannerAd;
import org.cocos2dx.javascript.Framework.AdImpl.TopOn.TopOnInterstitialAd;
import org.cocos2dx.javascript.Framework.AdImpl.TopOn.TopOnNativeExpressAd;

/**
 * The start: lays out a banner container at the bottom and a native-ad container in the middle,
 * creates the three ads and preloads them, and hands the native ad this activity's lifecycle. The
 * game shows and hides the ads through these fields.
 */
public class AppActivity extends Activity {

    FrameLayout mBannerContainer;
    FrameLayout mNativeContainer;

    TopOnBannerAd mBannerAd;
    TopOnInterstitialAd mInterstitialAd;
    TopOnNativeExpressAd mNativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The native ad's renderer makes SimpleDraweeViews, which need Fresco first.
        Fresco.initialize(this);

        FrameLayout root = new FrameLayout(this);
        mNativeContainer = new FrameLayout(this);
        root.addView(mNativeContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mBannerContainer = new FrameLayout(this);
        root.addView(mBannerContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setContentView(root);

        mBannerAd = new TopOnBannerAd(this, Constants.TOPON_BANNER_ID);
        mInterstitialAd = new TopOnInterstitialAd(this, Constants.TOPON_INTERSTITIAL_ID);
        mNativeAd = new TopOnNativeExpressAd(this, Constants.TOPON_NATIVE_ID);
        mBannerAd.loadAd();
        mInterstitialAd.loadAd();
        mNativeAd.loadAd();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mNativeAd.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mNativeAd.onResume();
    }

    @Override
    protected void onDestroy() {
        mNativeAd.onDestroy();
        super.onDestroy();
    }
}
