package unnamed;

import androidx.activity.OnBackPressedCallback;

import movietrailers.bollywood.hollywood.movies.movieshd.activities.GamingDetail;

/**
 * Back goes back inside the game page while it has history, else closes GamingDetail.
 */
public class BackPressCallback extends OnBackPressedCallback {
    public final GamingDetail activity;

    /**
     * The variant number that GamingDetail passes changes nothing.
     */
    public BackPressCallback(GamingDetail activity, int variant) {
        super(true);
        this.activity = activity;
    }

    @Override
    public void handleOnBackPressed() {
        if (activity.webView.canGoBack()) {
            activity.webView.goBack();
        } else {
            activity.finish();
        }
    }
}
