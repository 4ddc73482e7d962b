/*
 * Shows a TopOn banner in a container the caller supplies, and reports show, click and error
 * events to an AdListener. One ATBannerView is built up front and reused. loadAd marks the state
 * Loading, and the banner callbacks then move it to LoadSuccess or LoadFail. showAd records the
 * container and listener, then attaches the loaded banner at once or waits for onBannerLoaded,
 * which runs the same check. hideAd empties and hides the container and starts the next load right
 * away, so a later showAd can usually attach a ready banner.
 */
package org.cocos2dx.javascript.Framework.AdImpl.TopOn;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

import org.cocos2dx.javascript.Framework.AdImpl.AdListener;
import org.cocos2dx.javascript.Framework.AdImpl.BaseBannerAd;
import org.cocos2dx.javascript.Framework.AdImpl.LoadState;
import org.cocos2dx.javascript.Utils.LogUtils;

public class TopOnBannerAd extends BaseBannerAd implements ATBannerListener {

    private static String TAG = "TopOnBannerAd";

    /**
     * True from showAd until hideAd or a load failure. It gates every attach, so a load that
     * finishes after hideAd only keeps the banner for later.
     */
    private Boolean isShowingAd = false;
    
    private AdListener mAdListener;
    private LoadState mLoadState = LoadState.None;

    private ViewGroup mAdContainer;

    ATBannerView mBannerView;

    public TopOnBannerAd(Activity activity, String adUnitID) {
        super(activity, adUnitID);
        // The banner view is built once with this object as its listener, so every load and show
        // reuses the same view.
        mBannerView = new ATBannerView(mContext);
        mBannerView.setBannerAdListener(this);

        mBannerView.setUnitId(adUnitID);
    }


    @Override
    public void loadAd() {
        mLoadState = LoadState.Loading;
        mBannerView.loadAd();
    }

    @Override
    public void showAd(ViewGroup adContainer, AdListener adListener) {
        LogUtils.log(TAG, "showAd");
        // A repeat call while showing only tells the new listener onAdShow. The stored listener
        // and container stay those of the first call.
        if (isShowingAd) {
            if (adListener != null) {
                adListener.onAdShow();
            }
            LogUtils.log(TAG,"重复展示........................");
            return;
        }
        this.isShowingAd = true;

        mAdListener = adListener;
        mAdContainer = adContainer;
        showAdViewIfNeeded();
    }

    @Override
    public void hideAd() {
        LogUtils.log(TAG, "hideAd");
        this.isShowingAd = false;
        mAdListener = null;

        clearView();

        if (mAdContainer != null) {
            mAdContainer.setVisibility(View.INVISIBLE);
        }

        // The reload leaves the state Loading. When it succeeds, onBannerLoaded finds isShowingAd
        // false and simply keeps the banner for the next showAd.
        loadAd();
    }


    private void clearView() {
        if (mAdContainer != null && mAdContainer.getChildCount() > 0) {
            mAdContainer.removeAllViews();
        }
    }

    private void showAdViewIfNeeded() {
        if (isShowingAd) {
            // LoadSuccess attaches now. Loading waits for onBannerLoaded to call back in here.
            // None or LoadFail starts a load.
            if (mLoadState == LoadState.LoadSuccess) {
                doShowAdView();
            } else if (mLoadState != LoadState.Loading) {
                loadAd();
            } else {
                LogUtils.log(TAG, "LoadState.Loading");
            }
        }
    }

    private void doShowAdView() {
        if (mAdContainer.getVisibility() != View.VISIBLE) {
            mAdContainer.setVisibility(View.VISIBLE);
        }

        // Earlier children are removed before the banner is added, so repeated attaches never
        // stack views.
        clearView();
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();

        // Width is floor(screen width × 0.9093), and height is width / 6.4 truncated. A 1080 px
        // wide screen gives 982 × 153 px.
        int width = (int) Math.floor(dm.widthPixels * 0.9093f);
        mAdContainer.addView(mBannerView, new FrameLayout.LayoutParams(width, (int) (width / 6.4)));
    }

    //banner
    @Override
    public void onBannerLoaded() {
        LogUtils.log(TAG,"onBannerLoaded");
        mLoadState = LoadState.LoadSuccess;
        showAdViewIfNeeded();
    }


    @Override
    public void onBannerFailed(AdError adError) {
        LogUtils.log(TAG,"onBannerFailed");
        // LoadFail makes the next showAd start a new load. The error reaches the listener only
        // while a show is pending, and ends that show.
        invokeErrorCallback(0, adError.getDesc());
    }

    @Override
    public void onBannerClicked(ATAdInfo atAdInfo) {
        LogUtils.log(TAG,"onBannerClicked");
        if (mAdListener != null) {
            mAdListener.onAdClick();
        }
    }

    @Override
    public void onBannerShow(ATAdInfo atAdInfo) {
        LogUtils.log(TAG,"onBannerShow" + atAdInfo.toString());
        if (mAdListener != null) {
            mAdListener.onAdShow();
        }
    }

    @Override
    public void onBannerClose(ATAdInfo atAdInfo) {
        LogUtils.log(TAG,"onBannerClose");
    }

    @Override
    public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {
        LogUtils.log(TAG,"onBannerAutoRefreshed");
    }

    @Override
    public void onBannerAutoRefreshFail(AdError adError) {
        LogUtils.log(TAG,"onBannerAutoRefreshFail");
    }

    private void invokeErrorCallback(int type, String errorMsg) {
        mLoadState = LoadState.LoadFail;
        boolean wasShowingAd = isShowingAd;
        isShowingAd = false;
        if (wasShowingAd && mAdListener != null) {
            mAdListener.onError(type, errorMsg);
        }
    }
}
