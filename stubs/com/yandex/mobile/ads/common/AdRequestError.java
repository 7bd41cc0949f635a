// Stand-in for Yandex Mobile Ads' load error; the stand-ins send it with every "no fill".
package com.yandex.mobile.ads.common;

public class AdRequestError {
}
