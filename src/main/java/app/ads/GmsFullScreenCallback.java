/*
 * Reacts to display events of the Google interstitial held in MovieAdManager.gInterAd. When the ad
 * shows, it closes the shared progress dialog and clears gInterAd, so launchWithAd no longer
 * treats a spent ad as ready. When the ad is dismissed, it requests a new ad and then either hands
 * the quiz URL to GameLauncher when MainActivity.gameAdShown is set, or starts and clears the
 * parked pendingIntent.
 */
package app.ads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import movietrailers.bollywood.hollywood.movies.movieshd.activities.MainActivity;

public class GmsFullScreenCallback extends FullScreenContentCallback {
    public final GmsInterstitialLoadCallback parent;

    public GmsFullScreenCallback(GmsInterstitialLoadCallback parent) {
        super();
        this.parent = parent;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        MovieAdManager.dismissDialogOf(parent.manager);
        MovieAdManager.gInterAd = null;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // The reload is requested before navigating, so a fresh ad can be loading while the next
        // screen opens.
        parent.manager.loadGmsInter(parent.activity);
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
}
