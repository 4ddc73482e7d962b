/*
 * Drives the banner, interstitial and native ads through the fields that AppActivity fills in
 * onCreate, under Robolectric on a 360 dp, xxhdpi screen, so the density is 3 and the expected
 * pixel sizes hold only there. ATBannerView, ATInterstitial, ATNative and NativeAd post load
 * results and show events to the main looper. Each test therefore checks what happens at once
 * first, then calls idle before it checks what a Recorder heard. Log lines under the tags NativeAd
 * and TopOnNativeExpressAd are the evidence for calls that leave no view behind.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tcdujia.R;

import org.cocos2dx.javascript.Framework.AdImpl.AdListener;
import org.cocos2dx.javascript.Framework.AdImpl.TopOn.TopOnBannerAd;
import org.cocos2dx.javascript.Framework.AdImpl.TopOn.TopOnInterstitialAd;
import org.cocos2dx.javascript.Framework.AdImpl.TopOn.TopOnNativeExpressAd;
import org.cocos2dx.javascript.Framework.AdImpl.TopOn.TopOnNativeRender;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** The ad layer's jobs, each run from AppActivity on a 1080 px wide screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppActivityTest {

    /**
     * Keeps each callback as one word, in arrival order; onError drops the type and keeps the
     * message, so onError(1, "x") is kept as "error x".
     */
    static class Recorder implements AdListener {
        final List<String> heard = new ArrayList<>();

        public void onAdShow() {
            heard.add("show");
        }

        public void onAdClick() {
            heard.add("click");
        }

        public void onAdClose() {
            heard.add("close");
        }

        public void onError(int type, String msg) {
            heard.add("error " + msg);
        }
    }

    private ActivityController<AppActivity> controller;
    private AppActivity activity;

    /**
     * setup runs onCreate, onStart and onResume, so the three preloads are already requested; idle
     * delivers their results, and clearing the log afterwards keeps creation's lines out of each
     * test's checks.
     */
    @Before
    public void start() {
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        idle();
        ShadowLog.clear();
    }

    /**
     * Runs every task posted to the main looper, which is where the ad views, requests and dialogs
     * send their callbacks.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first word of each message logged under the tag. */
    private static List<String> logged(String tag) {
        List<String> words = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Splitting on a space or a colon keeps the event name alone: "onPause
            // ATAdInfo{placementId=native_placement}" gives "onPause".
            words.add(item.msg.split("[ :]")[0]);
        }
        return words;
    }

    /**
     * The interstitial's placeholder is the only child of the dialog's content frame, and it
     * carries the click listener.
     */
    private static View dialogContent(Dialog dialog) {
        return ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * A null listener is passed where nothing needs hearing. The lifecycle calls reach NativeAd
     * because the native ad is still showing when the controller pauses, resumes and destroys, and
     * NativeAd logs them as onPause, onResume and destory.
     */
    @Test
    public void startPreloadsTheThreeAdsAndHandsTheLifecycleToTheNativeAd() {
        // Each ad is loaded already: its show puts it on screen within the call.
        activity.mBannerAd.showAd(activity.mBannerContainer, null);
        assertTrue(activity.mBannerContainer.getChildAt(0) instanceof ATBannerView);
        activity.mInterstitialAd.showAd(null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        activity.mNativeAd.showAd(activity.mNativeContainer, null);
        assertTrue(activity.mNativeContainer.getChildAt(0) instanceof ATNativeAdView);

        controller.pause().resume().destroy();
        assertEquals(List.of("onPause", "onResume", "destory"), logged("NativeAd"));
    }

    @Test
    public void showBanner() {
        Recorder listener = new Recorder();
        activity.mBannerAd.showAd(activity.mBannerContainer, listener);
        View banner = activity.mBannerContainer.getChildAt(0);
        // 982 by 153 px is the banner's layout size at density 3; the view is in the container
        // before any idle, while its show event still waits.
        assertEquals(982, banner.getLayoutParams().width);
        assertEquals(153, banner.getLayoutParams().height);
        // ATBannerView posts onBannerShow when it attaches to a window, so the listener hears show
        // only after this idle.
        idle();
        banner.performClick();
        assertEquals(List.of("show", "click"), listener.heard);
    }

    @Test
    public void hideBanner() {
        Recorder first = new Recorder();
        activity.mBannerAd.showAd(activity.mBannerContainer, first);
        View banner = activity.mBannerContainer.getChildAt(0);
        idle();
        // The hide detaches the banner and makes the container invisible; the click that follows
        // adds nothing, as first still holds only show at the end.
        activity.mBannerAd.hideAd();
        assertEquals(0, activity.mBannerContainer.getChildCount());
        assertEquals(View.INVISIBLE, activity.mBannerContainer.getVisibility());
        banner.performClick();

        // The next banner is on its way: a show waits for it, then shows it.
        Recorder second = new Recorder();
        activity.mBannerAd.showAd(activity.mBannerContainer, second);
        // Nothing is added until the reload that the hide started comes back.
        assertEquals(0, activity.mBannerContainer.getChildCount());
        idle();
        // The same ATBannerView is put back, and its new attach reports show to second alone.
        assertSame(banner, activity.mBannerContainer.getChildAt(0));
        assertEquals(View.VISIBLE, activity.mBannerContainer.getVisibility());
        assertEquals(List.of("show"), first.heard);
        assertEquals(List.of("show"), second.heard);
    }

    @Test
    public void showInterstitial() {
        Recorder first = new Recorder();
        activity.mInterstitialAd.showAd(first);
        Dialog dialog = ShadowDialog.getLatestDialog();
        idle();
        // Dismissing the dialog reports close through its dismiss listener, which this idle
        // delivers.
        dialogContent(dialog).performClick();
        dialog.dismiss();
        idle();
        assertEquals(List.of("show", "click", "close"), first.heard);

        // The close loaded the next ad, which the next show opens at once.
        Recorder second = new Recorder();
        activity.mInterstitialAd.showAd(second);
        // ATInterstitial.show opens a new Dialog each time, so a different latest dialog proves
        // the second show opened without waiting.
        assertNotSame(dialog, ShadowDialog.getLatestDialog());
        idle();
        // The video callbacks are called by hand, since the dialog plays no video; the error
        // reaches the listener as AdError's full text, "AdError: " plus "video", and the video end
        // adds no entry of its own.
        activity.mInterstitialAd.onInterstitialAdVideoEnd(null);
        activity.mInterstitialAd.onInterstitialAdVideoError(new AdError("video"));
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        assertEquals(List.of("show", "close", "error AdError: video"), second.heard);
    }

    @Test
    public void hideInterstitial() {
        Recorder first = new Recorder();
        activity.mInterstitialAd.showAd(first);
        Dialog dialog = ShadowDialog.getLatestDialog();
        idle();
        // After the hide, the placeholder's click adds nothing: first still holds only show.
        activity.mInterstitialAd.hideAd();
        dialogContent(dialog).performClick();
        idle();
        assertEquals(List.of("show"), first.heard);

        // The hide loaded the next ad, which the next show opens at once.
        activity.mInterstitialAd.showAd(new Recorder());
        assertNotSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void showNativeAd() {
        Recorder listener = new Recorder();
        activity.mNativeAd.showAd(activity.mNativeContainer, listener);
        ATNativeAdView adView = (ATNativeAdView) activity.mNativeContainer.getChildAt(0);
        // 982 by 930 px is the native ad's layout size at density 3.
        assertEquals(982, adView.getLayoutParams().width);
        assertEquals(930, adView.getLayoutParams().height);
        idle();
        adView.findViewById(R.id.native_ad_title).performClick();
        // The close control is the last child of the ad view.
        adView.getChildAt(adView.getChildCount() - 1).performClick();
        // The close control empties the container as well as reporting close.
        assertEquals(0, activity.mNativeContainer.getChildCount());
        assertEquals(List.of("show", "click", "close"), listener.heard);
    }

    @Test
    public void hideNativeAd() {
        activity.mNativeAd.showAd(activity.mNativeContainer, null);
        idle();
        activity.mNativeAd.hideAd();
        assertEquals(0, activity.mNativeContainer.getChildCount());
        // The hide empties the container at once and logs a reflectGetAdSource line under the
        // TopOnNativeExpressAd tag.
        assertTrue(logged("TopOnNativeExpressAd").contains("reflectGetAdSource"));
        // Delivers the reload that the hide requested.
        idle();

        // The hide loaded the next ad; a hide while nothing shows leaves it loaded.
        activity.mNativeAd.hideAd();
        activity.mNativeAd.showAd(activity.mNativeContainer, null);
        // One child right after the show, with no idle in between, means the loaded ad survived
        // the second hide.
        assertEquals(1, activity.mNativeContainer.getChildCount());
    }

    @Test
    public void nativeAdLifecycleReachesTheAdOnlyWhileItShows() {
        // The first pause and resume come before any show and the second pair after the hide, so
        // NativeAd logs none of them.
        controller.pause().resume();
        activity.mNativeAd.showAd(activity.mNativeContainer, null);
        activity.mNativeAd.hideAd();
        controller.pause().resume();
        assertEquals(List.of(), logged("NativeAd"));
    }

    @Test
    public void drawNativeAd() {
        activity.mNativeAd.showAd(activity.mNativeContainer, null);
        ATNativeAdView adView = (ATNativeAdView) activity.mNativeContainer.getChildAt(0);
        View item = adView.getChildAt(0);
        // The title comes from the ad that ATNative serves: "Native ad " followed by the placement
        // id.
        assertEquals("Native ad " + Constants.TOPON_NATIVE_ID,
                ((TextView) item.findViewById(R.id.native_ad_title)).getText().toString());
        assertEquals(View.GONE, item.findViewById(R.id.native_ad_from).getVisibility());
        View icon = ((ViewGroup) item.findViewById(R.id.native_ad_image)).getChildAt(0);
        View image = ((ViewGroup) item.findViewById(R.id.native_ad_content_image_area)).getChildAt(0);
        // With no network views, the renderer puts its own SimpleDraweeViews into both image
        // containers.
        assertTrue(icon instanceof SimpleDraweeView && image instanceof SimpleDraweeView);
        for (int id : new int[] {R.id.native_ad_title, R.id.native_ad_desc, R.id.native_ad_install_btn}) {
            assertTrue(item.findViewById(id).hasOnClickListeners());
        }
        // Five views get click listeners here: the three text views and both images.
        assertTrue(icon.hasOnClickListeners() && image.hasOnClickListeners());

        activity.mNativeAd.hideAd();
        idle();
        activity.mNativeAd.showAd(activity.mNativeContainer, null);
        // The hide, reload and second show reuse the ATNativeAdView, and since
        // NativeAd.renderAdView adds whatever createView returns, the renderer hands back the same
        // item view.
        assertSame(item, adView.getChildAt(0));
    }

    @Test
    public void renderUsesTheNetworksViewsAndHidesAllButTheMediaOfATemplateAd() {
        TopOnNativeRender render = new TopOnNativeRender(activity);
        // Network firm id 0 is the same value that NativeAd passes when it renders.
        View item = render.createView(activity, 0);
        View icon = new View(activity);
        View media = new View(activity);
        render.renderAdView(item, new CustomNativeAd() {
            public View getAdIconView() {
                return icon;
            }

            public View getAdMediaView(Object... args) {
                return media;
            }

            public String getAdFrom() {
                return "network";
            }
        });
        // Views that the network supplies go into the icon and content containers as they are.
        assertSame(icon, ((ViewGroup) item.findViewById(R.id.native_ad_image)).getChildAt(0));
        assertSame(media, ((ViewGroup) item.findViewById(R.id.native_ad_content_image_area)).getChildAt(0));
        // A non-null source name makes native_ad_from visible.
        assertEquals(View.VISIBLE, item.findViewById(R.id.native_ad_from).getVisibility());
        // Three click views here, against five in drawNativeAd, so the network's own icon and
        // media views stay out of the click list.
        assertEquals(3, render.getClickView().size());

        View template = new View(activity);
        render.renderAdView(render.createView(activity, 0), new CustomNativeAd() {
            public boolean isNativeExpress() {
                return true;
            }

            public View getAdMediaView(Object... args) {
                return template;
            }
        });
        // area is read from the first item yet shows the template rendered into a second
        // createView, so the renderer hands back the same view each time.
        ViewGroup area = item.findViewById(R.id.native_ad_content_image_area);
        assertEquals(1, area.getChildCount());
        assertSame(template, area.getChildAt(0));
        for (int id : new int[] {R.id.native_ad_title, R.id.native_ad_desc, R.id.native_ad_install_btn,
                R.id.native_ad_from, R.id.native_ad_logo, R.id.native_ad_image}) {
            // A template ad hides all six of these views and registers no click views.
            assertEquals(View.GONE, item.findViewById(id).getVisibility());
        }
        assertTrue(render.getClickView().isEmpty());

        // A template ad without a media view leaves the area empty.
        render.renderAdView(render.createView(activity, 0), new CustomNativeAd() {
            public boolean isNativeExpress() {
                return true;
            }
        });
        assertEquals(0, area.getChildCount());
    }

    @Test
    public void aSecondShowWhileOneIsActiveOnlyReportsShowToTheNewListener() {
        // A show while one is active reports show to the new listener at once, before any idle;
        // the first listener's three events arrive only after idle, and the original containers
        // still hold one child each.
        Recorder first = new Recorder();
        Recorder second = new Recorder();
        activity.mBannerAd.showAd(activity.mBannerContainer, first);
        activity.mInterstitialAd.showAd(first);
        activity.mNativeAd.showAd(activity.mNativeContainer, first);
        idle();
        activity.mBannerAd.showAd(new FrameLayout(activity), second);
        activity.mInterstitialAd.showAd(second);
        activity.mNativeAd.showAd(new FrameLayout(activity), second);
        assertEquals(List.of("show", "show", "show"), second.heard);
        idle();
        assertEquals(List.of("show", "show", "show"), first.heard);
        assertEquals(1, activity.mBannerContainer.getChildCount());
        assertEquals(1, activity.mNativeContainer.getChildCount());
    }

    @Test
    public void anEmptyPlacementIdFailsEachLoadAsItsAdExpects() {
        Recorder banner = new Recorder();
        Recorder interstitial = new Recorder();
        // An empty id makes each load fail inside ATBannerView, ATInterstitial and ATNative.
        TopOnBannerAd failingBanner = new TopOnBannerAd(activity, "");
        failingBanner.showAd(activity.mBannerContainer, banner);
        TopOnInterstitialAd failingInterstitial = new TopOnInterstitialAd(activity, "");
        failingInterstitial.showAd(interstitial);
        TopOnNativeExpressAd failingNative = new TopOnNativeExpressAd(activity, "");
        failingNative.showAd(activity.mNativeContainer, null);
        idle();
        // The interstitial reports AdError's full text, "AdError: " plus the description, while
        // the banner reports the description alone, as the later banner check shows.
        assertEquals(List.of("error AdError: placement id is empty"), interstitial.heard);

        // The error ended each waiting show: the next show is a new one that loads again.
        Recorder again = new Recorder();
        failingBanner.showAd(activity.mBannerContainer, banner);
        failingInterstitial.showAd(again);
        // Nothing is heard before idle: the retry loads again rather than failing at once.
        assertEquals(List.of(), again.heard);
        idle();
        // The banner heard one error from each of its two shows.
        assertEquals(List.of("error placement id is empty", "error placement id is empty"), banner.heard);

        // The native ad retries once per hide cycle; a hide while nothing shows only preloads.
        assertEquals(2, countLoadFailures());
        failingNative.showAd(activity.mNativeContainer, null);
        failingNative.hideAd();
        idle();
        // The show and hide together add two failures, and the hide while nothing shows adds one.
        assertEquals(4, countLoadFailures());
        failingNative.hideAd();
        idle();
        assertEquals(5, countLoadFailures());
    }

    /**
     * retainAll keeps only matching words, so ["onNativeAdLoadFail", "reflectGetAdSource",
     * "onNativeAdLoadFail"] counts as 2.
     */
    private static int countLoadFailures() {
        List<String> words = logged("TopOnNativeExpressAd");
        words.retainAll(List.of("onNativeAdLoadFail"));
        return words.size();
    }
}
