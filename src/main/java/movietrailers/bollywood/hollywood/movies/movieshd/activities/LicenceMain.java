/*
 * Runs the main short-film screen: a looping slider, a shuffled list of shorts with native ad rows
 * mixed in, a horizontal watch history, a bottom banner slot, a navigation drawer and a bottom
 * navigation bar. onCreate first wires the views through initViews. Unless the premium flag is
 * set, it then picks at most one interstitial network and one banner source. Last, it starts
 * single reads of the slider and shorts data from the realtime database and loads history from the
 * local database. Each read callback fills the activity's lists and rebuilds the matching adapter,
 * and a failed network banner falls back along a chain that ends at AppLovin MAX. The static
 * helpers let anonymous listeners reach fields and methods through an explicit activity reference,
 * and onStop and onResume together decide when history is reloaded.
 */
package movietrailers.bollywood.hollywood.movies.movieshd.activities;

import app.ads.AdBottomSheetFragment;
import app.ads.DatabaseHelper;
import app.ads.GameLauncher;
import app.ads.MovieAdManager;
import app.ads.RateAppHelper;
import app.ads.SafetyTipDialog;
import app.ads.ShortFilmSearchDialog;

import listeners.AppLovinAdListener;

import app.ui.pager.CachedPagerAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdViewAttributes;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yandex.mobile.ads.banner.BannerAdEventListener;
import com.yandex.mobile.ads.banner.BannerAdSize;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;

import movietrailers.bollywood.hollywood.movies.movieshd.R;
import movietrailers.bollywood.hollywood.movies.movieshd.Slider.LoopingViewPagerSF;
import movietrailers.bollywood.hollywood.movies.movieshd.model.AdBanner;
import movietrailers.bollywood.hollywood.movies.movieshd.model.TrailerItem;
import movietrailers.bollywood.hollywood.movies.movieshd.model.VideoInfo;
import movietrailers.bollywood.hollywood.movies.movieshd.model.WebSliderItem;

/**
 * Acts as the listener for both the drawer and the bottom bar, so a selection from either one
 * lands in onNavigationItemSelected.
 */
