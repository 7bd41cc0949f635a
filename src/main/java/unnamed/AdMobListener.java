package unnamed;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import movietrailers.bollywood.hollywood.movies.movieshd.activities.GamingDetail;

/**
 * GamingDetail's AdMob banner: hides the ad label on load, falls back to MAX on failure.
 */
public class AdMobListener extends AdListener {
    public final GamingDetail activity;

    /**
     * The variant number that GamingDetail passes changes nothing.
     */
    public AdMobListener(GamingDetail activity, int variant) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        activity.bannerText.setVisibility(View.GONE);
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
        activity.loadMaxBanner();
    }
}
