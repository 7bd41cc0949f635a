package unnamed;

import android.view.View;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;

import listeners.AppLovinAdListener;

import movietrailers.bollywood.hollywood.movies.movieshd.activities.GamingDetail;

/**
 * GamingDetail's MAX banner, the last network: hides the ad label on load, the ad layout on
 * failure.
 */
public class MaxBannerListener extends AppLovinAdListener {
    public final GamingDetail activity;

    /**
     * The variant number that GamingDetail passes changes nothing.
     */
    public MaxBannerListener(GamingDetail activity, int variant) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        activity.bannerText.setVisibility(View.GONE);
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        activity.adMainLayout.setVisibility(View.GONE);
    }
}
