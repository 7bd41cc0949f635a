/*
 * Keeps the GamingDetail it serves and hides that activity's progress bar when the WebView reports
 * a finished page.
 */
package unnamed;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import movietrailers.bollywood.hollywood.movies.movieshd.activities.GamingDetail;

/**
 * Hides GamingDetail's progress bar once the game page has loaded.
 */
public class GameWebViewClient extends WebViewClient {
    public final GamingDetail activity;

    public GameWebViewClient(GamingDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // This runs on every finished load, so later navigations hide the bar as well.
        activity.progressBar.setVisibility(View.GONE);
    }
}