public class LicenceMain extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener,
        BottomNavigationView.OnNavigationItemSelectedListener {

    /**
     * View references stay null until onCreate and initViews assign them, so any method that
     * touches them depends on that order.
     */
    public DrawerLayout drawerLayout;
    public ImageView drawerButton;
    public ImageView headerImage;
    public TextView adLoadingText;
    public Toolbar toolbar;
    public BottomNavigationView bottomNav;
    public ProgressBar loadingProgress;
    public FloatingActionButton fab;
    public RecyclerView shortsList;

    // Short view Stuff
    public final ArrayList<TrailerItem> shorts = new ArrayList<>();

    // HISTORY SHORT
    public RecyclerView historyList;
    /**
     * loadHistory clears and refills this same list and returns it, so the adapter that
     * showHistory builds holds this very object.
     */
    public ArrayList<VideoInfo> historyItems = new ArrayList<>();
    public LinearLayout historySection;

    // Slider Stuff
    public LoopingViewPagerSF sliderPager;
    /**
     * Index-aligned with sliderAds: at each slider position one of the two lists holds the entry
     * and the other holds null.
     */
    public final ArrayList<WebSliderItem> sliderItems = new ArrayList<>();
    public final ArrayList<WebSliderItem> sliderAds = new ArrayList<>();

    /**
     * Wraps the banner slot. It is hidden outright for premium users, and also when a MAX banner
     * fails to display.
     */
    public RelativeLayout adLayout;
    /**
     * Holds at most one banner at a time, because every loader clears it before adding its view;
     * onDestroy relies on that when it releases child 0.
     */
    public FrameLayout adFrame;

    public AppUpdateManager appUpdateManager;

    /**
     * Time of the last back press that showed the exit toast, checked against a 2000 ms window in
     * handleBackPress. It starts at 0, so the first press never exits.
     */
    public long lastBackPressTime;
    public FirebaseAnalytics analytics;
    /**
     * Set in onStop and read in onResume, so history reloads only once the screen has been
     * stopped. It is never reset, so it stays true from then on.
     */
    public boolean needsRefresh = false;

    /**
     * Shows a 50 dp Audience Network banner in the slot. A load error moves on to a MAX banner
     * when AppLovin is enabled, and a successful load hides the loading label.
     */
    private void loadFacebookBanner() {
        AdView adView = new AdView(this, MovieAdManager.getFbBannerId(this), com.facebook.ads.AdSize.BANNER_HEIGHT_50);

        adFrame.removeAllViews();
        adFrame.addView(adView);

        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                if (MovieAdManager.isApLovAdEnabled(LicenceMain.this)) {
                    loadMaxBanner();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                getAdLabel(LicenceMain.this).setVisibility(View.GONE);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };

        // The listener travels inside the load config, so it is bound as part of the same load
        // call.
        adView.loadAd(adView.buildLoadAdConfig().withAdListener(adListener).build());
    }

    /**
     * Builds an anchored adaptive Google banner sized to the screen width. It has the same MAX
     * fallback on failure and the same label hiding on success as the other networks.
     */
    private void loadGoogleBanner() {
        com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(this);
        adView.setAdUnitId(MovieAdManager.getGBannerId(this));
        adView.setAdSize(getAdaptiveAdSize());
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        adView.loadAd(adRequest);

        adFrame.removeAllViews();
        adFrame.addView(adView);

        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                if (MovieAdManager.isApLovAdEnabled(LicenceMain.this)) {
                    loadMaxBanner();
                }
            }

            @Override
            public void onAdLoaded() {
                getAdLabel(LicenceMain.this).setVisibility(View.GONE);
            }
        });
    }

    /**
     * Converts the screen width from pixels to dp, because the adaptive size call takes dp. For
     * example, 1080 px at density 2.75 gives 392.7, and the cast cuts it to 392 dp.
     */
    private com.google.android.gms.ads.AdSize getAdaptiveAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);

        return com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Sizes the sticky Yandex banner to the slot's measured width. While the slot has not been
     * laid out yet it reports a width of 0, and the full screen width is used instead.
     */
    private BannerAdSize computeBannerSize() {

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int adWidthPixels = adFrame.getWidth();

        if (adWidthPixels == 0) {
            adWidthPixels = displayMetrics.widthPixels;
        }

        // Rounds instead of truncating: 1080 px at density 2.75 gives 392.7, which becomes 393 dp.
        int adWidth = Math.round(adWidthPixels / displayMetrics.density);

        return BannerAdSize.stickySize(this, adWidth);
    }

    /**
     * Static bridges that take the activity as an argument; the anonymous listeners in this class
     * call them with LicenceMain.this.
     */
    public static FrameLayout getAdFrame(LicenceMain license) {
        return license.adFrame;
    }

    public static BannerAdSize getBannerAdSize(LicenceMain license) {
        return license.computeBannerSize();
    }

    public static void loadYandexBannerStatic(LicenceMain license, BannerAdSize bannerSize) {
        license.loadYandexBanner(bannerSize);
    }

    /**
     * These return the live lists themselves, so anything added through them changes what the next
     * adapter build shows.
     */
    public static ArrayList getSliderItems(LicenceMain license) {
        return license.sliderItems;
    }

    public static ArrayList getSliderAds(LicenceMain license) {
        return license.sliderAds;
    }

    /**
     * Rebuilds the slider adapter from the current contents of the two slider lists.
     */
    public static void refreshSlider(LicenceMain license) {
        license.setupSlider();
    }

    /**
     * Reloads history from the database and swaps in a fresh adapter.
     */
    public static void refreshHistoryList(LicenceMain license) {
        license.showHistory();
    }

    public static void loadMaxBannerStatic(LicenceMain license) {
        license.loadMaxBanner();
    }

    public static TextView getAdLabel(LicenceMain license) {
        return license.adLoadingText;
    }

    public static RelativeLayout getAdLayout(LicenceMain license) {
        return license.adLayout;
    }

    public static ArrayList getShorts(LicenceMain license) {
        return license.shorts;
    }

    public static void populateShorts(LicenceMain license) {
        license.setupShortsAdapter();
    }

    /**
     * Binds the watch history rows. Each row shows the saved playback progress, opens the short
     * through the ad launcher on tap, and offers removal through a confirmation snackbar.
     */
    public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {
        public final Context context;
        public final ArrayList<VideoInfo> items;

        public HistoryAdapter(Context context, ArrayList<VideoInfo> items) {
            this.context = context;
            this.items = items;
        }

        public class HistoryViewHolder extends RecyclerView.ViewHolder {
            public TextView titleText;
            public ProgressBar progressBar;
            public ImageView thumbnail;
            public ImageView deleteButton;

            /**
             * The thumbnail view is not looked up here; loadThumbnail finds it each time it runs.
             */
            public HistoryViewHolder(@NonNull View itemView) {
                super(itemView);
                progressBar = itemView.findViewById(R.id.progressBar);
                titleText = itemView.findViewById(R.id.shortFilmTitleText);
                deleteButton = itemView.findViewById(R.id.deleteHistoryButton);
            }

            public void setTitle(String title) {
                titleText.setText(title);
                titleText.setSelected(true);
            }

            /**
             * Builds the YouTube hqdefault thumbnail address from the video id. A placeholder
             * shows while Glide fetches the image.
             */
            public void loadThumbnail(String videoId) {
                String url = "https://img.youtube.com/vi/" + videoId + "/hqdefault.jpg";
                thumbnail = itemView.findViewById(R.id.shortFilmThumbImageView);
                RequestBuilder<Drawable> videoThumb = Glide.with(context).load(url).placeholder(R.drawable.mf_loading_square_image);

                videoThumb.into(thumbnail);
            }
        }

        @NonNull
        @Override
        public HistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.mf_short_film_history_item, parent, false);
            return new HistoryViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull HistoryViewHolder holder, final int position) {
            // The stored url value is the id placed into the thumbnail address, and the same value
            // is passed on as videoUrl when the row opens.
            VideoInfo item = items.get(position);
            holder.setTitle(item.getTitle());
            holder.loadThumbnail(item.getUrl());

            final String videoUrl = item.getUrl();
            final String videoTitle = item.getTitle();
            final String videoLang = item.getLanguage();
            final int videoTime = item.getTime();
            final int videoFullTime = item.getTotalTime();

            holder.progressBar.setVisibility(View.VISIBLE);
            // Integer percentage watched: a saved position of 30 in a total of 120 gives 30 * 100
            // / 120 = 25. The multiplication comes first, so the value is not cut to 0 before it
            // is scaled.
            holder.progressBar.setProgress((videoTime * 100 / videoFullTime));

            // OPEN HISTORY SHORT FILM
            holder.itemView.setOnClickListener(view -> {
                // Sends the same four extras that the shorts list sends. The launch goes through
                // MovieAdManager.launchWithAd, not startActivity.
                Intent intent = new Intent(LicenceMain.this, DetailActivityShort.class);
                intent.putExtra("videoUrl", videoUrl);
                intent.putExtra("videoName", videoTitle);
                intent.putExtra("language", videoLang);
                intent.putExtra("Type", "Short");
                new MovieAdManager(context).launchWithAd(intent);
            });

            holder.deleteButton.setOnClickListener(view -> {
                DatabaseHelper mDatabaseHelper = new DatabaseHelper(LicenceMain.this);
                // The confirmation appears only while the database still holds this entry.
                if (mDatabaseHelper.isShortInHistory(item.getUrl())) {
                    Snackbar snackbar = Snackbar.make(view, "Remove Short Film from History?", Snackbar.LENGTH_LONG)
                            .setAction("YES", v -> {
                                // Deletes by the same id the row was loaded with. Only a positive
                                // count of removed rows updates the screen, and the reload in
                                // refreshHistoryList then rebuilds from the database, which hides
                                // the section once the last entry is gone.
                                Integer deletedRow = new DatabaseHelper(LicenceMain.this).deleteShortHistory(item.getUrl());
                                if (deletedRow > 0) {
                                    items.remove(position);
                                    refreshHistoryList(LicenceMain.this);
                                }
                            });
                    snackbar.setActionTextColor(Color.WHITE);
                    snackbar.setBackgroundTint(getResources().getColor(R.color.colorPrimary));

                    // Finds the snackbar's message view by its Material id so its text can be set
                    // to white over the primary-colored background.
                    TextView tv = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);

                    tv.setTextColor(Color.WHITE);
                    snackbar.show();
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * Binds the history views, sets up the horizontal layout and does the first load; it must run
     * after setContentView.
     */
    public final void initHistoryList() {
        historySection = findViewById(R.id.historySection);
        historyList = findViewById(R.id.historyRecView);

        historyList.setNestedScrollingEnabled(true);
        historyList.hasFixedSize();
        // Reverse layout combined with stack-from-end lays the rows out backward relative to the
        // database order.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true);
        linearLayoutManager.setStackFromEnd(true);
        historyList.setLayoutManager(linearLayoutManager);
        showHistory();
    }

    /**
     * Does nothing once the activity is no longer alive. Otherwise it reloads from the database
     * and builds a new adapter each time, and it hides the whole section when the table is empty.
     */
    public final void showHistory() {
        if (MovieAdManager.isContextAlive(this)) {

            historyItems = loadHistory();
            if (!historyItems.isEmpty()) {
                historySection.setVisibility(View.VISIBLE);
                HistoryAdapter historyAdapter = new HistoryAdapter(LicenceMain.this, historyItems);
                historyList.setAdapter(historyAdapter);
                historyAdapter.notifyDataSetChanged();
            } else {
                historySection.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reads every row of the short history table in query order. Column 0 is not read; columns 1
     * to 5 become the id, title, language, saved position and total duration. The cursor is closed
     * after the loop.
     */
    public final ArrayList<VideoInfo> loadHistory() {
        DatabaseHelper mDatabaseHelper = new DatabaseHelper(this);
        Cursor mCursor;
        mCursor = mDatabaseHelper.runRawQuery("SELECT * FROM history_table_short");

        // Clearing first keeps repeated calls from doubling the entries, since the same list
        // object is refilled.
        historyItems.clear();

        while (mCursor.moveToNext()) {
            String thumbId = mCursor.getString(1);
            String videoName = mCursor.getString(2);
            String lang = mCursor.getString(3);
            int currPos = mCursor.getInt(4);
            int videoDuration = mCursor.getInt(5);
            VideoInfo videoInfo = new VideoInfo(thumbId, videoName, lang, currPos, videoDuration);
            historyItems.add(videoInfo);
        }
        mCursor.close();
        return historyItems;
    }

    /**
     * Clears the shorts list, then reads the short-film node once from the realtime database. The
     * callback fills the list only while the activity is alive, so a result that arrives after the
     * screen has ended is dropped.
     */
    public final void fetchShorts() {
        shorts.clear();
        MovieAdManager movieAdManager = new MovieAdManager();
        movieAdManager.getLicenceShortFilmsRef()
                .addListenerForSingleValueEvent(new ValueEventListener() {

                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if (MovieAdManager.isContextAlive(LicenceMain.this)) {
                            for (DataSnapshot s : dataSnapshot.getChildren()) {
                                // Only title and url are copied into a fresh item; every other
                                // field keeps its default.
                                TrailerItem item = new TrailerItem();
                                TrailerItem trailers = s.getValue(TrailerItem.class);
                                item.title = trailers.getTitle();
                                item.url = trailers.getUrl();
                                getShorts(LicenceMain.this).add(item);
                            }
                            // Shuffling gives a new order on each fetch. It runs before the
                            // adapter is built, so the ad rows are placed among the shuffled
                            // shorts.
                            Collections.shuffle(getShorts(LicenceMain.this));
                            populateShorts(LicenceMain.this);
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }

                });
    }

    /**
     * Reads the slider node once, splits its children into the two aligned lists, and then
     * rebuilds the slider.
     */
    public final void fetchSliderAds() {
        sliderItems.clear();
        sliderAds.clear();
        MovieAdManager movieAdManager = new MovieAdManager();
        movieAdManager.getFlipperShortFilmsRef()
                .addListenerForSingleValueEvent(new ValueEventListener() {

                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if (MovieAdManager.isContextAlive(LicenceMain.this)) {
                            for (DataSnapshot s : dataSnapshot.getChildren()) {

                                WebSliderItem item = new WebSliderItem();
                                WebSliderItem trailers = s.getValue(WebSliderItem.class);

                                // A sponsored entry becomes an ad slot only for non-premium users:
                                // null goes into sliderItems and the record into sliderAds. A
                                // premium user's sponsored entries match neither branch and add
                                // nothing to either list, so the lists stay aligned.
                                if (trailers.getWebTitle().equals("otherSponsAd") &&
                                        !MovieAdManager.getPremCheck(LicenceMain.this).equals(getString(R.string.premYesStr))) {
                                    getSliderItems(LicenceMain.this).add(null);

                                    item.webTitle = trailers.getWebTitle();
                                    item.webThumb = trailers.getWebThumb();
                                    item.webLang = trailers.getWebLang();
                                    item.webSliderAdUrl = trailers.getWebSliderAdUrl();

                                    getSliderAds(LicenceMain.this).add(item);
                                } else if (!(trailers.getWebTitle().equals("otherSponsAd"))) {
                                    getSliderAds(LicenceMain.this).add(null);

                                    item.webTitle = trailers.getWebTitle();
                                    item.webThumb = trailers.getWebThumb();
                                    item.webLang = trailers.getWebLang();

                                    getSliderItems(LicenceMain.this).add(item);
                                }
                            }
                            refreshSlider(LicenceMain.this);
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }

                });
    }

    /**
     * Shows an in-house banner image, sized like an adaptive banner. The image and link come from
     * shared preferences, with string resources as the defaults when nothing is stored. Tapping
     * the image opens the link in a browser.
     */
    private void loadPersonalBanner() {
        // Assigns the shared static preferences handle in MovieAdManager, so any later reader of
        // that field sees the banner preferences file.
        MovieAdManager.sharedPrefs = this.getSharedPreferences(MovieAdManager.bannerPrefName, MODE_PRIVATE);

        if (MovieAdManager.isContextAlive(this)) {
            try {
                String bannerImageUrl = MovieAdManager.sharedPrefs.getString("persBannerImg", this.getString(R.string.gBannerImgStr));
                String bannerLinkUrl = MovieAdManager.sharedPrefs.getString("persBannerUrl", this.getString(R.string.gBannerUrlStr));
                ImageView persBannerImage = new ImageView(this);

                com.google.android.gms.ads.AdSize adSize = getAdaptiveAdSize();
                // The pixel size comes from the adaptive banner, so the image takes the same space
                // a network banner would.
                int width = adSize.getWidthInPixels(this);
                int height = adSize.getHeightInPixels(this);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
                persBannerImage.setLayoutParams(layoutParams);

                Glide.with(this).load(bannerImageUrl)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                           DataSource dataSource, boolean isFirstResource) {
                                // Returning false lets Glide still place the image into the view;
                                // the listener only hides the loading label.
                                getAdLabel(LicenceMain.this).setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // A failed load leaves the loading label showing.
                                return false;
                            }
                        })
                        .into(persBannerImage);

                adFrame.removeAllViews();
                adFrame.addView(persBannerImage);

                persBannerImage.setOnClickListener(view -> {
                    openUrl(bannerLinkUrl, view);
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Last link in the banner fallback chain. It has no further fallback, and a display failure
     * hides the whole ad layout instead of leaving an empty slot.
     */
    private void loadMaxBanner() {
        MaxAdView adView = new MaxAdView(MovieAdManager.getMaxBannerId(this), LicenceMain.this);

        adView.setListener (new AppLovinAdListener() {
            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                getAdLayout(LicenceMain.this).setVisibility(View.GONE);
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                getAdLabel(LicenceMain.this).setVisibility(View.GONE);
            }
        });

        // Stretch to the width of the screen for banners to be fully functional
        int width = ViewGroup.LayoutParams.MATCH_PARENT;

        // The banner height comes from a dimension resource, while the width fills the slot.
        int heightPx = getResources().getDimensionPixelSize(R.dimen.banner_height);

        adView.setLayoutParams(new FrameLayout.LayoutParams(width, heightPx));

        adFrame.removeAllViews();
        adFrame.addView(adView);

        adView.loadAd();
    }

    /**
     * Waits for the slot to be laid out before loading the Yandex banner, so computeBannerSize can
     * read a real width instead of 0.
     */
    private void loadBannerOnLayout() {
        adFrame.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Remove the listener to avoid multiple calls.
                getAdFrame(LicenceMain.this).getViewTreeObserver().removeOnGlobalLayoutListener(this);

                BannerAdSize bannerSize = getBannerAdSize(LicenceMain.this);

                loadYandexBannerStatic(LicenceMain.this, bannerSize);
            }
        });
    }

    /**
     * Loads a sticky Yandex banner at the given size. A failed load falls back to MAX when
     * AppLovin is enabled.
     */
    private void loadYandexBanner(BannerAdSize bannerSize) {
        BannerAdView bannerAdView = new BannerAdView(this);

        bannerAdView.setAdSize(bannerSize);
        bannerAdView.setAdUnitId(new MovieAdManager().getYdxBannerId(this));

        bannerAdView.setBannerAdEventListener(new BannerAdEventListener() {
            @Override
            public void onAdLoaded() {
                getAdLabel(LicenceMain.this).setVisibility(View.GONE);
                // The load can finish after the activity is gone; in that case the banner view is
                // destroyed at once.
                if (isDestroyed()) {
                    if (bannerAdView != null) {
                        bannerAdView.destroy();
                    }
                }
            }

            @Override
            public void onAdFailedToLoad(@NonNull AdRequestError error) {
                if (MovieAdManager.isApLovAdEnabled(LicenceMain.this)) {
                    loadMaxBanner();
                }
            }

            @Override
            public void onAdClicked() {
                // Called when a click is recorded.
            }

            @Override
            public void onLeftApplication() {
                // Called when the user is about to leave the application
                // (for example, to open a browser) due to clicking on the ad.
            }

            @Override
            public void onReturnedToApplication() {
                // Called when the application becomes active again.

            }

            @Override
            public void onImpression(@Nullable ImpressionData impressionData) {
                // Called when an impression is recorded for the displayed ad.

            }
        });

        com.yandex.mobile.ads.common.AdRequest adRequest = new com.yandex.mobile.ads.common.AdRequest.Builder().build();
        bannerAdView.loadAd(adRequest);

        // The view is added after loadAd is called, and it replaces whatever the slot held.
        adFrame.removeAllViews();
        adFrame.addView(bannerAdView);
    }

    /**
     * Order matters here: initViews and the ad slot lookups run before any ad or data load,
     * because those loads use fab, loadingProgress, shortsList, sliderPager and adFrame.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mf_activity_main_lic);

        // Passes true to SafetyTipDialog.showIfDue; the drawer's safety item makes the same call
        // with false.
        SafetyTipDialog.showIfDue(this, true);
        requestNotificationPermission();

        // A rate flag of 1 counts this launch toward the rating prompt once, then resets the flag
        // to 0. Later launches are not counted until the flag is set to 1 again.
        if (MovieAdManager.getRateInt(this) == 1) {
            RateAppHelper.trackLaunch(this);
            MovieAdManager.setRateInt(this, 0);
        }

        int code;
        // Reports each app version once. On the first launch of a version, the key "v" plus the
        // version code is missing, so one value is pushed to the update node; with version code 45
        // the key is v45.
        SharedPreferences sp = getSharedPreferences("MFUpdateSP", MODE_PRIVATE);
        try {
            PackageManager pm = getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
            code = packageInfo.versionCode;

            if (!sp.getBoolean("v" + code, false)) {
                MovieAdManager movieAdManager = new MovieAdManager();
                movieAdManager.getNewUpdateRef().push()
                        .setValue("vLs" + code);

                // Clearing first drops the earlier version's key, so after this block the file
                // holds only the current version's key. The two edits are applied in this order.
                sp.edit().clear().apply();
                sp.edit().putBoolean("v" + code, true).apply();
            }

        } catch (Exception e) {
            // IGNORED
        }

        new DatabaseHelper(this);

        initViews();
        adLayout = findViewById(R.id.adLayout);
        adFrame = findViewById(R.id.adView_belowBanner);

        // Premium users skip every ad network and lose the banner area entirely.
        if (!MovieAdManager.getPremCheck(this).equals(getString(R.string.premYesStr))) {

            // INTERSTITIAL
            if (MovieAdManager.isFbAdEnabled(this)) {
                // Only the first enabled network preloads an interstitial, checked in the order
                // Audience Network, Google, AppLovin.
                MovieAdManager movieAdManager = new MovieAdManager();
                movieAdManager.loadFbInter(this);
            } else if (MovieAdManager.isGAdEnabled(this)) {
                MovieAdManager movieAdManager = new MovieAdManager();
                movieAdManager.loadGmsInter(this);
            } else if (MovieAdManager.isApLovAdEnabled(this)) {
                MovieAdManager movieAdManager = new MovieAdManager();
                movieAdManager.loadMaxInter(this);
            }

            // BANNER
            MovieAdManager movieAdManager = new MovieAdManager(this);
            // A configured personal banner replaces every network banner. Otherwise the first
            // enabled network wins, checked in the order Yandex, Audience Network, Google, MAX. A
            // load failure from Yandex, Audience Network or Google each falls back to MAX.
            if (!movieAdManager.isPersBanner()) {
                if (MovieAdManager.isYdxAdEnabled(this)) {
                    loadBannerOnLayout();
                } else if (MovieAdManager.isFbAdEnabled(this)) {
                    loadFacebookBanner();
                } else if (MovieAdManager.isGAdEnabled(this)) {
                    loadGoogleBanner();
                } else if (MovieAdManager.isApLovAdEnabled(this)) {
                    loadMaxBanner();
                }
            } else {
                loadPersonalBanner();
            }
        } else {
            adLayout.setVisibility(View.GONE);
        }

        if (MovieAdManager.isShowPlayUpdate(this)) checkForAppUpdate();
        analytics = FirebaseAnalytics.getInstance(this);

        try {
            // Requests the messaging token asynchronously. The try covers only starting the
            // request, not the completion callback.
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(task -> onTokenReceived(task));

        } catch (Exception e) {
            e.printStackTrace();
        }

        /* NAV DRAWER */
        drawerButton = findViewById(R.id.openDrawerBtn);
        drawerLayout = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);

        // The activity listens for drawer selections, and the home item starts out checked.
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setCheckedItem(R.id.nav_home);

        // OPEN NAVIGATION DRAWER
        drawerButton.setOnClickListener(v -> toggleDrawer(v));

        LinearLayout historyLayout = findViewById(R.id.historyLayout);

        // The history bottom sheet starts out hidden.
        BottomSheetBehavior.from(historyLayout).setState(BottomSheetBehavior.STATE_HIDDEN);

        // The progress bar stays visible until setupShortsAdapter runs; that method hides it and
        // shows the play-all button.
        loadingProgress.setVisibility(View.VISIBLE);
        // Both lists start empty on every new instance, so during onCreate these checks take the
        // fetch path.
        if (sliderItems.isEmpty()) {
            fetchSliderAds();
        } else {
            setupSlider();
        }

        if (shorts.isEmpty()) {
            fetchShorts();
        } else {
            setupShortsAdapter();
        }

        initHistoryList();

        /* PLAY ALL SHORTS FROM HERE */
        fab.setOnClickListener(view -> onPlayAllClicked(view));

        // The callback is registered with this activity as lifecycle owner. It is active only
        // while the screen is at least started, and it is removed when the screen is destroyed.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                handleBackPress();
            }
        };

        getOnBackPressedDispatcher().addCallback(this, callback);
    }

    /**
     * Asks Play for the update state and hands it to onUpdateInfo. Only success has a listener.
     */
    public final void checkForAppUpdate() {
        appUpdateManager = AppUpdateManagerFactory.create(this);
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
            onUpdateInfo(appUpdateInfo);
        });
    }

    /**
     * Starts the full-screen immediate update flow only when an update is available and the
     * immediate type is allowed. Any other state does nothing.
     */
    public final void onUpdateInfo(AppUpdateInfo appUpdateInfo) {
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
            try {
                appUpdateManager.startUpdateFlowForResult(
                        appUpdateInfo,
                        AppUpdateType.IMMEDIATE,
                        this,
                        17326); // Request Code
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Builds the list the shorts adapter shows. Non-premium users get the shorts with ad rows
     * inserted, plus an aligned banner list when personal natives are on. Premium users get the
     * plain shorts list. Afterwards the progress bar is hidden and the play-all button shown.
     */
    public final void setupShortsAdapter() {
        /*  SHORT FILM FLEXIBLE SPACE NATIVE ADS  */
        if (MovieAdManager.isContextAlive(this)) {
            // Stays empty for premium users, whose adapter is given shorts directly.
            ArrayList<TrailerItem> items = new ArrayList<>();

            ArrayList<AdBanner> nativeList = new ArrayList<>();
            ArrayList<AdBanner> persNativeAd = new ArrayList<>();

            if (!MovieAdManager.getPremCheck(this).equals(getString(R.string.premYesStr))) {

                MovieAdManager adManager = new MovieAdManager(this);
                if (adManager.isPersNative()) {

                    // Personal native ads go into a second list that must stay index-aligned with
                    // items. It gets one placeholder per short, plus a real banner at each ad
                    // slot. The slots follow the same rule as the loop below: before short 0 alone
                    // when Google ads are enabled, otherwise before short 2, then before every 5th
                    // short after it.
                    int persAdsSlot = 2;
                    int persAdsPos = 0;
                    // The stored list is read once and appended whole on each pass until it holds
                    // more than shorts.size() / 5 + 5 entries, at least one per ad slot, so its
                    // entries repeat in stored order. With 40 shorts that means more than 13. A
                    // missing or empty stored list gives no banners: the ad rows go to the networks.
                    MovieAdManager.adPrefs = this.getSharedPreferences(MovieAdManager.nativePrefName, MODE_PRIVATE);
                    Gson converter = new Gson();
                    Type type = new TypeToken<ArrayList<AdBanner>>() {
                    }.getType();
                    ArrayList<AdBanner> stored = converter.fromJson(MovieAdManager.adPrefs.getString("persNative", ""), type);
                    while (stored != null && !stored.isEmpty() && nativeList.size() <= (shorts.size() / 5) + 5) {
                        nativeList.addAll(stored);
                    }

                    // With 10 shorts, banners land at list positions 2 and 8, or at 0 alone with
                    // Google ads. These match the ad rows the loop below puts into items.
                    for (int i = 0; i < shorts.size() && !nativeList.isEmpty(); i++) {
                        if (MovieAdManager.isGAdEnabled(this) ? i == 0 : i != 0 && i == persAdsSlot) {
                            persNativeAd.add(nativeList.get(persAdsPos));
                            persAdsSlot = persAdsSlot + 5;
                            persAdsPos = persAdsPos + 1;
                        }
                        persNativeAd.add(new AdBanner("", ""));
                    }
                }

                // adNo is the index of the next short that gets an ad row in front of it; it
                // starts at 2 and steps by 5. nativeAdId holds the id of the last ad row built.
                int adNo = 2;
                int nativeAdId = 0;

                for (int i = 0; i < shorts.size(); i++) {
                    TrailerItem item = shorts.get(i);

                    // Without Google ads, ad rows go before shorts 2, 7, 12 and so on, carrying
                    // ids 1, 2, 3, 1 in turn. With Google ads there is a single ad row, before
                    // short 0, with id 0.
                    if (!MovieAdManager.isGAdEnabled(this)) {
                        if (i != 0 && i == adNo) {
                            // Native ad ids rotate through 1, 2 and 3
                            nativeAdId = nativeAdId + 1;
                            items.add(new TrailerItem("", "", true, nativeAdId));
                            if (nativeAdId == 3) {
                                nativeAdId = 0;
                            }
                            adNo += 5;
                        }
                    } else if (i == 0) {
                        items.add(new TrailerItem("", "", true, nativeAdId));
                    }
                    // Each video row is rebuilt from its url and title, with the ad flag false.
                    items.add(new TrailerItem(item.getUrl(), item.getTitle(), false));
                }
            }

            /*  VIDEO ADAPTER  */
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
            // Vertical list, laid out top to bottom.
            shortsList.setLayoutManager(linearLayoutManager);

            if (!MovieAdManager.getPremCheck(this).equals(getString(R.string.premYesStr))) {
                // Only the four-argument constructor sets adItems. The bind code reads adItems
                // only after isPersNative reports true, which matches this branch.
                if (new MovieAdManager(this).isPersNative()) {
                    ShortsAdapter adapter = new ShortsAdapter(this, items, "Hindi", persNativeAd);
                    shortsList.setAdapter(adapter);
                } else {
                    ShortsAdapter adapter = new ShortsAdapter(this, items, "Hindi");
                    shortsList.setAdapter(adapter);
                }
            } else {
                // Premium users see the shuffled shorts with no ad rows.
                ShortsAdapter defAdapter = new ShortsAdapter(this, shorts, "Hindi");
                shortsList.setAdapter(defAdapter);
            }

            loadingProgress.setVisibility(View.INVISIBLE);
            fab.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows two row types, chosen by each item's ad flag. Ad rows try a personal banner first,
     * then Audience Network, then AppLovin MAX. A network failure falls back to
     * MovieAdManager.showNativeBanner in the same container.
     */
    public class ShortsAdapter extends RecyclerView.Adapter<ShortsAdapter.BaseViewHolder> {

        /**
         * For non-premium users these rows mix ad rows and video rows; for premium users this is
         * the shorts list itself.
         */
        public final ArrayList<TrailerItem> items;
        public ArrayList<AdBanner> adItems;
        public Context context;
        public String language;
        /**
         * View type codes returned by getItemViewType and tested in onCreateViewHolder and
         * onBindViewHolder.
         */
        public int videoType = 0;
        public int adType = 1;

        public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
            public BaseViewHolder(@NonNull View itemView) {
                super(itemView);
            }
        }

        public ShortsAdapter(Context context, ArrayList<TrailerItem> items, String language) {
            this.context = context;
            this.items = items;
            this.language = language;
        }

        public ShortsAdapter(Context context, ArrayList<TrailerItem> items, String language, ArrayList<AdBanner> adItems) {
            this.context = context;
            this.items = items;
            this.language = language;
            this.adItems = adItems;
        }

        public class VideoViewHolder extends BaseViewHolder {
            public TextView titleText;

            public VideoViewHolder(@NonNull View itemView) {
                super(itemView);
                titleText = itemView.findViewById(R.id.shortFilmTitleText);
            }

            /**
             * Every video row shows the adapter-wide language label, not a value from the item.
             */
            public void bindLanguage() {
                TextView title = itemView.findViewById(R.id.shortFilmSubTitleText);
                title.setText(language);
                title.setSelected(true);
            }

            public void loadThumbnail(String videoId) {
                String url = "https://img.youtube.com/vi/" + videoId + "/hqdefault.jpg";
                ImageView thumbImageView = itemView.findViewById(R.id.shortFilmThumbImageView);
                RequestBuilder<Drawable> videoThumb = Glide.with(context)
                        .load(url).placeholder(R.drawable.mf_shimmer_image);
                videoThumb.into(thumbImageView);
            }
        }

        /**
         * Keeps the ad objects loaded for this row. Later callbacks use them to check that an ad
         * still belongs to the row, and a replaced MAX ad is destroyed through them.
         */
        public class NativeAdViewHolder extends BaseViewHolder {
            public final TextView adLabel;
            public final FrameLayout adContainer;
            public NativeAd nativeAd;
            public MaxAd maxAd;

            public NativeAdViewHolder(@NonNull View view) {
                super(view);
                adLabel = view.findViewById(R.id.shortNativeAdLabelTextView);
                adContainer = view.findViewById(R.id.adContainerLayout);   // Ad Container
            }
        }

        @Override
        public int getItemViewType(int position) {
            if (items.get(position).isAd()) {
                return adType;
            }
            return videoType;

        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @NonNull
        @Override
        public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // INFLATE VIEWS //
            if (viewType == videoType) {
                View view = LayoutInflater.from(LicenceMain.this)
                        .inflate(R.layout.mf_short_film_list_item, parent, false);
                return new VideoViewHolder((view));
            } else if (viewType == adType) {
                View banner = LayoutInflater.from(LicenceMain.this)
                        .inflate(R.layout.mf_native_ad_layout, parent, false);
                return new NativeAdViewHolder(banner);
            }
            // getItemViewType returns only these two types, so rows from this adapter never reach
            // this line.
            return null;
        }

        @Override
        public void onBindViewHolder(@NonNull BaseViewHolder holder, int i) {

            // SET EVENT LOGIC HERE
            if (holder.getItemViewType() == videoType) {
                // The item is taken from the holder's adapter position at bind time.
                final TrailerItem item = items.get(holder.getAdapterPosition());
                final VideoViewHolder videoHolder = (VideoViewHolder) holder;

                videoHolder.titleText.setText(item.getTitle());
                videoHolder.titleText.setSelected(true);
                videoHolder.loadThumbnail(item.getUrl());
                videoHolder.bindLanguage();

                videoHolder.itemView.setOnClickListener(view -> {
                    openShortDetail(item, view);
                });

                // NATIVE AD
            } else if (holder.getItemViewType() == adType) {
                final NativeAdViewHolder adViewHolder = (NativeAdViewHolder) holder;
                MovieAdManager adManager = new MovieAdManager(context);

                // adItems is indexed by list position, which works because setupShortsAdapter
                // builds it one entry per row. An empty adItems, which a missing stored list
                // produces, drops through to the network branches.
                if (adManager.isPersNative() && !adItems.isEmpty() && adViewHolder.adContainer != null) {
                    final AdBanner adBanner = adItems.get(holder.getAdapterPosition());
                    if (MovieAdManager.isContextAlive(context)) {
                        try {
                            ImageView adImg = new ImageView(context);
                            // The image height comes from a dimension resource, and the image
                            // fills the row width.
                            int nHeight = context.getResources().getDimensionPixelSize(R.dimen.nativeAdHeight);
                            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, nHeight);
                            adImg.setLayoutParams(layoutParams);

                            adViewHolder.adContainer.removeAllViews();
                            adViewHolder.adContainer.addView(adImg);

                            Glide.with(context)
                                    .load(adBanner.getAdImg())
                                    .listener(new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                                       DataSource dataSource, boolean isFirstResource) {
                                            // The loading label is hidden only once the image is
                                            // ready; a failed load leaves it showing.
                                            adViewHolder.adLabel.setVisibility(View.GONE);
                                            return false;
                                        }

                                        @Override
                                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                            return false;
                                        }
                                    })
                                    .into(adImg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Tapping the container opens the banner's link.
                    adViewHolder.adContainer.setOnClickListener(view -> {
                        openAdBanner(adBanner, view);
                    });

                } else if (MovieAdManager.isFbAdEnabled(context)) {

                    // The ad number stored on this row is passed to getFbNativeId to choose the
                    // placement.
                    adViewHolder.nativeAd = new NativeAd(context, MovieAdManager.getFbNativeId(context, items.get(adViewHolder.getAdapterPosition()).getAdNo()));
                    NativeAdListener nativeAdListener = new NativeAdListener() {

                        @Override
                        public void onMediaDownloaded(Ad ad) {
                            // Native ad finished downloading all assets
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            // On error the label is hidden, and the row falls back to
                            // MovieAdManager's native banner in the same container while the
                            // context is still alive.
                            adViewHolder.adLabel.setVisibility(View.GONE);
                            if (MovieAdManager.isContextAlive(context)) {
                                new MovieAdManager(context).showNativeBanner(adViewHolder.adContainer);
                            }
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {

                            // Ignores a callback for an ad this holder no longer keeps. That
                            // happens when the row was bound again and a new NativeAd replaced the
                            // old one before it loaded.
                            if (adViewHolder.nativeAd == null || adViewHolder.nativeAd != ad) {
                                return;
                            } else if (adViewHolder.adContainer == null) {
                                return;
                            }
                            // Inflate Native Ad into Container
                            adViewHolder.adLabel.setVisibility(View.GONE);
                            adViewHolder.adContainer.setVisibility(View.VISIBLE);

                            // Unregisters any earlier view binding of the ad before a new template
                            // view is rendered.
                            adViewHolder.nativeAd.unregisterView();
                            // Add the Ad view into the ad container.
                            NativeAdViewAttributes viewAttributes = new NativeAdViewAttributes(context)
                                    .setBackgroundColor(ContextCompat.getColor(context, R.color.fbAdBgColor))
                                    .setTitleTextColor(Color.WHITE)
                                    .setDescriptionTextColor(Color.LTGRAY)
                                    .setButtonColor(Color.WHITE)
                                    .setButtonTextColor(Color.BLACK);
                            View adView = NativeAdView.render(context, adViewHolder.nativeAd, viewAttributes);
                            adViewHolder.adContainer.removeAllViews();
                            // The rendered view gets a fixed height of 800 pixels and fills the
                            // width.
                            adViewHolder.adContainer.addView(adView, new ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, 800));
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                            // Native ad clicked
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                            // Native ad impression
                        }
                    };

                    NativeAd.NativeLoadAdConfig loadAdConfig = adViewHolder.nativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build();
                    adViewHolder.nativeAd.loadAd(loadAdConfig);

                } else if (MovieAdManager.isApLovAdEnabled(context)) {

                    // Maps the ids in the custom MAX layout to the ad's title, body, advertiser,
                    // icon, media, options and call-to-action views.
                    MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(R.layout.mf_native_ad_banner)
                            .setTitleTextViewId(R.id.adHeadLine)
                            .setBodyTextViewId(R.id.adBody)
                            .setAdvertiserTextViewId(R.id.adAdvertiser)
                            .setIconImageViewId(R.id.adAppIcon)
                            .setMediaContentViewGroupId(R.id.adMedia)
                            .setOptionsContentViewGroupId(R.id.admOptionView)
                            .setCallToActionButtonId(R.id.adCallToAction).build();

                    // Casts the context to Activity; setupShortsAdapter creates this adapter with
                    // the activity itself as context.
                    final MaxNativeAdView nativeAdView = new MaxNativeAdView(binder, (Activity) context);

                    final MaxNativeAdLoader nativeAdLoader = new MaxNativeAdLoader(MovieAdManager.getMaxNativeId(context, items.get(holder.getAdapterPosition()).getAdNo()), (Activity) context);
                    nativeAdLoader.loadAd(nativeAdView);
                    nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {

                        @Override
                        public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
                            // A failed MAX load falls back the same way an Audience Network error
                            // does.
                            adViewHolder.adLabel.setVisibility(View.GONE);
                            new MovieAdManager(context).showNativeBanner(adViewHolder.adContainer);
                        }

                        @Override
                        public void onNativeAdClicked(final MaxAd ad) {
                        }

                        @Override
                        public void onNativeAdLoaded(final MaxNativeAdView loadedAdView, final MaxAd loadedAd) {
                            // Each row keeps its own ad, so a load destroys only the ad this
                            // row showed before, never one still shown in another row.
                            adViewHolder.adLabel.setVisibility(View.GONE);
                            // Clean up any pre-existing native ad to prevent memory leaks.
                            if (adViewHolder.maxAd != null) {
                                nativeAdLoader.destroy(adViewHolder.maxAd);
                            }

                            // Save ad for cleanup.
                            adViewHolder.maxAd = loadedAd;

                            if (adViewHolder.adContainer != null) {
                                // Add ad view to view.
                                adViewHolder.adContainer.removeAllViews();
                                adViewHolder.adContainer.addView(loadedAdView);
                            }
                        }
                    });
                }
            }
        }

        /**
         * Sends the title, url and the adapter's language label to the detail screen through
         * launchWithAd.
         */
        public final void openShortDetail(TrailerItem item, View view) {
            String title = item.getTitle(), url = item.getUrl();
            Intent intent = new Intent(context, DetailActivityShort.class);
            intent.putExtra("videoName", title);
            intent.putExtra("videoUrl", url);
            intent.putExtra("language", language);
            intent.putExtra("Type", "Short");

            new MovieAdManager(context).launchWithAd(intent);
        }

        /**
         * Opens the banner's link with whichever app handles ACTION_VIEW for it.
         */
        public final void openAdBanner(AdBanner item, View view) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.setData(Uri.parse( item.getAdUrl() ));
            context.startActivity(browserIntent);
        }
    }

    /**
     * Opens the search dialog over the shorts list. When the list is empty, a fetch starts first;
     * the dialog gets the same list object that the fetch callback fills once the read returns.
     */
    public final void onPlayAllClicked(View view) {
        if (!shorts.isEmpty()) {
            ShortFilmSearchDialog.showSearchDialog(this, shorts, "Hindi");
        } else {
            fetchShorts();
            ShortFilmSearchDialog.showSearchDialog(this, shorts, "Hindi");
        }
    }

    /**
     * Releases the network banner that the slot holds when the screen ends.
     */
    @Override
    public void onDestroy() {
        // Child 0 is the only banner, since every loader clears the slot before adding one. It is
        // released before the superclass tears the activity down.
        MovieAdManager.destroyBanner(adFrame.getChildAt(0));
        super.onDestroy();
    }

    /**
     * Opens the given address with whichever app handles ACTION_VIEW for it.
     */
    public final void openUrl(String url, View view) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse(url));
        startActivity(browserIntent);
    }

    /**
     * Non-premium users get the ad bottom sheet on every back press. Premium users must press
     * twice within 2000 ms: a press at time t shows the toast, a second press before t + 2000
     * finishes the screen, and a press at t + 2500 shows the toast again and restarts the window.
     */
    public void handleBackPress() {
        if (!MovieAdManager.getPremCheck(this).equals(getString(R.string.premYesStr))) {
            showDialog();
        } else {
            if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
                finish();
            } else {
                Toast.makeText(getBaseContext(), "Press back again to exit", Toast.LENGTH_SHORT)
                        .show();
                lastBackPressTime = System.currentTimeMillis();
            }
        }
    }

    public static void onTokenReceived(Task<String> task) {
        if (task.isSuccessful()) {

            String token = task.getResult();
        } else {
            // IGNORED
        }
    }

    /**
     * Versions before Android 13 have no runtime notification permission, so nothing is asked
     * there. On newer versions the prompt appears only while the permission is not granted.
     */
    public final void requestNotificationPermission() {
        // ANDROID 13 WILL REQUEST FOR RUNTIME NOTIFICATION PERMISSION
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            if (checkSelfPermission(android.Manifest.permission.POST_NOTIFICATIONS) !=
                    PackageManager.PERMISSION_GRANTED) {
                String[] permission = {android.Manifest.permission.POST_NOTIFICATIONS};
                ActivityCompat
                        .requestPermissions(
                                this,
                                permission,
                                22);
            }
        }
    }

    /**
     * Builds an infinite slider over the two aligned lists; nothing happens once the activity is
     * no longer alive.
     */
    public final void setupSlider() {
        if (MovieAdManager.isContextAlive(this)) {
            SliderAdapter sliderAdapter = new SliderAdapter(this, sliderItems, sliderAds, true);
            sliderPager.setAdapter(sliderAdapter);
        }
    }

    /**
     * Picks the layout for each position by which list holds the entry there. A non-null slide
     * gives a video card; a null slide gives an ad card, filled from the ads list at the same
     * index.
     */
    public class SliderAdapter extends CachedPagerAdapter {
        public final ArrayList<WebSliderItem> slides;
        public final ArrayList<WebSliderItem> ads;
        public final int typeItem = 0;
        public final int typeAd = 1;

        public SliderAdapter(Context context, ArrayList<WebSliderItem> items, ArrayList<WebSliderItem> ads, boolean isInfinite) {
            super(context, items, isInfinite);
            this.slides = items;
            this.ads = ads;
        }

        @Override
        public int getViewType(int position) {
            if (slides.get(position) != null) {
                return typeItem;
            } else {
                return typeAd;
            }
        }

        @Override
        public View createView(int type, ViewGroup container, int position) {
            if (type == typeItem) {
                return LayoutInflater.from(context).inflate(R.layout.mf_slider_row_item, container, false);
            } else if (type == typeAd) {
                return LayoutInflater.from(context).inflate(R.layout.mf_slider_ad_banner, container, false);
            }
            return null;
        }

        @Override
        public void bindView(View view, final int position, int viewType) {
            final WebSliderItem item;

            if (slides.get(position) != null) {
                item = slides.get(position);
                ImageView sliderImageView = view.findViewById(R.id.sliderShortThumbImage);
                String url = "https://img.youtube.com/vi/" + item.getWebThumb() + "/hqdefault.jpg";
                RequestBuilder<Drawable> videoThumb = Glide.with(context)
                        .load(url).placeholder(R.drawable.mf_loading_square_image);

                videoThumb.into(sliderImageView);

                TextView languageText = view.findViewById(R.id.lang_card);
                languageText.setText(item.getWebLang());
                view.setOnClickListener(v -> {
                    openVideo(item, v);
                });
            } else {
                item = ads.get(position);
                CardView adCard = view.findViewById(R.id.slider_ad_card);
                // The ad card is shown only for sponsor entries that have a thumbnail. When a link
                // is present too, tapping opens it through GameLauncher; without a link the image
                // still shows, but the card has no click handler.
                if (item.getWebTitle().equals("otherSponsAd") && !item.getWebThumb().equals("")) {
                    if (!item.getWebSliderAdUrl().equals("") && !item.getWebThumb().equals("")) {
                        adCard.setVisibility(View.VISIBLE);
                        ImageView bannerImage = view.findViewById(R.id.sliderAdBannerImgView);
                        Glide.with(context)
                                .load(Uri.parse(item.getWebThumb()))
                                .into(bannerImage);
                        view.setOnClickListener(v -> {
                            openSponsorAd(item, v);
                        });
                    } else if (item.getWebSliderAdUrl().equals("") && !item.getWebThumb().equals("")) {
                        adCard.setVisibility(View.VISIBLE);
                        ImageView bannerImage = view.findViewById(R.id.sliderAdBannerImgView);
                        Glide.with(context)
                                .load(Uri.parse(item.getWebThumb()))
                                .into(bannerImage);
                    }
                }
            }
        }

        /**
         * Opens the slide in the detail screen. The thumb field is sent as the video url, which
         * matches how the thumbnail address is built. The launch uses startActivity directly, with
         * no ad step.
         */
        public final void openVideo(WebSliderItem item, View view) {
            String title = item.getWebTitle();
            String video = item.getWebThumb();

            Intent ytActivity = new Intent(LicenceMain.this, DetailActivityShort.class);
            ytActivity.putExtra("videoUrl", video);
            ytActivity.putExtra("videoName", title);
            ytActivity.putExtra("language", item.getWebLang());
            ytActivity.putExtra("Type", "Short");
            startActivity(ytActivity);
        }

        /**
         * Hands the sponsor link and the trimmed language field to GameLauncher under the
         * otherSponsAd type.
         */
        public final void openSponsorAd(WebSliderItem item, View view) {
            GameLauncher gameLauncher = new GameLauncher();
            gameLauncher.openGame(context, "otherSponsAd", item.getWebSliderAdUrl(), item.getWebLang().trim());
        }
    }

    /**
     * Opens the drawer from the start edge when it is closed, and closes it otherwise.
     */
    private void toggleDrawer(View view) {
        if (!drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.openDrawer(GravityCompat.START);
        } else {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    /**
     * Handles selections from both the drawer and the bottom bar, since initViews registers this
     * activity on the bottom bar too. Known drawer ids start their screens or intents. Any other
     * id, including the bottom bar items, closes the drawer and marks the matching bottom bar item
     * as checked.
     */
    @NonNull
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.nav_home) {
            // HOME ACTIVITY //
            drawerLayout.closeDrawer(GravityCompat.START);
            return true;

        } else if (item.getItemId() == R.id.mfNavGames) {
            new GameLauncher().openGame(this, "Atme", MovieAdManager.getAtGamesUrl(this), "");
            return true;

        } else if (item.getItemId() == R.id.nav_watchlist) {
            // WATCHLIST ACTIVITY //
            startActivity(new Intent(this, WatchList.class));
            return true;

        } else if (item.getItemId() == R.id.nav_subscriptions) {
            // SUBSCRIPTION ACTIVITY //
            startActivity(new Intent(this, Subscription.class));
            return true;

        } else if (item.getItemId() == R.id.nav_rate) {
            // RATE OUR APP //
            Intent rateIntent = new Intent(Intent.ACTION_VIEW);
            rateIntent.setData(Uri.parse(getResources().getString(R.string.mf_app_link)));
            startActivity(rateIntent);
            return true;

        } else if (item.getItemId() == R.id.nav_share) {
            // SHARE THIS APP //
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
            String sharebody = "\n" + getResources().getString(R.string.mf_share_message) + "\n";
            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, sharebody + "" + getString(R.string.mf_app_link));
            startActivity(Intent.createChooser(shareIntent, "choose one"));
            return true;

        } else if (item.getItemId() == R.id.nav_policy) {
            // PRIVACY POLICY ACTIVITY //
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.setData(Uri.parse(MovieAdManager.getPolicyUrl(this)));
            startActivity(browserIntent);
            return true;

        } else if (item.getItemId() == R.id.nav_settings) {
            // ANDROID DEVICE SETTINGS
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                // Android 8 and later get the app's notification settings page; earlier versions
                // get the general app details page instead.
                final Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                startActivity(intent);

            } else {
                // IF LOWER VERSION
                final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        .setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
            }

            return true;
        } else if (item.getItemId() == R.id.nav_safety) {
            SafetyTipDialog.showIfDue(this, false);
            return true;

        } else {
            // CLOSE DRAWER
            drawerLayout.closeDrawer(GravityCompat.START);
            selectNavItem(item.getItemId());
            return true;
        }
    }

    /**
     * Checks the menu item whose id matches and unchecks every other item in the bottom bar.
     */
    public final void selectNavItem(int id) {
        Menu menu = bottomNav.getMenu();
        int size = menu.size();

        for (int i = 0; i < size; i++) {
            MenuItem item = menu.getItem(i);
            item.setChecked(item.getItemId() == id);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // setSelectedItemId goes through the selection listener, so this passes through the last
        // branch of onNavigationItemSelected and marks the short films tab again on each resume.
        bottomNav.setSelectedItemId(R.id.nav_short_films);

        // When MovieAdManager.directInterShown is set and Google ads are off, the intent stored in
        // MovieAdManager.pendingIntent is started here. The flag is cleared first, so a later
        // resume does not start the same intent again.
        if (!MovieAdManager.isGAdEnabled(this) && MovieAdManager.directInterShown) {
            MovieAdManager.directInterShown = false;
            startActivity(MovieAdManager.pendingIntent);
        }

        // The first resume after onCreate skips this, because initHistoryList has just loaded the
        // history. After any stop the flag stays set, so every later resume reloads from the
        // database.
        if (needsRefresh) {
            showHistory();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        needsRefresh = true;
    }

    /**
     * Shows the ad bottom sheet that serves as the exit prompt for non-premium users.
     */
    public final void showDialog() {
        AdBottomSheetFragment bottomSheetFragment = new AdBottomSheetFragment(this);
        bottomSheetFragment.show(getSupportFragmentManager(), bottomSheetFragment.getTag());
    }

    /**
     * Takes a View so it can act as a click handler; it opens the watch list through launchWithAd.
     */
    public void openFavActivity(View view) {
        Intent wishIntent = new Intent(this, WatchList.class);
        new MovieAdManager(this).launchWithAd(wishIntent);
    }

    /**
     * Marks the games tab, which also goes through onNavigationItemSelected. For non-premium
     * users, the MAX interstitial is shown when the period check passes and the ad is ready, and
     * MainActivity.gameAdShown is set before it shows. In every other case the game opens
     * directly.
     */
    public void openGameAct(View view) {
        bottomNav.setSelectedItemId(R.id.nav_games);

        if (!MovieAdManager.getPremCheck(this).equals(getString(R.string.premYesStr))) {
            if (MovieAdManager.isPeriodFElapsed(this) && MovieAdManager.maxInterstitialAd != null && MovieAdManager.maxInterstitialAd.isReady()) {
                MainActivity.gameAdShown = true;
                try {
                    MovieAdManager.maxInterstitialAd.showAd(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                GameLauncher gameLauncher = new GameLauncher();
                gameLauncher.openGame(this, "Qureka", "", "");
            }

        } else {
            GameLauncher gameLauncher = new GameLauncher();
            gameLauncher.openGame(this, "Qureka", "", "");
        }
    }

    public void openSubActivity(View view) {
        startActivity(new Intent(this, Subscription.class));
    }

    /**
     * Binds the toolbar, bottom bar, header, progress bar, play-all button, shorts list and
     * slider. onCreate calls it before anything that uses these fields.
     */
    public void initViews() {
        toolbar = findViewById(R.id.toolbar);
        bottomNav = findViewById(R.id.bottomNav);
        // Registers this activity on the bottom bar as well, so bottom bar taps reach
        // onNavigationItemSelected.
        bottomNav.setOnNavigationItemSelectedListener(this);
        setSupportActionBar(toolbar);
        adLoadingText = findViewById(R.id.adLabel);
        headerImage = findViewById(R.id.imageView);
        if (MovieAdManager.isContextAlive(this)) {
            try {
                // The header plays the play-all logo as an animated GIF, and only while the
                // activity is alive; a load exception is printed and ignored.
                Glide.with(this).asGif().load(R.drawable.mf_ic_play_all_logo).into(headerImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        loadingProgress = findViewById(R.id.sfShortLoadingProgress);
        fab = findViewById(R.id.mfFabPlayAll);

        /*  SHORTS LIST */
        shortsList = findViewById(R.id.shortRecView);
        shortsList.hasFixedSize();

        sliderPager = findViewById(R.id.previewSlider);
    }

}
