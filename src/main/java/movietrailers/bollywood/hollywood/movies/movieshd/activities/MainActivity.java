/*
 * Runs the app's main screen: it wires a four-page swipe pager with a tab strip, a side drawer and
 * a bottom bar, and fills one banner slot with an ad from whichever network is enabled. onCreate
 * drives everything in order: it binds the views, preloads an interstitial and picks a banner
 * loader unless the premium string matches, then may check for a Play update and builds the pager.
 * Each banner loader clears adContainer and adds one view, and the Yandex, Facebook and AdMob
 * loaders fall back to loadMaxBanner on failure when AppLovin is enabled. Drawer and bottom-bar
 * taps both land in onNavigationItemSelected, and back presses go to handleBackPress.
 */
package movietrailers.bollywood.hollywood.movies.movieshd.activities;

import movietrailers.bollywood.hollywood.movies.movieshd.R;

import app.ads.AdBottomSheetFragment;
import app.ads.DatabaseHelper;
import app.ads.GameLauncher;
import app.ads.MovieAdManager;
import utils.PageTransformer;
import app.ads.RateAppHelper;
import app.ads.SafetyTipDialog;
import app.ads.ViewPagerAdapter;

import app.games.GameListFragment;
import app.games.HomeFragment;
import app.games.ShortFilmsFragment;
import app.games.WebSeriesFragment;

import com.bumptech.glide.load.engine.GlideException;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.yandex.mobile.ads.banner.BannerAdEventListener;
import com.yandex.mobile.ads.banner.BannerAdSize;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;

import androidx.activity.OnBackPressedCallback;

import androidx.core.app.ActivityCompat;

import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.request.target.Target;

import listeners.AppLovinAdListener;

import com.bumptech.glide.load.DataSource;

import movietrailers.bollywood.hollywood.movies.movieshd.classes.BubbleTab;

/**
 * Implements both navigation listener interfaces, whose callbacks share the signature
 * onNavigationItemSelected(MenuItem), so one method serves the drawer and the bottom bar.
 */
