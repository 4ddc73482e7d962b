/*
 * Shows a TopOn native ad inside a caller-supplied container, drawn by TopOnNativeRender into one
 * reused ATNativeAdView of fixed size. ATNative makes the requests started by loadAd. Its network
 * listener marks LoadSuccess or LoadFail and retries one failed load. On success, unless a reused
 * ad is on screen, it calls showAdViewIfNeeded, which takes the loaded NativeAd or starts another
 * load. doShowAdView places the ad view, releases the previous NativeAd, wires click, impression,
 * video and close events to the current AdListener, and renders through mRender. hideAd empties
 * the container and reloads, and the lifecycle methods forward to the current NativeAd.
 */
package org.cocos2dx.javascript.Framework.AdImpl.TopOn;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.Constants;
import org.cocos2dx.javascript.Framework.AdImpl.AdListener;
import org.cocos2dx.javascript.Framework.AdImpl.BaseNativeExpressAd;
import org.cocos2dx.javascript.Framework.AdImpl.LoadState;
import org.cocos2dx.javascript.Utils.DensityUtils;
import org.cocos2dx.javascript.Utils.LogUtils;

public class TopOnNativeExpressAd extends BaseNativeExpressAd implements ATNativeEventListener {

    private static final String TAG = "TopOnNativeExpressAd";

    /**
     * At most one automatic retry follows a failed load. errorRetryCount counts it, and only
     * hideAd resets it to 0, so until then later failures go straight to onError for a pending
     * show.
     */
    private static final int MAX_ERROR_RETRY_COUNT = 1;

    private ATNativeAdView anyThinkNativeAdView;
    private NativeAd mNativeAd;
    private ATNative atNative;

    private int adViewWidth;
    private int adViewHeight;

    private LoadState mLoadState = LoadState.None;
    private AdListener mAdListener;
    private ViewGroup mAdContainer;

    private boolean isShowingAd = false;
    private boolean isVideoAd = false;

    /**
     * isRepeatShow is set by repeatShowLastSuccess and cleared by hideAd; while it is true, a
     * finished load does not show itself. isLastAdSuccess turns true on the first successful load
     * and is never set back.
     */
    private boolean isRepeatShow = false;
    private boolean isLastAdSuccess = false;

    private TopOnNativeRender mRender;
    private int errorRetryCount = 0;

    public TopOnNativeExpressAd(Activity activity, String adUnitID) {
        super(activity, adUnitID);
        initNativeAd();
    }

    private void initNativeAd() {
        LogUtils.log(TAG, "initNativeAd");

        anyThinkNativeAdView = new ATNativeAdView(mContext);

        
        LogUtils.log(TAG, "code  " + mCodeId);

        // The ad size is fixed. Height is DensityUtils.dip2px of 310, and width is floor(screen
        // width × 0.9093), e.g. 982 px on a 1080 px screen. Both values go to the SDK as key_width
        // and key_height and to the container layout.
        adViewHeight = DensityUtils.dip2px(mContext,310);

        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        adViewWidth = (int) Math.floor(dm.widthPixels * 0.9093f);

        atNative = new ATNative(mContext, mCodeId, new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() {
                LogUtils.log(TAG, "onNativeAdLoaded");
                mLoadState = LoadState.LoadSuccess;

                isLastAdSuccess = true;
                isVideoAd = false;
                if (!isRepeatShow) {
                    showAdViewIfNeeded();
                }
            }

            @Override
            public void onNativeAdLoadFail(AdError adError) {
                LogUtils.log(TAG, "onNativeAdLoadFail:" + adError.printStackTrace());
                mLoadState = LoadState.LoadFail;

                // Only the network callback retries. Once the limit is reached, the state stays
                // LoadFail until the next loadAd call, and a pending show ends with onError.
                if (errorRetryCount < MAX_ERROR_RETRY_COUNT) {
                    errorRetryCount += 1;
                    loadAd();
                } else if (isShowingAd) {
                    isShowingAd = false;
                    if (mAdListener != null) {
                        mAdListener.onError(0, adError.getFullErrorInfo());
                    }
                }
            }
        });

