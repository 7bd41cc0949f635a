/*
 * Handles display events of the Yandex interstitial held in MovieAdManager.yInterAd. Showing the
 * ad, or failing to show it, closes the shared progress dialog and clears yInterAd, so
 * launchWithAd stops offering a spent ad. Only a dismissal requests a new ad, and it then passes
 * the quiz URL to GameLauncher or starts and clears pendingIntent.
 */
package app.ads;

import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;

import movietrailers.bollywood.hollywood.movies.movieshd.activities.MainActivity;

public class YandexInterstitialEventListener implements InterstitialAdEventListener {
    public final YandexInterstitialLoadListener parent;

    public YandexInterstitialEventListener(YandexInterstitialLoadListener parent) {
        this.parent = parent;
    }

    @Override
    public void onAdShown() {
        MovieAdManager.dismissDialogOf(parent.manager);
        MovieAdManager.yInterAd = null;
    }

    @Override
    public void onAdFailedToShow(AdError adError) {
        // No reload is requested after a failed show, so yInterAd stays null until loadYandexInter
        // is called again.
        MovieAdManager.dismissDialogOf(parent.manager);
        MovieAdManager.yInterAd = null;
    }

    @Override
    public void onAdDismissed() {
        parent.manager.loadYandexInter(parent.activity);
        if (MainActivity.gameAdShown) {
            MainActivity.gameAdShown = false;
            new GameLauncher().openGame(parent.activity, "", new MovieAdManager(parent.activity).getRedirectQuizUrl(), "");
        } else {
            if (MovieAdManager.pendingIntent != null) {
                parent.activity.startActivity(MovieAdManager.pendingIntent);
                MovieAdManager.pendingIntent = null;
            }
        }
    }

    @Override
    public void onAdClicked() {

    }

    @Override
    public void onAdImpression(ImpressionData impressionData) {

    }
}
