/*
 * Gives every MaxAdListener callback an empty body, so subclasses override only the events they
 * react to.
 */
package listeners;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

/**
 * No-op MaxAdListener: callers override only the callbacks they need.
 */
public class MaxAdListenerAdapter implements MaxAdListener {
    @Override
    public void onAdLoaded(MaxAd ad) {
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
    }

    @Override
    public void onAdHidden(MaxAd ad) {
    }

    /**
     * Load failures are ignored here; MaxBannerListener overrides this to hide the ad layout.
     */
    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
    }
}
