package org.cocos2dx.javascript.Framework.AdImpl;

import android.app.Activity;

/**
 * A full-screen ad, shown over the activity that created it.
 */
public abstract class BaseInterstitialAd {

    protected Activity mContext;
    protected String mCodeId;

    public BaseInterstitialAd(Activity activity, String codeId) {
        this.mContext = activity;
        this.mCodeId = codeId;
    }

    public abstract void loadAd();

    public abstract void showAd(AdListener listener);

    public abstract void hideAd();
}
