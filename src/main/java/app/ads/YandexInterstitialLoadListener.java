/*
 * Receives the outcome of loadYandexInter. A loaded ad is published in the static
 * MovieAdManager.yInterAd for launchWithAd and gets an event listener that reaches the manager and
 * activity through this object. A failed load changes nothing.
 */
package app.ads;

import android.app.Activity;

import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener;

public class YandexInterstitialLoadListener implements InterstitialAdLoadListener {
    public final MovieAdManager manager;
    public final Activity activity;

    public YandexInterstitialLoadListener(MovieAdManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        MovieAdManager.yInterAd = interstitialAd;
        interstitialAd.setAdEventListener(new YandexInterstitialEventListener(this));
    }

    @Override
    public void onAdFailedToLoad(AdRequestError adRequestError) {

    }
}
