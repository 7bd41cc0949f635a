package unnamed;

import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

import movietrailers.bollywood.hollywood.movies.movieshd.activities.GamingDetail;

/**
 * GamingDetail's Facebook banner: hides the ad label on load, falls back to MAX on failure.
 */
public class FacebookAdListener implements AdListener {
    public final GamingDetail activity;

    /**
     * The variant number that GamingDetail passes changes nothing.
     */
    public FacebookAdListener(GamingDetail activity, int variant) {
        this.activity = activity;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        activity.loadMaxBanner();
    }

    @Override
    public void onAdLoaded(Ad ad) {
        activity.bannerText.setVisibility(View.GONE);
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