        if (atNative != null) {
            Map<String, Object> localParams = new HashMap<>();
            localParams.put("key_width", adViewWidth);
            localParams.put("key_height",adViewHeight);
            localParams.put("tt_image_height", 0);
            localParams.put("gdtad_height", -2);
            atNative.setLocalExtra(localParams);
        }
        mRender = new TopOnNativeRender(mContext);

    }

    @Override
    public void loadAd() {
        // The guard keeps retries, hideAd and showAd from stacking requests while one is in
        // flight. Any other state, LoadSuccess included, starts a new request.
        if (mLoadState != LoadState.Loading) {
            mLoadState = LoadState.Loading;

            LogUtils.log(TAG, "loadAd");
            if (atNative != null) {
                atNative.makeAdRequest();
            }
        } else {
            LogUtils.log(TAG, "is loading, do nothing");
        }
    }

    @Override
    public void showAd(ViewGroup adContainer, AdListener adListener) {

        LogUtils.log(TAG, "showExpressAd.......");
        if (isShowingAd) {
            if (adListener != null) {
                adListener.onAdShow();
            }
            LogUtils.log(TAG,"重复展示........................");
            return;
        }

        this.isShowingAd = true;
        this.mAdListener = adListener;
        
        if (mAdContainer != adContainer) {
            this.mAdContainer = adContainer;
        }

        if (atNative == null) {
            if (mAdListener != null) {
                mAdListener.onError(0, "atNatives == null");
            }
            return;
        }

        // The container is emptied first, so the previous ad is not left on screen while a new one
        // loads.
        clearView();
        showAdViewIfNeeded();
    }

    @Override
    public void hideAd() {
        LogUtils.log(TAG, " hideAd  ExpressAd.......");

        // With nothing shown, hideAd only makes sure an ad is loading or loaded, and keeps a
        // cached ad rather than replacing it.
        if (!isShowingAd) {
            if (mLoadState != LoadState.LoadSuccess && mLoadState != LoadState.Loading) {
                loadAd();
            }
            return;
        }

        isShowingAd = false;
        mAdListener = null;
        isRepeatShow = false;

        reflectGetAdSource();

        clearView();
        // Resetting the count gives the following load its one retry again. That load replaces
        // even a loaded ad, since loadAd skips only while Loading.
        errorRetryCount = 0;

        loadAd();

    }

    // Logs the class of the underlying network ad via reflection
    private void reflectGetAdSource() {
        if (mNativeAd != null) {
            try {
                Field field = NativeAd.class.getDeclaredField("mBaseNativeAd");
                field.setAccessible(true);

                Class type = field.get(mNativeAd).getClass();
                LogUtils.log(TAG, "reflectGetAdSource type " + type);

            } catch (Exception e) {
                if (Constants.IS_DEBUG) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void clearView() {
        if (mAdContainer != null && mAdContainer.getChildCount() > 0) {
            mAdContainer.removeAllViews();
        }
    }


    private void repeatShowLastSuccess() {
        LogUtils.log(TAG, "repeatShowLastSuccess ");

        // Reuse needs a pending show, a past success, a kept NativeAd and a container still
        // holding the ad view. Otherwise it falls back to the normal load-or-show path.
        if (!isShowingAd || !isLastAdSuccess
                || mNativeAd == null
                || mAdContainer == null
                || mAdContainer.getChildCount() <= 0) {
            clearView();
            showAdViewIfNeeded();
            return;
        }

        mAdContainer.setVisibility(View.VISIBLE);

        isRepeatShow = true;
        // The existing ad is resumed in place instead of rendered again, and isRepeatShow stops
        // the next load callback from replacing it.
        mNativeAd.onResume();

        if (mAdListener != null) {
            mAdListener.onAdShow();
        }
    }

    private void showAdViewIfNeeded() {
        if (isShowingAd) {
            if (mLoadState == LoadState.LoadSuccess) {
                // A null here means no ad is available despite LoadSuccess, so a new load starts
                // instead.
                NativeAd nativeAd = atNative.getNativeAd();
                if (nativeAd != null) {
                    doShowAdView(nativeAd);
                } else {
                    loadAd();
                }
            } else if (mLoadState != LoadState.Loading) {
                loadAd();
            } else {
                LogUtils.log(TAG, "LoadState.Loading");
            }
        }
    }

    private void doShowAdView(NativeAd nativeAd) {
        LogUtils.log(TAG, "doShowAdView");
        if (mAdContainer == null) {
            LogUtils.log(TAG, "mAdContainer = null");
            return;
        }

        if (mAdContainer.getChildCount() > 0) {
            mAdContainer.removeAllViews();
        }

        // A View can have only one parent, so the shared ad view is detached from where it was
        // before it is added here.
        if (anyThinkNativeAdView != null && anyThinkNativeAdView.getParent() != null) {
            ViewParent viewParent = anyThinkNativeAdView.getParent();
            if (viewParent != null && viewParent instanceof ViewGroup) {
                ((ViewGroup) viewParent).removeView(anyThinkNativeAdView);
            }
        }

        mAdContainer.addView(anyThinkNativeAdView, new FrameLayout.LayoutParams(adViewWidth, adViewHeight));

        // The ad shown before is replaced for good, so it is released first.
        if (mNativeAd != null && mNativeAd != nativeAd) {
            mNativeAd.destory();
        }
        this.mNativeAd = nativeAd;
        mNativeAd.setNativeEventListener(this);

        // Tapping the ad's close button removes its view and reports onAdClose, but isShowingAd
        // stays set until hideAd.
        mNativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
            @Override
            public void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo atAdInfo) {
                LogUtils.log(TAG, "native ad onAdCloseButtonClick");

                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                if (mAdListener != null) {
                    mAdListener.onAdClose();
                }
            }
        });

        // Rendering runs before prepare, because mRender clears and refills its click list while
        // rendering and prepare takes that list.
        mNativeAd.renderAdView(anyThinkNativeAdView, mRender);
        mNativeAd.prepare(anyThinkNativeAdView, mRender.getClickView(), null);

    }


    //native
    @Override
    public void onAdImpressed(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
        LogUtils.log(TAG, "native ad onAdImpressed:\n" + atAdInfo.toString());

        if (mAdListener != null) {
            mAdListener.onAdShow();
        }
    }

    @Override
    public void onAdClicked(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
        LogUtils.log(TAG, "native ad onAdClicked:\n" + atAdInfo.toString());

        if (mAdListener != null) {
            mAdListener.onAdClick();
        }
    }

    @Override
    public void onAdVideoStart(ATNativeAdView atNativeAdView) {
        LogUtils.log(TAG, "native ad onAdVideoStart");
        isVideoAd = true;
    }

    @Override
    public void onAdVideoEnd(ATNativeAdView atNativeAdView) {
        LogUtils.log(TAG, "native ad onAdVideoEnd");
        
        // The end of a video ad is reported as onAdClose, the same callback the close button uses.
        if (mAdListener != null) {
            mAdListener.onAdClose();
        }
    }

    @Override
    public void onAdVideoProgress(ATNativeAdView atNativeAdView, int progress) {
        LogUtils.log(TAG, "native ad onAdVideoProgress:" + progress);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the current NativeAd. doShowAdView releases each earlier one when it is
        // replaced.
        if (mNativeAd != null) {
            mNativeAd.destory();
        }
    }

    @Override
    public void onPause() {
        // The ad is paused or resumed only while it is shown or reused, ahead of the superclass
        // handling the same event.
        if ((isRepeatShow || isShowingAd) && mNativeAd != null) {
            mNativeAd.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if ((isRepeatShow || isShowingAd) && mNativeAd != null) {
            mNativeAd.onResume();
        }
        super.onResume();
    }

}
