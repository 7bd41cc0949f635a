// Stand-in for Yandex Mobile Ads' banner size: carries nothing.
package com.yandex.mobile.ads.banner;

import android.content.Context;

public class BannerAdSize {
    public static BannerAdSize stickySize(Context context, int widthDp) {
        return new BannerAdSize();
    }
}
