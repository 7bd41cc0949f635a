/*
 * Receives the result of loadGmsInter. A loaded ad is published in the static
 * MovieAdManager.gInterAd, where launchWithAd checks it, and it gets a GmsFullScreenCallback that
 * reaches the manager and activity through this object. A failed load leaves gInterAd unchanged.
 */
package app.ads;

import android.app.Activity;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class GmsInterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final MovieAdManager manager;
    public final Activity activity;

    public GmsInterstitialLoadCallback(MovieAdManager manager, Activity activity) {
        super();
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        super.onAdLoaded(interstitialAd);
        MovieAdManager.gInterAd = interstitialAd;
        interstitialAd.setFullScreenContentCallback(new GmsFullScreenCallback(this));
    }
}
