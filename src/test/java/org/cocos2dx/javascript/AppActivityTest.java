package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.anythink.banner.api.ATBannerView;
import com.anythink.nativead.api.ATNativeAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Test
    public void startPreloadsTheThreeAdsAndHandsTheLifecycleToTheNativeAd() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();

        // Each ad is loaded already: its show puts it on screen within the call.
        activity.mBannerAd.showAd(activity.mBannerContainer, null);
        assertTrue(activity.mBannerContainer.getChildAt(0) instanceof ATBannerView);
        activity.mInterstitialAd.showAd(null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        activity.mNativeAd.showAd(activity.mNativeContainer, null);
        assertTrue(activity.mNativeContainer.getChildAt(0) instanceof ATNativeAdView);

        ShadowLog.clear();
        controller.pause().resume().destroy();
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("NativeAd")) {
            calls.add(item.msg.split(" ")[0]);
        }
        assertEquals(List.of("onPause", "onResume", "destory"), calls);
    }
}