public class MainActivity extends AppCompatActivity implements
        NavigationView.OnNavigationItemSelectedListener, BottomNavigationView.OnNavigationItemSelectedListener {
    
    /**
     * Static, so it is shared across instances and reassigned by each onCreate; pagerAdapter below
     * follows the same rule.
     */
    public static ViewPager viewPager;
    public BubbleTab bubbleTab;
    public AppUpdateManager appUpdateManager;
    public Toolbar toolbar;
    public static ViewPagerAdapter pagerAdapter;
    public ImageView menuButton, headerLogo;
    public RelativeLayout maxAdContainer;
    public FirebaseAnalytics firebaseAnalytics;
    public DrawerLayout drawerLayout;
    public TextView adLabel;
    public FrameLayout adContainer;
    /**
     * Static flag that openGameAct sets to true right before it shows the AppLovin interstitial.
     */
    public static boolean gameAdShown = false;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; it starts at 0, so
     * the first press can never exit.
     */
    public long lastBackPressTime;
    public BottomNavigationView bottomNav;

    /**
     * Stores the manager in the field because startUpdateIfAvailable, which runs later when the
     * asynchronous info query succeeds, needs it to start the flow; only a success listener is
     * attached, so a failed query does nothing.
     */
    private void checkForUpdate() {
        appUpdateManager = AppUpdateManagerFactory.create(this);
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(this::startUpdateIfAvailable);
    }

    /**
     * The same update type goes to the check and to the flow options, so change them together.
     * 17326 is the request code the flow result returns with.
     */
    public final void startUpdateIfAvailable(AppUpdateInfo appUpdateInfo) {
        // Both conditions must hold, an update must exist and the immediate type must be
        // permitted; otherwise the method returns without any action.
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
            try {
                appUpdateManager.startUpdateFlowForResult(appUpdateInfo, this, AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE), 17326);
            } catch (IntentSender.SendIntentException e) {
                // A failure to launch the flow is only printed and the app carries on without
                // updating.
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds the Facebook view to the slot before loading so the ad appears in place when it
     * arrives; on error the slot is refilled with the AppLovin banner if that network is enabled,
     * otherwise the empty view stays.
     */
    private void loadFacebookBanner() {
        AdView fbAdView = new AdView(this, MovieAdManager.getFbBannerId(this), AdSize.BANNER_HEIGHT_50);
        adContainer.removeAllViews();
        adContainer.addView(fbAdView);

        AdListener adListener = new AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // Hiding the label is the only reaction to success; the label stays visible while
                // no ad has loaded.
                adLabel.setVisibility(View.GONE);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Fall back to the AppLovin banner
                if (MovieAdManager.isApLovAdEnabled(MainActivity.this)) {
                    loadMaxBanner();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };

        AdView.AdViewLoadConfig loadAdConfig = fbAdView.buildLoadAdConfig()
                .withAdListener(adListener)
                .build();

        fbAdView.loadAd(loadAdConfig);
    }

    /**
     * Sizes the AdMob view as an adaptive anchored banner for the full screen width, then puts it
     * into the cleared slot.
     */
    private void loadAdMobBanner() {
        com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(this);
        adView.setAdUnitId(MovieAdManager.getGBannerId(this));
        adView.setAdSize(getAdMobSize());
        AdRequest adReq = new AdRequest.Builder().build();
        adView.loadAd(adReq);
        adContainer.removeAllViews();
        adContainer.addView(adView);

        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                adLabel.setVisibility(View.GONE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                if (MovieAdManager.isApLovAdEnabled(MainActivity.this)) {
                    loadMaxBanner();
                }
            }
        });
    }

    /**
     * Converts the screen width from pixels to dp because the adaptive size call takes dp; for
     * example 1080 pixels at density 2.625 gives 411.43, which the int cast cuts to 411.
     */
    private com.google.android.gms.ads.AdSize getAdMobSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);
        return com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Prefers the measured container width and falls back to the screen width when the container
     * still reports 0, as it does before layout; 1080 pixels at density 3.0 rounds to 360 dp.
     */
    private BannerAdSize getYandexBannerSize() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int adWidthPx = adContainer.getWidth();
        if (adWidthPx == 0) {
            adWidthPx = dm.widthPixels;
        }
        int adWidthDp = Math.round(adWidthPx / dm.density);
        return BannerAdSize.stickySize(this, adWidthDp);
    }

    private static void onTokenReceived(Task<String> task) {
        if (task.isSuccessful()) {
            String token = task.getResult();
        }
    }

    /**
     * Opens the start-side drawer when it is closed and closes it when open, so the menu button
     * acts as a toggle.
     */
    private void toggleDrawer(View v) {
        if (!drawerLayout.isDrawerOpen(Gravity.START))
            drawerLayout.openDrawer(Gravity.START);
        else
            drawerLayout.closeDrawer(Gravity.START);
    }

    /**
     * Sets size and unit before loading, and only then swaps the view into the cleared slot.
     */
    private void loadYandexBanner(BannerAdSize adSize) {
        final BannerAdView yandexAdView = new BannerAdView(this);
        yandexAdView.setAdSize(adSize);
        yandexAdView.setAdUnitId(new MovieAdManager().getYdxBannerId(this));
        BannerAdEventListener yandexListener = new BannerAdEventListener() {
            @Override
            public void onAdLoaded() {
                adLabel.setVisibility(View.GONE);
                // Release the banner if the activity is already gone
                if (isDestroyed()) {
                    if (yandexAdView != null) {
                        yandexAdView.destroy();
                    }
                    return;
                }
            }

            @Override
            public void onAdFailedToLoad(final AdRequestError error) {
                if (MovieAdManager.isApLovAdEnabled(MainActivity.this)) {
                    loadMaxBanner();
                }
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onLeftApplication() {

            }

            @Override
            public void onReturnedToApplication() {
            }

            @Override
            public void onImpression(final ImpressionData impressionData) {
            }
        };
        yandexAdView.setBannerAdEventListener(yandexListener);
        final com.yandex.mobile.ads.common.AdRequest adRequest = new com.yandex.mobile.ads.common.AdRequest.Builder().build();
        yandexAdView.loadAd(adRequest);
        adContainer.removeAllViews();
        adContainer.addView(yandexAdView);
    }

    /**
     * The maxAdContainer visibility follows the outcome: shown when an ad loads, hidden when
     * loading or display fails. The view takes full width and the banner_height dimension as
     * height, and it is placed in the slot before loadAd runs.
     */
    private void loadMaxBanner() {
        MaxAdView maxAdView = new MaxAdView(MovieAdManager.getMaxBannerId(this), this);
        maxAdView.setListener(new AppLovinAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                // Only a GONE container is switched on; one in any other state is left as it is.
                if (maxAdContainer.getVisibility() == View.GONE) {
                    maxAdContainer.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                maxAdContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                adLabel.setVisibility(View.GONE);
            }


            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                maxAdContainer.setVisibility(View.GONE);
            }

        });
        int height = getResources().getDimensionPixelSize(R.dimen.banner_height);

        maxAdView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                height));

        adContainer.removeAllViews();
        adContainer.addView(maxAdView);
        maxAdView.loadAd();
    }

    /**
     * Shows an image banner configured in shared preferences instead of a network ad. It first
     * points the static MovieAdManager.sharedPrefs at the banner preference file, so every later
     * reader of that field sees this file. Missing keys fall back to string resources, the image
     * is sized to match the AdMob adaptive banner, and tapping it opens the stored URL with a view
     * intent.
     */
    private void loadPersonalBanner() {
        MovieAdManager.sharedPrefs = getSharedPreferences(
                MovieAdManager.bannerPrefName, Context.MODE_PRIVATE);
        if (MovieAdManager.isContextAlive(this)) {
            try {
                String persBannerImage = MovieAdManager.sharedPrefs.getString("persBannerImg", getString(R.string.default_banner_image));
                String persBannerUrl = MovieAdManager.sharedPrefs.getString("persBannerUrl", getString(R.string.default_banner_url));
                ImageView bannerImage = new ImageView(this);
                com.google.android.gms.ads.AdSize adMobSize = getAdMobSize();
                bannerImage.setLayoutParams(new FrameLayout.LayoutParams(adMobSize.getWidthInPixels(this), adMobSize.getHeightInPixels(this)));
                Glide.with(this)
                        .load(persBannerImage)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object o, Target<Drawable> target, boolean b) {
                                // Returning false in both callbacks lets Glide go on with its
                                // normal handling of the target.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                adLabel.setVisibility(View.GONE);
                                return false;
                            }


                        }).into(bannerImage);
                adContainer.removeAllViews();
                adContainer.addView(bannerImage);
                bannerImage.setOnClickListener(v -> openLink(persBannerUrl, v));

            } catch (Exception e) {
                // Any exception while building the banner is printed, and the slot may stay
                // without a banner.
                e.printStackTrace();
            }
        }

    }

    /**
     * Only Android 13 and above need a runtime grant for notifications, so older versions skip the
     * request, and it is also skipped once granted.
     */
    private void requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{
                                Manifest.permission.POST_NOTIFICATIONS},
                        22);
            }
        }
    }

    private void openLink(String link, View v) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(link));
        startActivity(i);
    }

    private void showAdBottomSheet() {
        // Passes the activity to the fragment and shows it under the fragment's own tag.
        AdBottomSheetFragment bottomSheetDialogFragment = new AdBottomSheetFragment(this);
        bottomSheetDialogFragment.show(getSupportFragmentManager(), bottomSheetDialogFragment.getTag());
    }

    // Loads the Yandex banner once the container has been measured
    private final ViewTreeObserver.OnGlobalLayoutListener bannerLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Removing the listener first makes it fire once; otherwise every later layout pass
            // would build and load another Yandex banner.
            adContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            loadYandexBanner(getYandexBannerSize());
        }
    };

    /**
     * Checks only the bottom-bar item whose id matches and unchecks the rest; an id that is not in
     * that menu leaves every item unchecked.
     */
    private void setCheckedMenuItem(int menuId) {
        Menu menu = bottomNav.getMenu();
        int size = menu.size();
        for (int i = 0; i < size; i++) {
            MenuItem item = menu.getItem(i);
            item.setChecked(item.getItemId() == menuId);
        }
    }

    /**
     * Must run after setContentView, since each lookup searches the inflated layout. The bottom
     * bar gets this activity as its listener here, and the header logo plays as an animated GIF
     * only when MovieAdManager.isContextAlive allows it; a load failure is printed and the logo
     * stays empty.
     */
    public void bindViews() {
        toolbar = findViewById(R.id.toolbar);
        bottomNav = findViewById(R.id.bottom_navigation);
        bottomNav.setOnNavigationItemSelectedListener(this);
        setSupportActionBar(toolbar);
        viewPager = findViewById(R.id.view_pager);
        bubbleTab = findViewById(R.id.bubble_tab);
        adLabel = findViewById(R.id.ad_label);
        headerLogo = findViewById(R.id.header_logo);
        if (MovieAdManager.isContextAlive(this)) {
            try {
                Glide.with(this)
                        .asGif()
                        .load(R.drawable.header_logo)
                        .into(headerLogo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Defers the Yandex banner until the next global layout, when adContainer has a real width for
     * getYandexBannerSize.
     */
    private void loadBannerOnLayout() {
        adContainer.getViewTreeObserver().addOnGlobalLayoutListener(bannerLayoutListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Passes true here, while the drawer's safety tip item passes false.
        SafetyTipDialog.showIfDue(this, true);
        requestNotificationPermission();
        // A rate flag of 1 records one launch with RateAppHelper and is then set to 0, so later
        // onCreate calls skip this until the flag is set to 1 again.
        if (MovieAdManager.getRateInt(this) == 1) {
            RateAppHelper.trackLaunch(this);
            MovieAdManager.setRateInt(this, 0);
        }
        new DatabaseHelper(this);
        bindViews();

        // Both ad containers must be found before any banner loader below runs, since every loader
        // writes to adContainer and the AppLovin one also toggles maxAdContainer.
        maxAdContainer = findViewById(R.id.max_ad_container);
        adContainer = findViewById(R.id.ad_container);

        // Ads load only when the stored premium value differs from the premium_active string;
        // premium users just get the AppLovin container hidden.
        if (!MovieAdManager.getPremCheck(this).equals(getString(R.string.premium_active))) {
            // Preloads one interstitial from the first enabled network, in the order Yandex,
            // Facebook, AdMob, AppLovin; if none is enabled nothing loads.
            if (MovieAdManager.isYdxAdEnabled(this)) {
                new MovieAdManager().loadYandexInter(this);
            } else if (MovieAdManager.isFbAdEnabled(this)) {
                new MovieAdManager().loadFbInter(this);
            } else if (MovieAdManager.isGAdEnabled(this)) {
                new MovieAdManager().loadGmsInter(this);
            } else if (MovieAdManager.isApLovAdEnabled(this)) {
                new MovieAdManager().loadMaxInter(this);
            }

            // Network banners follow the same order, but the personal banner, when configured,
            // replaces them all.
            if (!new MovieAdManager(this).isPersBanner()) {
                if (MovieAdManager.isYdxAdEnabled(this)) {
                    loadBannerOnLayout();
                } else if (MovieAdManager.isFbAdEnabled(this)) {
                    loadFacebookBanner();
                } else if (MovieAdManager.isGAdEnabled(this)) {
                    loadAdMobBanner();
                } else if (MovieAdManager.isApLovAdEnabled(this)) {
                    loadMaxBanner();
                }
            } else {
                loadPersonalBanner();
            }
        } else {
            maxAdContainer.setVisibility(View.GONE);
        }
        if (MovieAdManager.isShowPlayUpdate(this)) {
            checkForUpdate();
        }

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        try {
            // Any exception from the token request is printed and start-up continues; the result
            // goes to onTokenReceived.
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(MainActivity::onTokenReceived);
        } catch (Exception e) {
            e.printStackTrace();
        }
        viewPager.setPageTransformer(true, new PageTransformer());
        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), this);
        // Fragments are added in page order, so Movies is page 0 and Games is page 3; the tab
        // strip then takes its tabs from the pager.
        pagerAdapter.addFragment(new HomeFragment(), "Movies");
        pagerAdapter.addFragment(new WebSeriesFragment(), "WebSeries");
        pagerAdapter.addFragment(new ShortFilmsFragment(), "ShortFilms");
        pagerAdapter.addFragment(new GameListFragment(), "Games");


        viewPager.setAdapter(pagerAdapter);
        bubbleTab.setupWithViewPager(viewPager);

        menuButton = findViewById(R.id.menu_button);
        drawerLayout = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.navigation_view);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setCheckedItem(R.id.nav_home);
        menuButton.setOnClickListener(this::toggleDrawer);

        LinearLayout bottomSheet = findViewById(R.id.bottom_sheet);
        BottomSheetBehavior<LinearLayout> bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        // The bottom sheet starts hidden.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        // An always-enabled callback replaces the default back handling, so back presses reach
        // handleBackPress instead of closing the screen.
        OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                handleBackPress();
            }
        };
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
    }

    /**
     * For premium users two presses within 2000 ms exit: a press at t=10000 stores that time, and
     * a second at t=11500 passes because 12000 exceeds 11500, so finishAffinity runs; a second
     * press at t=12500 would only show the toast again. Non-premium users get the ad bottom sheet
     * on every press instead.
     */
    public void handleBackPress() {
        if (MovieAdManager.getPremCheck(this).equals(getString(R.string.premium_active))) {
            if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
                finishAffinity();
                return;
            }
            Toast.makeText(getBaseContext(), "Press back again to exit", Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            showAdBottomSheet();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.nav_home) {
            drawerLayout.closeDrawer(Gravity.START);
            return true;
        }
        else if (menuItem.getItemId() == R.id.nav_atme){
            // Opens the Atme game at a URL taken from MovieAdManager, with an empty last argument.
            new GameLauncher().openGame(this,
                    "Atme", MovieAdManager.getAtGamesUrl(this), "");
            return true;
        }
        else if (menuItem.getItemId() == R.id.nav_watchlist) {
            Intent i = new Intent(this, WatchList.class);
            startActivity(i);
            return true;
        }
        else if (menuItem.getItemId() == R.id.nav_subscription) {
            startActivity(new Intent(this, Subscription.class));
            return true;
        } else if (menuItem.getItemId() == R.id.nav_rate) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(getResources().getString(R.string.app_link)));
            startActivity(i);
            return true;
        } else if (menuItem.getItemId() == R.id.nav_share) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT,
                    getResources().getString(R.string.app_name));
            // The shared text is a newline, the share message, another newline, then the app link,
            // all in one string.
            String shareMessage = "\n" + getResources().getString(R.string.share_message) + "\n";

            shareMessage = shareMessage + getString(R.string.app_link);

            shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
            startActivity(Intent.createChooser(shareIntent, "choose one"));
            return true;
        } else if (menuItem.getItemId() == R.id.nav_web_link) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(MovieAdManager.getPolicyUrl(this)));
            startActivity(i);
            return true;
        } else if (menuItem.getItemId() == R.id.nav_notifications) {
            // Android 8.0 and above have a screen for this app's notification settings; older
            // versions open the app's details page instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                startActivity(intent);
            } else {
                Intent intent = new Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
            }
            return true;
            }
        else if (menuItem.getItemId() == R.id.nav_safety_tip) {
            SafetyTipDialog.showIfDue(this, false);
            return true;
        }

        drawerLayout.closeDrawer(Gravity.START);
        setCheckedMenuItem(menuItem.getItemId());
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the bottom bar to home each time the screen resumes.
        bottomNav.setSelectedItemId(R.id.bottom_home);
        // When a direct interstitial was shown and AdMob is off, the flag is cleared before the
        // pending intent starts, so the intent launches once per flag.
        if (!MovieAdManager.isGAdEnabled(this) && MovieAdManager.directInterShown) {
            MovieAdManager.directInterShown = false;
            startActivity(MovieAdManager.pendingIntent);
        }
    }

    /**
     * Releases the network banner that the slot holds when the screen ends.
     */
    @Override
    public void onDestroy() {
        // Only child 0 is passed because each banner loader empties the slot before adding its
        // view, leaving at most one child; an empty slot yields null.
        MovieAdManager.destroyBanner(adContainer.getChildAt(0));
        super.onDestroy();
    }

    public void openFavActivity(View view) {
        Intent i = new Intent(this, WatchList.class);
        // Opens the watchlist through launchWithAd rather than calling startActivity directly.
        new MovieAdManager(this).launchWithAd(i);
    }

    /**
     * Selects the games tab first. Non-premium users get the AppLovin interstitial when
     * isPeriodFElapsed returns true and the ad exists and is ready, with gameAdShown set just
     * before; in that branch no game is opened here. In every other case, premium included, the
     * Qureka game opens directly with empty remaining arguments.
     */
    public void openGameAct(View view) {
        bottomNav.setSelectedItemId(R.id.bottom_games);
        if (!MovieAdManager.getPremCheck(this).equals(getString(R.string.premium_active))) {
            if (MovieAdManager.isPeriodFElapsed(this) && MovieAdManager.maxInterstitialAd != null && MovieAdManager.maxInterstitialAd.isReady()) {
                gameAdShown = true;
                try {
                    MovieAdManager.maxInterstitialAd.showAd(this);
                } catch (
                        Exception e) {
                    e.printStackTrace();
                }
            } else {
                new GameLauncher().openGame(MainActivity.this,
                        "Qureka", "", "");
            }
        }else
            new GameLauncher().openGame(MainActivity.this,
                    "Qureka", "", "");
    }
    public void openSubActivity(View view) {
        startActivity(new Intent(this, Subscription.class));
    }


}
