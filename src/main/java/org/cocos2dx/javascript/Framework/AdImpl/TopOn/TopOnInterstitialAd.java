/*
 * Wraps a TopOn interstitial so the game can request one ad at a time and hear when it shows, is
 * clicked, closes or fails. showAd flags a pending show and records the listener.
 * showAdViewIfNecessary then shows a ready ad or starts a load, and onInterstitialAdLoaded runs
 * that check again so the show happens once loading finishes. Closing the ad, hiding it and a
 * failed load all end the pending show; close and hide also start the next load at once.
 * isVideoEndReported keeps a video's end and its later close from both reaching the listener as
 * onAdClose.
 */
package org.cocos2dx.javascript.Framework.AdImpl.TopOn;

import android.app.Activity;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;

import java.util.HashMap;

import org.cocos2dx.javascript.Framework.AdImpl.AdListener;
import org.cocos2dx.javascript.Framework.AdImpl.BaseInterstitialAd;
import org.cocos2dx.javascript.Framework.AdImpl.LoadState;
import org.cocos2dx.javascript.Utils.LogUtils;

public class TopOnInterstitialAd extends BaseInterstitialAd implements ATInterstitialListener {

    private static final String TAG = "TopOnInterstitialAd";

    private ATInterstitial mInterstitialAd;

    private LoadState mLoadState = LoadState.None;
    private AdListener mAdListener;

    /**
     * isShowingAd is true from showAd until close, hideAd or a failed load. isVideoEndReported is
     * reset by every showAd.
     */
    private boolean isShowingAd = false;
    private boolean isVideoEndReported = false;

    public TopOnInterstitialAd(Activity activity, String codeId) {
        super(activity, codeId);
        init();
    }

    private void init() {
        // The interstitial is built with the unit id given to the constructor and sends its
        // callbacks back to this object.
        mInterstitialAd = new ATInterstitial(mContext, mCodeId);
        mInterstitialAd.setAdListener(this);
        //插屏开启优化，当拉取视频广告，存在用激励视频作为插屏展示是优化，强制设置(this) 为插屏代码位下的 LocalExtra (代码位级别): HashMap
        HashMap<String, Object> settingMap = new HashMap<>();
        settingMap.put("is_use_rewarded_video_as_interstitial", true);
        mInterstitialAd.setLocalExtra(settingMap);
    }


    @Override
    public void loadAd() {
        LogUtils.log(TAG, "loadAd");

        mLoadState = LoadState.Loading;

        if (mInterstitialAd != null) {
            LogUtils.log(TAG, "start loadAd");
            mInterstitialAd.load();
        }
    }

    @Override
    public void hideAd() {
        LogUtils.log(TAG, "hideAd");
        this.isShowingAd = false;
        // The listener is dropped before reloading, so callbacks still arriving for the dismissed
        // ad no longer reach the old caller.
        mAdListener = null;
        loadAd();
    }

    @Override
    public void showAd(AdListener listener) {
        LogUtils.log(TAG, "showAd... ");

        // A repeat call while an ad is pending only tells the new listener onAdShow. The first
        // listener keeps receiving events.
        if (isShowingAd) {
            if (listener != null) {
                listener.onAdShow();
            }
            LogUtils.log(TAG, "重复展示......");
            return;
        }

        this.isShowingAd = true;
        this.isVideoEndReported = false;
        this.mAdListener = listener;

        if (mInterstitialAd == null) {
            if (mAdListener != null) {
                mAdListener.onError(0, "mInterstitialAd == null");
            }
            return;
        }

        showAdViewIfNecessary();
    }

    private void showAdViewIfNecessary() {
        if (isShowingAd) {
            if (mLoadState == LoadState.LoadSuccess) {
                // LoadSuccess alone is not relied on. If isAdReady says the cached ad cannot be
                // shown, a fresh load starts and the show waits for onInterstitialAdLoaded.
                if (mInterstitialAd != null && mInterstitialAd.isAdReady()) {
                    mInterstitialAd.show(mContext);
                } else {
                    loadAd();
                }
            } else if (mLoadState != LoadState.Loading) {
                // None or LoadFail starts a load. While Loading nothing is done, because the load
                // callback calls back in here.
                loadAd();
            } else {
                LogUtils.log(TAG, "LoadState = " + mLoadState);
            }
        }
    }

    @Override
    public void onInterstitialAdLoaded() {
        LogUtils.log(TAG, "onInterstitialAdLoaded = " + mLoadState);
        // The state is set before the check, so a pending show goes ahead. With no show pending,
        // the ad just stays cached.
        mLoadState = LoadState.LoadSuccess;
        showAdViewIfNecessary();
    }

    @Override
    public void onInterstitialAdLoadFail(AdError adError) {
        // A failed load drops the pending show: the flag and listener are cleared before its
        // listener gets onError, so the next showAd starts over with a new load.
        mLoadState = LoadState.LoadFail;
        AdListener listener = isShowingAd ? mAdListener : null;
        this.isShowingAd = false;
        mAdListener = null;
        LogUtils.log(TAG, "onInterstitialAdLoadFail = " + adError.getFullErrorInfo());
        if (listener != null) {
            listener.onError(0, adError.getFullErrorInfo());
        }
    }

    @Override
    public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
        LogUtils.log(TAG, "onInterstitialAdClicked ");
        if (mAdListener != null) {
            mAdListener.onAdClick();
        }
    }

    @Override
    public void onInterstitialAdShow(ATAdInfo atAdInfo) {
        LogUtils.log(TAG, "onInterstitialAdShow ");
        if (mAdListener != null) {
            mAdListener.onAdShow();
        }
    }

    @Override
    public void onInterstitialAdClose(ATAdInfo atAdInfo) {
        LogUtils.log(TAG, "onInterstitialAdClose ");
        // The flag is cleared before notifying, so a showAd made inside onAdClose counts as a new
        // show. A close that video end has already reported is not reported again. The reload
        // after it prepares the next ad.
        isShowingAd = false;
        if (mAdListener != null && !isVideoEndReported) {
            mAdListener.onAdClose();
        }
        loadAd();
    }

    @Override
    public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
        LogUtils.log(TAG, "onInterstitialAdVideoStart ");
    }

    @Override
    public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {
        LogUtils.log(TAG, "onInterstitialAdVideoEnd ");

        // The video's end is reported as onAdClose and remembered, so onInterstitialAdClose for
        // the same show does not report it again. With no listener, nothing is marked.
        if (mAdListener != null) {
            mAdListener.onAdClose();
            isVideoEndReported = true;
        }
    }

    @Override
    public void onInterstitialAdVideoError(AdError adError) {
        LogUtils.log(TAG, "onInterstitialAdVideoError  AdError = " + adError.getFullErrorInfo());

        // A playback error is passed on, but isShowingAd stays set until the ad closes or hideAd
        // runs.
        if (mAdListener != null) {
            mAdListener.onError(0, adError.getFullErrorInfo());
        }
    }
}
