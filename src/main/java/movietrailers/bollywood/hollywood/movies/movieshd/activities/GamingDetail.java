/*
 * Shows a web game in a WebView with a banner ad area beneath it. If no usable WebView exists,
 * onCreate sends the user to the WebView store page and closes. Otherwise it picks the URL from
 * the "gameType" and "gameCode" intent extras and fills the banner container from the first
 * enabled ad network. It then loads the URL with JavaScript and DOM storage on. The ad layout
 * fields set in onCreate are reused later by loadMaxBanner and by onConfigurationChanged, which
 * hides the banner area in landscape.
 */
package movietrailers.bollywood.hollywood.movies.movieshd.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.applovin.mediation.ads.MaxAdView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.BaseAdView;

import movietrailers.bollywood.hollywood.movies.movieshd.R;

import app.ads.MovieAdManager;
import unnamed.AdMobListener;
import unnamed.BackPressCallback;
import unnamed.BaseActivity;
import unnamed.FacebookAdListener;
import unnamed.GameWebViewClient;
import unnamed.MaxBannerListener;
import unnamed.WebViewChecker;

public class GamingDetail extends BaseActivity {

    public FrameLayout adContainer;
    public RelativeLayout adMainLayout;
    public TextView bannerText;
    public WebView webView;
    public ProgressBar progressBar;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Checked before setTheme and setContentView, so no layout containing a WebView is
        // inflated when the check fails.
        if (!WebViewChecker.isWebViewAvailable(this)) {
            Toast.makeText(this, "WebView is missing or disabled. Please update it.", Toast.LENGTH_LONG).show();
            try {
                // Try to open WebView update page on Play Store
                MovieAdManager.openUrl(this, "market://details?id=com.google.android.webview");
            } catch (ActivityNotFoundException anfe) {
                // If Play Store is not available, try opening the link in a browser
                MovieAdManager.openUrl(this, "https://play.google.com/store/apps/details?id=com.google.android.webview");
            }
            // The return matters: without it onCreate would go on to look up views in a layout
            // that was never set.
            finish(); // Close the activity if WebView is not available
            return;
        }
        // Apply Game theme and set layout
        setTheme(R.style.GameZoneTheme);
        setContentView(R.layout.activity_gaming_detail);

        // Apply the game colours to the system bars
        setBarColors(R.color.game, R.color.game);

        // Stays empty only when gameType is missing, since every switch branch assigns it; the
        // default branch copies gameCode and can leave it null.
        String url = "";

        Intent intent = getIntent();
        String gameType = intent.getStringExtra("gameType");

        // Determine the URL to load based on the game type
        if (gameType != null) {
            switch (gameType) {
                case "Cash":
                    url = "https://www.gamezop.com/?id=" + MovieAdManager.getGZopUrl(this);
                    break;

                case "noCash":
                    String gameCode = intent.getStringExtra("gameCode");
                    url = "https://www.gamezop.com/g/" + gameCode + "?id=" + MovieAdManager.getGZopUrl(this);
                    break;
                case "Qureka":
                    url = MovieAdManager.getQurekaUrl(this);
                    break;

                default:
                    url = intent.getStringExtra("gameCode");
                    break;
            }
        } else {
            Toast.makeText(this, "Something went wrong...", Toast.LENGTH_SHORT).show();
            // finish only schedules the close, so onCreate keeps running: the views below are
            // still bound, and the empty url is what reaches loadUrl.
            finish();
        }

