package org.cocos2dx.javascript.Framework.AdImpl;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * A native ad shown inside a container that the game hands in. The activity hands it its own
 * onPause, onResume and onDestroy.
 */
public abstract class BaseNativeExpressAd {

    protected Activity mContext;
    protected String mCodeId;

    public BaseNativeExpressAd(Activity activity, String codeId) {
        this.mContext = activity;
        this.mCodeId = codeId;
    }

    public abstract void loadAd();

    public abstract void showAd(ViewGroup adContainer, AdListener adListener);

    public abstract void hideAd();

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }
}
