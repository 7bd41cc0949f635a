// Stand-in for Yandex Mobile Ads' show error (never sent: no ad fills).
package com.yandex.mobile.ads.common;

public class AdError {
}
