// Stand-in for Yandex Mobile Ads' native banner template: an empty view.
package com.yandex.mobile.ads.nativeads.template;

import android.content.Context;
import android.widget.FrameLayout;

import com.yandex.mobile.ads.nativeads.NativeAd;
import com.yandex.mobile.ads.nativeads.template.appearance.NativeTemplateAppearance;

public class NativeBannerView extends FrameLayout {
    public NativeBannerView(Context context) {
        super(context);
    }

    public void applyAppearance(NativeTemplateAppearance appearance) {
    }

    public void setAd(NativeAd nativeAd) {
    }
}
