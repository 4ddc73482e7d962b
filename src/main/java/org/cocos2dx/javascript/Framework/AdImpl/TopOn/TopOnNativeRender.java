/*
 * Lays out a TopOn native ad in the native_ad_item layout, which it inflates once and hands back
 * to the SDK for every ad. For self-rendered ads, renderAdView fills title, description,
 * call-to-action, source, icon, choice logo and a media view or main image, and collects the views
 * that should react to clicks. Template ads show only their media view. TopOnNativeExpressAd
 * passes getClickView's list to NativeAd.prepare after rendering, so the list matches the ad
 * rendered last.
 */
package org.cocos2dx.javascript.Framework.AdImpl.TopOn;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tcdujia.R;

import java.util.ArrayList;
import java.util.List;

public class TopOnNativeRender implements ATNativeAdRenderer<CustomNativeAd> {

    View mDevelopView;
    Context mContext;
    int mNetworkType;
    /**
     * The same list object is cleared and refilled by each renderAdView and returned as is by
     * getClickView.
     */
    List<View> mClickView = new ArrayList<>();

    public TopOnNativeRender(Context context) {
        this.mContext = context;
    }
    
    @Override
    public View createView(Context context, int networkFirmId) {
        // The view is inflated once with no parent and kept. Later calls return the same view,
        // detached from its previous parent so the SDK can add it again.
        if (mDevelopView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            mDevelopView = inflater.inflate(R.layout.native_ad_item, null);
        }

        this.mNetworkType =  networkFirmId;
        if (mDevelopView.getParent() != null) {
            ((ViewGroup)mDevelopView.getParent()).removeView(mDevelopView);
        }
        return mDevelopView;
    }

    @Override
    public void renderAdView(View view, CustomNativeAd customNativeAd) {
        // The view is reused across ads, so the click list and every text, image slot and logo are
        // reset before the new ad is written.
        mClickView.clear();
        TextView titleView = view.findViewById(R.id.native_ad_title);
        TextView descView = view.findViewById(R.id.native_ad_desc);
        TextView callToActionView = view.findViewById(R.id.native_ad_install_btn);
        FrameLayout contentImageArea = view.findViewById(R.id.native_ad_content_image_area);
        FrameLayout iconArea = view.findViewById(R.id.native_ad_image);
        SimpleDraweeView logoView = view.findViewById(R.id.native_ad_logo);

        TextView sourceView = view.findViewById(R.id.native_ad_from);

        titleView.setText("");
        descView.setText("");
        callToActionView.setText("");
        sourceView.setText("");

        contentImageArea.removeAllViews();
        iconArea.removeAllViews();
        logoView.setImageDrawable(null);

        //渲染自渲染view
        View mediaView = customNativeAd.getAdMediaView(contentImageArea, contentImageArea.getWidth());
        //根据isNativeExpress判断是否是模板广告
        if (!customNativeAd.isNativeExpress()) {
            titleView.setVisibility(View.VISIBLE);
            descView.setVisibility(View.VISIBLE);
            callToActionView.setVisibility(View.VISIBLE);
            logoView.setVisibility(View.VISIBLE);
            iconArea.setVisibility(View.VISIBLE);

            // The network's own icon view is preferred. Without one, a SimpleDraweeView loads the
            // icon URL and becomes a click target.
            View iconView = customNativeAd.getAdIconView();
            SimpleDraweeView imageView = new SimpleDraweeView(mContext);
            if (iconView == null) {
                iconArea.addView(imageView);
                imageView.setImageURI(customNativeAd.getIconImageUrl());
                mClickView.add(imageView);
            } else {
                iconArea.addView(iconView);
            }

            if (!TextUtils.isEmpty(customNativeAd.getAdChoiceIconUrl())) {
                logoView.setImageURI(customNativeAd.getAdChoiceIconUrl());
            }

            if (mediaView != null) {
                // The media view may still sit in an earlier parent, so it is detached before it
                // is added.
                if (mediaView.getParent() != null) {
                    ((ViewGroup)mediaView.getParent()).removeView(mediaView);
                }

                contentImageArea.addView(mediaView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            } else {
                // With no media view, the main image URL fills the area and counts as a click
                // target.
                imageView = new SimpleDraweeView(mContext);
                imageView.setImageURI(customNativeAd.getMainImageUrl());
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                imageView.setLayoutParams(params);

                contentImageArea.addView(imageView, params);
                mClickView.add(imageView);
            }

            titleView.setText(customNativeAd.getTitle());
            descView.setText(customNativeAd.getDescriptionText());
            callToActionView.setText(customNativeAd.getCallToActionText());
            // The source label shows only when the ad names a source; otherwise GONE removes it
            // from the layout.
            if (!TextUtils.isEmpty(customNativeAd.getAdFrom())) {
                sourceView.setText(customNativeAd.getAdFrom());
                sourceView.setVisibility(View.VISIBLE);
            } else {
                sourceView.setVisibility(View.GONE);
            }

            mClickView.add(titleView);
            mClickView.add(descView);
            mClickView.add(callToActionView);
        } else {
            // Template ads draw their own content, so all self-render fields are hidden and
            // nothing is added to the click list.
            titleView.setVisibility(View.GONE);
            descView.setVisibility(View.GONE);
            callToActionView.setVisibility(View.GONE);
            logoView.setVisibility(View.GONE);
            iconArea.setVisibility(View.GONE);
            sourceView.setVisibility(View.GONE);

            if (mediaView != null) {
                if (mediaView.getParent() != null) {
                    ((ViewGroup)mediaView.getParent()).removeView(mediaView);
                }

                contentImageArea.addView(mediaView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            }
        }
    }


    public List<View> getClickView(){
        return mClickView;
    }
}
