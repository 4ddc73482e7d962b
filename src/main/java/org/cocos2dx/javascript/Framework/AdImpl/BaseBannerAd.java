package org.cocos2dx.javascript.Framework.AdImpl;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * An ad shown inside a container that the game hands in.
 */
public abstract class BaseBannerAd {

    protected Activity mContext;
    protected String mCodeId;

    public BaseBannerAd(Activity activity, String codeId) {
        this.mContext = activity;
        this.mCodeId = codeId;
    }

    public abstract void loadAd();

    public abstract void showAd(ViewGroup adContainer, AdListener adListener);

    public abstract void hideAd();
}
