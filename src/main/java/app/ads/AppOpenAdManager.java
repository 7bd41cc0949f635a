package app.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

import movietrailers.bollywood.hollywood.movies.movieshd.R;
import movietrailers.bollywood.hollywood.movies.movieshd.classes.ApplicationClass;

/**
 * Loads and shows app open ads.
 */
public class AppOpenAdManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks, BooleanCallback {

    /**
     * Keep track of the time an app open ad is loaded to ensure you don't show an expired ad.
     */
    public long loadTime = 0;

    /**
     * Static, so it is shared by every instance. It becomes true only once the ad is actually on
     * screen and is reset on dismissal.
     */
    public static boolean isShowingAd = false;
    public AppOpenAd appOpenAd = null;
    public Activity currentActivity;
    public final Activity activity;

    /**
     * Registers for activity callbacks (tracks currentActivity) and for process lifecycle
     * (ON_START), so show() has an activity to attach to when the app comes to the foreground.
     */
    public AppOpenAdManager(Activity activity, ApplicationClass myApplication) {
        this.activity = activity;
        myApplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // Process-level ON_START fires when the app returns to the foreground. showNow = false
        // means the ad is shown only if isShowAppOpenOnResume allows it.
        showAdIfAvailable(this, false);
    }

    /**
     * Request an ad.
     */
    public void loadAd() {
        if (!MovieAdManager.isGAdEnabled(activity)) {
            return;
        }
        // Do not load ad if there is an unused ad.
        if (isAdAvailable()) {
            return;
        }

        AppOpenAd.AppOpenAdLoadCallback loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {

                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                        loadTime = (new Date()).getTime();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                    }
                };
        AdRequest request = buildAdRequest();
        AppOpenAd.load(activity, MovieAdManager.getGAppOpenId(activity), request,loadCallback);
    }


    /**
     * Shows the ad if one isn't already showing.
     */
    public void showAdIfAvailable(BooleanCallback booleanCallback, boolean showNow) {

        // Premium or ads-disabled users return here without the callback being invoked, so
        // onResult's pending navigation does not run on this path.
        if(!MovieAdManager.isGAdEnabled(activity)|| MovieAdManager.getPremCheck(activity).equals(activity.getString(R.string.premiumCheckValue))){
            return;
        }
        // Only show ad if there is not already an app open ad currently showing
        // and an ad is available.
        if (!isShowingAd && isAdAvailable()) {
            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Set the reference to null so isAdAvailable() returns false.
                            appOpenAd = null;
                            // Both are cleared before loadAd below, otherwise isAdAvailable would
                            // still see the used ad and skip the new load.
                            isShowingAd = false;

                            booleanCallback.onResult(true);
                            loadAd();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // An ad that failed to show is not offered again; the next call loads anew.
                            appOpenAd = null;
                            booleanCallback.onResult(true);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            isShowingAd = true;
                        }
                    };
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            // showNow = true shows the ad regardless of the resume setting.
            if (showNow) {
                appOpenAd.show(currentActivity);
            } else {
                if (MovieAdManager.isShowAppOpenOnResume(activity)) {
                    appOpenAd.show(currentActivity);
                }
                else booleanCallback.onResult(true);
            }
        } else {
            // No usable ad: a load starts for next time, and the caller is answered at once
            // instead of waiting for it.
            loadAd();
            booleanCallback.onResult(true);
        }
    }

    /**
     * Creates and returns ad request.
     */
    public final AdRequest buildAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * Checks whether the ad was loaded less than the given number of hours ago.
     */
    public final boolean isAdFresh(long hours) {
        // Example: isAdFresh(4) allows up to 14,400,000 ms. With loadTime still 0, the difference
        // is the full epoch time, so an ad that never loaded is never fresh.
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (hours * numMilliSecondsPerHour));
    }

    /**
     * Check if ad exists and can be shown.
     */
    public boolean isAdAvailable() {
        return appOpenAd != null && isAdFresh(4);
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared when any activity is destroyed, not only the current one.
        currentActivity = null;
    }

    @Override
    public void onResult(boolean result) {
        // The result argument is ignored. The pending intent starts at most once per
        // directInterShown flag, because the flag is cleared first.
        if(!MovieAdManager.getPremCheck(activity).equals(activity.getString(R.string.premiumCheckValue)) && MovieAdManager.isGAdEnabled(activity)) {
            if (MovieAdManager.directInterShown) {
                MovieAdManager.directInterShown = false;
                activity.startActivity(MovieAdManager.pendingIntent);
            }
        }
    }
}
