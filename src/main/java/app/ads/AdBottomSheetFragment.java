/*
 * Shows a bottom sheet with a native ad slot, a "more apps" button and an exit button.
 * onCreateView inflates the layout, stores the ad container and then calls loadNativeAd.
 * loadNativeAd either hands the container to MovieAdManager's native banner or loads a Facebook
 * NativeAd whose listener renders into that same container, falling back to the banner on error.
 * The activity field is set by the one-argument constructor or again in onCreate; onCreate runs
 * before onCreateView, so it is set by the time the ad is loaded.
 */
package app.ads;

import movietrailers.bollywood.hollywood.movies.movieshd.R;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdViewAttributes;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * The style from getTheme is applied to the sheet dialog.
 */
public class AdBottomSheetFragment extends BottomSheetDialogFragment {

    /**
     * Filled in onCreateView; the ad listener and the fallback banner both draw into it.
     */
    public FrameLayout adContainer;
    /**
     * Used for the ad SDK context, closing the app and building the store link.
     */
    public Activity activity;
    public NativeAd nativeAd;

    /**
     * The activity passed here is replaced by requireActivity() in onCreate, which points to the
     * same host when the sheet is attached normally.
     */
    public AdBottomSheetFragment(Activity activity) {
        this.activity = activity;
    }

    /** The system recreates the sheet through this one; onCreate takes its activity. */
    public AdBottomSheetFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.adSheetLayout, container, false);
        Button moreAppsButton = view.findViewById(R.id.primaryButton);
        Button exitButton = view.findViewById(R.id.exitButton);
        adContainer = view.findViewById(R.id.adContainer);

        // Must follow the lookup of adContainer, because both ad paths write into that view.
        loadNativeAd(activity);
        moreAppsButton.setOnClickListener(this::openMoreApps);
        exitButton.setOnClickListener(this::exitApp);
        return view;
    }

    public final void exitApp(View view) {
        // finishAffinity closes this activity and the activities below it in the same task that
        // share its affinity, not just the sheet.
        activity.finishAffinity();
    }

    public final void openMoreApps(View view) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        // The link is the string resource prefix followed by this app's package name, so the page
        // opened depends on the installed package.
        i.setData(Uri.parse(getResources().getString(R.string.moreAppsUrlPrefix) + activity.getPackageName()));
        startActivity(i);
    }

    @Override
    public int getTheme() {
        return R.style.bottomSheetStyle;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireActivity throws IllegalStateException when the fragment is not attached; during
        // onCreate it is attached.
        activity = requireActivity();


    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Clears the background of the fragment view's parent so only the layout's own background
        // shows behind the sheet content.
        try {
            ((View) getView().getParent()).setBackgroundColor(Color.TRANSPARENT);
        } catch (NullPointerException e) {
            e.getMessage();
            e.getStackTrace();
        }
    }


    public final void loadNativeAd(Activity activity) {
        // When the Facebook ad flag is off, no NativeAd is created and the nativeAd field stays as
        // it was.
        if (!MovieAdManager.isFbAdEnabled(activity)) {
            MovieAdManager movieAdManager = new MovieAdManager(activity);
            movieAdManager.showNativeBanner(adContainer);
            return;
        }

        // The placement id comes from MovieAdManager for the argument 1.
        nativeAd = new NativeAd(activity, MovieAdManager.getFbNativeId(activity, 1));

        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // The error callback can arrive after the host has gone away, so the fallback
                // banner is only requested while the context is still alive.
                if(MovieAdManager.isContextAlive(activity))
                {
                    new MovieAdManager(activity).showNativeBanner(adContainer);
                }

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Callbacks for any ad other than the one held in nativeAd are ignored, so a stale
                // load cannot overwrite the container.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }

                if(adContainer == null)
                    return;

                adContainer.setVisibility(View.VISIBLE);
                // Releases any view the ad was registered to before NativeAdView.render builds a
                // new one for it.
                nativeAd.unregisterView();
                NativeAdViewAttributes adViewAttributes = new NativeAdViewAttributes(activity)
                        .setBackgroundColor(ContextCompat.getColor(activity, R.color.adBackgroundColor))
                        .setTitleTextColor(Color.WHITE)
                        .setDescriptionTextColor(Color.LTGRAY)
                        .setButtonColor(Color.WHITE)
                        .setButtonTextColor(Color.BLACK);

                View nativeAdView = NativeAdView.render(activity, nativeAd, adViewAttributes);
                // Removes whatever the container held before, so only the newly rendered ad view
                // is shown.
                adContainer.removeAllViews();
                // The height is a fixed pixel value, not dp, so its physical size changes with
                // screen density.
                adContainer.addView(nativeAdView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 800));
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };


        // Loading is asynchronous; the result arrives later through nativeAdListener, either as
        // onAdLoaded or as onError.
        nativeAd.loadAd(
                nativeAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());

    }
}