        // Initialize progress bar
        progressBar = findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.VISIBLE);

        // Initialize ad containers
        adContainer = findViewById(R.id.adView);
        adMainLayout = findViewById(R.id.ad_main);
        bannerText = findViewById(R.id.banner_tv);

        String countryCode = MovieAdManager.getPremCheck(GamingDetail.this);

        // Check if ads should be displayed for the user's country
        if (!countryCode.equals(getString(R.string.tr_check))) {
            if (MovieAdManager.isFbAdEnabled(GamingDetail.this)) {
                // Load Facebook ads
                final com.facebook.ads.AdView adView = new com.facebook.ads.AdView(GamingDetail.this, MovieAdManager.getFbBannerId(GamingDetail.this), AdSize.BANNER_HEIGHT_50);
                // Clearing first leaves this single banner as the container's only child.
                adContainer.removeAllViews();
                adContainer.addView(adView);
                FacebookAdListener listener = new FacebookAdListener(GamingDetail.this, 1);
                AdView.AdViewLoadConfig loadAdConfig = adView.buildLoadAdConfig().withAdListener(listener).build();
                adView.loadAd(loadAdConfig);
            } else if (MovieAdManager.isGAdEnabled(GamingDetail.this)) {
                // Load AdMob ads
                BaseAdView mAdView;
                mAdView = new com.google.android.gms.ads.AdView(this);
                mAdView.setAdUnitId(MovieAdManager.getGBannerId(GamingDetail.this));
                Display display = getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics);
                float widthPixels = outMetrics.widthPixels;
                float density = outMetrics.density;
                // The adaptive banner API takes its width in dp: pixel width over density,
                // truncated by the cast. For example, 1080 px at density 2.75 gives 392.7, which
                // becomes 392.
                int adWidth = (int) (widthPixels / density);
                com.google.android.gms.ads.AdSize adSize = com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                        this, adWidth);
                mAdView.setAdSize(adSize);
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
                adContainer.removeAllViews();
                adContainer.addView(mAdView);
                mAdView.setAdListener(new AdMobListener(GamingDetail.this, 1));
            } else if (MovieAdManager.isApLovAdEnabled(GamingDetail.this)) {
                // Load AppLovin ads
                loadMaxBanner();
            }
        } else {
            adMainLayout.setVisibility(View.GONE);
        }

        // Initialize WebView and set its settings
        webView = findViewById(R.id.webView);
        WebSettings gameSettings = webView.getSettings();
        gameSettings.setJavaScriptEnabled(true);
        gameSettings.setDomStorageEnabled(true);

        // Set WebView client and load the URL
        webView.setWebViewClient(new GameWebViewClient(this));
        webView.loadUrl(url);

        // Handle back press using ComponentActivity's OnBackPressedDispatcher
        BackPressCallback callback = new BackPressCallback(this, 1);
        getOnBackPressedDispatcher().addCallback(this, callback);
    }

    /**
     * Unlike the Facebook and AdMob branches, this does not clear adContainer first. It is reached
     * from onCreate's AppLovin branch and from the Facebook and AdMob listeners when they get no ad.
     */
    public final void loadMaxBanner() {
        // Initialize AppLovin MaxAdView for banner ads
        MaxAdView adView;
        adView = new MaxAdView(MovieAdManager.getMaxBannerId(GamingDetail.this), this);

        // Set ad listener and specify the ad size
        adView.setListener(new MaxBannerListener(GamingDetail.this, 1));
        // getDimensionPixelSize returns whole pixels, which is the unit LayoutParams expects; the
        // width simply fills the container.
        int heightPx = getResources().getDimensionPixelSize(R.dimen.banner_height);
        adView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx));

        // Add ad view to the container
        adContainer.addView(adView);

        // Load the ad
        adView.loadAd();
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);

        // Handle orientation changes
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape the banner area is removed from layout and the window is made full
            // screen; the portrait branch below leaves full screen and shows the banner area
            // again, unless onCreate hid it.
            adMainLayout.setVisibility(View.GONE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (!MovieAdManager.getPremCheck(this).equals(getString(R.string.tr_check))) {
                adMainLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Releases the banner views and the WebView when the screen ends. Both are null when onCreate
     * closed early for a missing WebView.
     */
    @Override
    public void onDestroy() {
        for (int i = 0; adContainer != null && i < adContainer.getChildCount(); i++) {
            MovieAdManager.destroyBanner(adContainer.getChildAt(i));
        }
        if (webView != null) webView.destroy();
        super.onDestroy();
    }
}
