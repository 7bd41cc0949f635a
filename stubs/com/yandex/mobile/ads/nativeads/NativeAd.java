// Stand-in for Yandex Mobile Ads' native ad (none is ever loaded here).
package com.yandex.mobile.ads.nativeads;

public interface NativeAd {
}
