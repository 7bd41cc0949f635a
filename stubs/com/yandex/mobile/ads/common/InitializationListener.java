// Stand-in for Yandex Mobile Ads' initialisation listener.
package com.yandex.mobile.ads.common;

public interface InitializationListener {
    void onInitializationCompleted();
}
