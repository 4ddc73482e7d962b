package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.tcdujia.R;

import org.cocos2dx.javascript.Framework.AdImpl.TopOn.TopOnNativeRender;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TopOnNativeRenderTest {

    @Test
    public void drawsSelfRenderedThenTemplateAdIntoOneView() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        Fresco.initialize(activity);
        TopOnNativeRender render = new TopOnNativeRender(activity);
        View view = render.createView(activity, 0);
        render.renderAdView(view, new CustomNativeAd() {
            @Override
            public String getTitle() {
                return "title";
            }
        });
        assertEquals("title", ((TextView) view.findViewById(R.id.native_ad_title)).getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.native_ad_from).getVisibility());
        assertEquals(5, render.getClickView().size());

        View media = new View(activity);
        render.renderAdView(render.createView(activity, 0), new CustomNativeAd() {
            @Override
            public boolean isNativeExpress() {
                return true;
            }

            @Override
            public View getAdMediaView(Object... args) {
                return media;
            }
        });
        assertSame(view, render.createView(activity, 0));
        assertSame(media, ((ViewGroup) view.findViewById(R.id.native_ad_content_image_area)).getChildAt(0));
        assertEquals(View.GONE, view.findViewById(R.id.native_ad_title).getVisibility());
        assertTrue(render.getClickView().isEmpty());
    }
}
