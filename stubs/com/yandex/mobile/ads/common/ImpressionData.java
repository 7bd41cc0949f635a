// Stand-in for Yandex Mobile Ads' impression data (never sent: no ad fills).
package com.yandex.mobile.ads.common;

public interface ImpressionData {
}
