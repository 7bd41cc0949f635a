/*
 * Shows the trailers of one language, read once from a Firebase location named by the dbName
 * extra, in a two-column grid below a banner ad slot. onCreate finds the views, chooses the banner
 * source and then starts loadTrailers. The banner is either a stored personal image or the first
 * enabled network among Yandex, Facebook, AdMob and AppLovin, and Facebook, AdMob and Yandex
 * failures fall back to AppLovin. For non-premium users, loadTrailers builds trailerRows with
 * full-width ad rows between the trailers. When personal native ads are on, it also builds an
 * allAds list that lines up with those rows. The inner TrailerAdapter draws video and ad rows from
 * these lists and opens a chosen trailer through MovieAdManager.launchWithAd.
 */
package movietrailers.bollywood.hollywood.movies.movieshd.activities;

import movietrailers.bollywood.hollywood.movies.movieshd.R;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import app.ads.MovieAdManager;
import app.ads.TrailerSearchDialog;

import listeners.AppLovinAdListener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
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
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdViewAttributes;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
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

import movietrailers.bollywood.hollywood.movies.movieshd.model.AdBanner;
import movietrailers.bollywood.hollywood.movies.movieshd.model.MovieItem;

/**
 * Activity that holds the screen's views, the loaded lists and the inner adapter. The Firebase
 * callback uses rvList, progressBar and fab, and onCreate finds all three before loadTrailers
 * starts.
 */
public class TrailerLangDetails extends AppCompatActivity {

    /**
     * Slot that every banner loader here clears and refills, so only the last loaded banner stays
     * in it. onDestroy passes its first child to MovieAdManager.destroyBanner.
     */
    public FrameLayout adContainer;
    /**
     * Whole banner area. It is hidden for premium users and when an AppLovin banner fails to
     * display.
     */
    public RelativeLayout bannerLayout;
    /**
     * Label shown in the banner slot until an ad appears. Each loader hides it once its ad or
     * image is shown.
     */
    public TextView adLabel;
    public ProgressBar progressBar;
    public RecyclerView rvList;
    public FloatingActionButton fab;
    /**
     * Language from the "lang" extra, used in the title text and passed to the search dialog.
     */
    public String lang;
    /**
     * Key from the "dbName" extra, which MovieAdManager.getRefByKey turns into the Firebase query.
     */
    public String dbName;
    /**
     * Trailers in display order with no ad rows. The search dialog and the premium adapter both
     * use this list.
     */
    public final ArrayList<MovieItem> trailers = new ArrayList<>();
    /**
     * Display rows for non-premium users: trailers with ad rows inserted. It stays empty for
     * premium users.
     */
    public final ArrayList<MovieItem> trailerRows = new ArrayList<>();

    /**
     * Clears both lists and then reads the query once. All list building and adapter setup happen
     * inside the callback, so the grid has no adapter until the read answers.
     */
    private void loadTrailers() {
        trailers.clear();
        trailerRows.clear();

        // Pool of stored personal ads, repeated until it covers enough ad rows.
        ArrayList<AdBanner> persAds = new ArrayList<>();
        // Holds one entry per row of trailerRows: a stored ad at each ad row and an empty
        // placeholder at each trailer row. This lets the adapter read an ad by the same position
        // as its row.
        ArrayList<AdBanner> allAds = new ArrayList<>();

        // The query comes from MovieAdManager for this screen's dbName key.
        Query ref = new MovieAdManager().getRefByKey(dbName);
        // keepSynced(true) makes the Firebase client keep this location cached locally and up to
        // date, so the single read can be answered from that cache.
        ref.keepSynced(true);
        // A single-value listener fires once with the whole result and then detaches.
        ref.addListenerForSingleValueEvent(new ValueEventListener() {

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // Only title, url and lang are copied from each child into a fresh item.
                for (DataSnapshot data : dataSnapshot.getChildren()) {
                    MovieItem tempTrailer = new MovieItem();
                    MovieItem trailer = data.getValue(MovieItem.class);
                    tempTrailer.title = trailer.getTitle();
                    tempTrailer.url = trailer.getUrl();
                    tempTrailer.lang = trailer.getLang();

                    trailers.add(tempTrailer);
                }
                // Reverses the order in which the children arrived, so the last child is shown
                // first.
                Collections.reverse(trailers);
                // Index of the next ad slot for the personal-ad pass. It starts at 2 and steps by
                // 16, matching adPosition below.
                int bannerPosition = 2;

                // Ad rows are built only when the stored premium check differs from the
                // premium_value string.
                if (!MovieAdManager.getPremCheck(TrailerLangDetails.this).equals(getString(R.string.premium_value))) {

                    if (new MovieAdManager(TrailerLangDetails.this).isPersNative()) {
                        // The stored list is appended repeatedly until the pool holds more than
                        // max entries. For example, 40 trailers give 40 / 16 + 5 = 7, so the pool
                        // ends with at least 8 entries, more than the 3 ad rows (before trailers
                        // 2, 18 and 34) that 40 trailers need. A missing or empty stored list
                        // leaves the pool empty.
                        int max = trailers.size() / 16 + 5;

                        // The pool is read as a JSON list of AdBanner from the persNative key. The
                        // prefs handle is kept in MovieAdManager's static field.
                        MovieAdManager.adPrefs = getSharedPreferences(MovieAdManager.nativePrefName, Context.MODE_PRIVATE);
                        Gson gson = new Gson();
                        String json = MovieAdManager.adPrefs.getString("persNative", "");
                        Type type = new TypeToken<ArrayList<AdBanner>>() {}.getType();
                        ArrayList<AdBanner> temp = gson.fromJson(json, type);
                        // The null and empty checks stop a missing or empty stored list from
                        // looping forever. Each pass appends the whole stored list.
                        while (temp != null && !temp.isEmpty() && persAds.size() <= max) {
                            persAds.addAll(temp);
                        }

                        // i indexes persAds and k walks the trailer indexes, in step with the loop
                        // below that builds trailerRows.
                        int i = 0;
                        int k = 0;
                        // The loop ends after one pass over the trailers, or at once when the pool
                        // is empty. An empty pool leaves allAds empty, and the adapter then uses
                        // network native ads.
                        while (k < trailers.size() && !persAds.isEmpty()) {

                            // A real ad goes in ahead of trailer k's placeholder when k is an ad
                            // position. For example, k = 2 puts persAds[0] at allAds index 2 and
                            // the placeholder at index 3. This matches trailerRows, where the ad
                            // row is index 2 and trailer 2 is index 3.
                            if (k != 0 && k == bannerPosition) {
                                allAds.add(persAds.get(i));
                                i++;
                                bannerPosition = bannerPosition + 16;
                            }

                            //temp ad for pers_ad
                            AdBanner tempAd = new AdBanner("", "");
                            // The placeholder sits at the trailer's row. bindViewHolder reads
                            // adItems only for ad rows, so these entries are never drawn.
                            allAds.add(tempAd);
                            k++;
                        }
                    }

                    // an ad row goes before trailer 2 and then before every 16th trailer after it
                    int adPosition = 2,adNo=0;
                    // Each trailer becomes a new non-ad row, with ad rows slotted in before it.
                    // For example, 20 trailers give 22 rows, with ad rows at indexes 2 and 19.
                    for (int i = 0; i < trailers.size(); i++) {
                        MovieItem tempTrailer = trailers.get(i);
                        if (i != 0 && i == adPosition) {
                            // adNo numbers the ad rows 1, 2, 3, 1, 2, 3 and so on, so the ads before
                            // trailers 2, 18, 34 and 50 get adNo 1, 2, 3 and 1. The adapter uses
                            // it to pick the native ad unit.
                            adNo = adNo + 1;
                            // Ad rows carry an empty url, title and lang, the ad flag true, and
                            // adNo for the adapter.
                            MovieItem tempAd = new MovieItem("", "", "", true, adNo);
                            trailerRows.add(tempAd);
                            // Reset to 0 so the next ad row gets 1 again.
                            if (adNo == 3)
                                adNo = 0;
                            adPosition = adPosition + 16;
                        }

                        // Uses the four-argument constructor with the ad flag false.
                        MovieItem trailerRow = new MovieItem(tempTrailer.getUrl(), tempTrailer.getTitle(), tempTrailer.getLang(), false);
                        trailerRows.add(trailerRow);

                    }
                }

                // Two columns, scrolling vertically.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(TrailerLangDetails.this, 2, LinearLayoutManager.VERTICAL, false);
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

                    @Override
                    public int getSpanSize(int position) {
                        // Ad rows span both columns and trailers take one. The premium check comes
                        // first, so for premium users the empty trailerRows list is never indexed.
                        return !MovieAdManager.getPremCheck(TrailerLangDetails.this).equals(getString(R.string.premium_value)) && trailerRows.get(position).isAd() ? 2 : 1;
                    }

                });

                rvList.setLayoutManager(gridLayoutManager);
                // The progress bar is hidden and the fab shown only once the read has answered.
                progressBar.setVisibility(View.INVISIBLE);
                fab.setVisibility(View.VISIBLE);
                // Non-premium users get trailerRows, paired with allAds only when personal native
                // ads are on. Premium users get the plain trailers list.
                if (!MovieAdManager.getPremCheck(TrailerLangDetails.this).equals(getString(R.string.premium_value))) {

                    if (new MovieAdManager(TrailerLangDetails.this).isPersNative()) {
                        // allAds may be empty here; the adapter's ad rows then fall back to
                        // network native ads.
                        TrailerAdapter adapter = new TrailerAdapter(TrailerLangDetails.this, trailerRows, allAds);
                        rvList.setAdapter(adapter);
                    }
                    else {
                        TrailerAdapter adapter = new TrailerAdapter(TrailerLangDetails.this, trailerRows);
                        rvList.setAdapter(adapter);
                    }
                }
                else {
                    TrailerAdapter adapter = new TrailerAdapter(TrailerLangDetails.this, trailers);
                    rvList.setAdapter(adapter);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // On a failed read no adapter is set and the grid stays empty. Only the progress
                // bar and the fab change.
                progressBar.setVisibility(View.INVISIBLE);
                fab.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Facebook banner, height 50. On any load error it falls back to the AppLovin banner when that
     * is enabled. On success it hides the ad label shown in the slot.
     */
    private void loadFacebookBanner() {
        AdView adView = new AdView(this, MovieAdManager.getFbBannerId(this), AdSize.BANNER_HEIGHT_50);
        // The slot is cleared first so that only this banner remains in it.
        adContainer.removeAllViews();
        adContainer.addView(adView);

        AdListener adListener = new AdListener() {

            @Override
            public void onError(Ad ad, AdError adError) {
                if (MovieAdManager.isApLovAdEnabled(TrailerLangDetails.this))
                    loadAppLovinBanner();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                adLabel.setVisibility(View.GONE);
            }

            @Override
            public void onAdClicked(Ad ad) {}

            @Override
            public void onLoggingImpression(Ad ad) {}
        };

        // The listener is attached through the load config, so it receives the result of this
        // load.
        adView.loadAd(adView.buildLoadAdConfig().withAdListener(adListener).build());
    }

    /**
     * Loads an AdMob adaptive banner sized to the screen width. On any load failure it falls back
     * to the AppLovin banner when that is enabled, and on success it hides the ad label.
     */
    private void loadAdMobBanner() {
        com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(this);
        adView.setAdUnitId(MovieAdManager.getGBannerId(this));
        adView.setAdSize(createAdMobSize());
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adContainer.removeAllViews();
        adContainer.addView(adView);

        adView.setAdListener(new com.google.android.gms.ads.AdListener() {

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                if (MovieAdManager.isApLovAdEnabled(TrailerLangDetails.this))
                    loadAppLovinBanner();
            }

            @Override
            public void onAdLoaded() {
                adLabel.setVisibility(View.GONE);
            }

        });

    }

    /**
     * Converts the screen width from pixels to dp, the unit the adaptive size call takes. For
     * example, 1080 px at density 3.0 gives 360 dp. The cast truncates, so 1080 px at density 2.75
     * gives 392, not 392.7.
     */
    private com.google.android.gms.ads.AdSize createAdMobSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Works out the Yandex sticky banner width in dp from the slot's own width. For example, 1080
     * px at density 2.75 rounds to 393.
     */
    private BannerAdSize createStickyBannerSize() {

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int adWidthPixels = adContainer.getWidth();

        // The slot's width is 0 before layout, so the screen width is used instead.
        if (adWidthPixels == 0)
            adWidthPixels = displayMetrics.widthPixels;

        int adWidth = Math.round(adWidthPixels / displayMetrics.density);
        return BannerAdSize.stickySize(this, adWidth);
    }

    /**
     * Hands the url to the app that handles ACTION_VIEW for it.
     */
    private void openUrl(String url, View view) {
        Intent webIntent = new Intent(Intent.ACTION_VIEW);
        webIntent.setData(Uri.parse(url));
        startActivity(webIntent);
    }

    /**
     * The back button simply closes this screen.
     */
    private void onBackClicked(View view) {finish();}

    /**
     * Search runs over the trailers list, which holds no ad rows.
     */
    private void onSearchClicked(View view) {
        TrailerSearchDialog.showSearchDialog(this, trailers, lang);
    }

    /**
     * Shows the personal banner: an image from persBannerImg, sized like an AdMob adaptive banner,
     * that opens persBannerUrl when tapped. Both keys fall back to default string resources when
     * missing.
     */
    private void loadBannerImage() {
        // Stored in MovieAdManager's static field before the reads below.
        MovieAdManager.sharedPrefs = getSharedPreferences(MovieAdManager.bannerPrefName, Context.MODE_PRIVATE);

        // The banner is built only when MovieAdManager.isContextAlive passes for this activity.
        if (MovieAdManager.isContextAlive(this)) {

            try {
                String bannerUrl = MovieAdManager.sharedPrefs.getString("persBannerImg", getString(R.string.default_banner_img));
                String link = MovieAdManager.sharedPrefs.getString("persBannerUrl", getString(R.string.default_banner_url));

                ImageView bannerView = new ImageView(this);
                com.google.android.gms.ads.AdSize mSize = createAdMobSize();
                bannerView.setLayoutParams(new FrameLayout.LayoutParams(mSize.getWidthInPixels(this), mSize.getHeightInPixels(this)));
                Glide.with(this)
                        .load(bannerUrl)
                        .listener(new RequestListener() {

                            @Override
                            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                // onReady only hides the label and returns false, so Glide still
                                // puts the drawable into the view.
                                return onReady((Drawable) resource, model, target, dataSource, isFirstResource);
                            }

                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                                // Returning false leaves Glide's own failure handling in place,
                                // and the label stays visible.
                                return false;
                            }

                            public boolean onReady(Drawable resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                // The ad label is hidden only on success; on failure it stays
                                // visible.
                                adLabel.setVisibility(View.GONE);
                                return false;
                            }

                        })
                        .into(bannerView);
                adContainer.removeAllViews();
                adContainer.addView(bannerView);
                // The link is read once when the banner is built, so each tap opens that value.
                bannerView.setOnClickListener(b -> openUrl(link, b));

            } catch (Exception e) {e.printStackTrace();}
        }

    }

    /**
     * Loads a Yandex banner of the given size. On failure it falls back to the AppLovin banner
     * when that is enabled.
     */
    private void loadYandexBanner(BannerAdSize adSize) {

        final BannerAdView bannerView = new BannerAdView(this);
        bannerView.setAdSize(adSize);
        bannerView.setAdUnitId(new MovieAdManager().getYdxBannerId(this));
        bannerView.setBannerAdEventListener(new BannerAdEventListener() {

            @Override
            public void onAdLoaded() {
                adLabel.setVisibility(View.GONE);
                // If the load finishes after the activity was destroyed, the banner is released at
                // once.
                if (isDestroyed()) {

                    if (bannerView != null)
                        bannerView.destroy();
                }
            }

            @Override
            public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {
                if (MovieAdManager.isApLovAdEnabled(TrailerLangDetails.this))
                    loadAppLovinBanner();
            }

            @Override
            public void onAdClicked() {}

            @Override
            public void onLeftApplication() {}

            @Override
            public void onReturnedToApplication() {}

            @Override
            public void onImpression(@Nullable ImpressionData impressionData) {}

        });

        // The request starts before the view is put into the slot.
        com.yandex.mobile.ads.common.AdRequest adRequest = new com.yandex.mobile.ads.common.AdRequest.Builder().build();
        bannerView.loadAd(adRequest);
        adContainer.removeAllViews();
        adContainer.addView(bannerView);

    }

    /**
     * Facebook, AdMob and Yandex failures fall back to this banner, and it has no fallback of its
     * own. When it fails to display, it hides the whole banner area.
     */
    private void loadAppLovinBanner() {
        MaxAdView adView = new MaxAdView(MovieAdManager.getMaxBannerId(this), this);

        adView.setListener(new AppLovinAdListener() {

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                bannerLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                adLabel.setVisibility(View.GONE);
            }

        });

        // Height comes from the banner_height dimension and the width fills the slot.
        int height = getResources().getDimensionPixelSize(R.dimen.banner_height);
        adView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
        adContainer.removeAllViews();
        adContainer.addView(adView);
        adView.loadAd();
    }

    /**
     * Holds the Yandex banner back until the slot has been laid out, so createStickyBannerSize can
     * read the slot's real width.
     */
    private void addLayoutListener() {

        ViewTreeObserver viewTreeObserver = adContainer.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the banner loads once rather than on every
                // later layout pass.
                adContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                BannerAdSize adSize = createStickyBannerSize();
                loadYandexBanner(adSize);
            }

        });

    }

    /**
     * Reads the extras, sets up the banner and then the list. loadTrailers relies on progressBar,
     * rvList and fab, all of which are found before it is called.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lang_details_layout);
        dbName = getIntent().getStringExtra("dbName");
        lang = getIntent().getStringExtra("lang");
        String title = lang + " Trailers";

        adContainer = findViewById(R.id.ad_container);
        bannerLayout = findViewById(R.id.banner_layout);
        adLabel = findViewById(R.id.banner_title);
        fab = findViewById(R.id.fab);

        // Non-premium users get either the personal banner image or the first enabled network
        // banner, checked in the order Yandex, Facebook, AdMob, AppLovin. Premium users have the
        // banner area hidden.
        if (!MovieAdManager.getPremCheck(TrailerLangDetails.this).equals(getString(R.string.premium_value))) {

            if (!new MovieAdManager(this).isPersBanner()) {

                if (MovieAdManager.isYdxAdEnabled(this))
                    addLayoutListener();

                else if (MovieAdManager.isFbAdEnabled(this))
                    loadFacebookBanner();

                else if (MovieAdManager.isGAdEnabled(this))
                    loadAdMobBanner();

                else if (MovieAdManager.isApLovAdEnabled(this))
                    loadAppLovinBanner();
            }

            else
                loadBannerImage();
        }

        else
            bannerLayout.setVisibility(View.GONE);

        progressBar = findViewById(R.id.progress_bar);
        // Stays visible until the Firebase read answers, either way.
        progressBar.setVisibility(View.VISIBLE);
        ImageView backBtn = findViewById(R.id.back_button);
        backBtn.setOnClickListener(this::onBackClicked);
        TextView titleText = findViewById(R.id.title_text);
        titleText.setText(title);
        rvList = findViewById(R.id.recycler_view);
        rvList.hasFixedSize();
        loadTrailers();
        fab.setOnClickListener(view -> onSearchClicked(view));
    }

    @Override
    public void onResume() {
        super.onResume();

        // When AdMob is off and MovieAdManager.directInterShown is set, the pending intent is
        // started on returning to this screen. The flag is cleared first so that later resumes do
        // not start it again.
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
        MovieAdManager.destroyBanner(adContainer.getChildAt(0));
        super.onDestroy();
    }


    /**
     * Adapter for either list. Rows flagged as ads get AdViewHolder and all others get
     * VideoViewHolder.
     */
    public class TrailerAdapter extends RecyclerView.Adapter {
        public final ArrayList<MovieItem> items;
        /**
         * View type ids returned by getItemViewType and matched in onCreateViewHolder and
         * bindViewHolder.
         */
        public int videoViewType = 0, adViewType = 1;
        /**
         * Null when the two-argument constructor is used.
         */
        public ArrayList<AdBanner> adItems;
        public Activity activity;

        /**
         * Used when personal native ads are off, so adItems stays null.
         */
        public TrailerAdapter(Activity activity, ArrayList<MovieItem> items) {
            this.activity = activity;
            this.items = items;
        }

        /**
         * adItems must be index-aligned with items, because bindViewHolder reads it at the same
         * adapter position.
         */
        public TrailerAdapter(Activity activity, ArrayList<MovieItem> items, ArrayList<AdBanner> adItems) {
            this.activity = activity;
            this.items = items;
            this.adItems = adItems;
        }

        @Override
        public int getItemViewType(int position) {
            // The view type follows the item's ad flag.
            MovieItem movieItem = items.get(position);
            if (movieItem.isAd()) return adViewType;
            return videoViewType;
        }

        @NonNull
        @Override
        public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            BaseViewHolder result = null;
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());

            // Video rows use trailer_row_container and ad rows use main_ad_row.
            if (viewType == videoViewType) {
                View v = inflater.inflate(R.layout.trailer_row_container, parent, false);
                result = new VideoViewHolder(v);
            }

            else if (viewType == adViewType) {
                View view = inflater.inflate(R.layout.main_ad_row, parent, false);
                result = new AdViewHolder(view);
            }
            return result;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Safe to cast because every holder built in onCreateViewHolder extends
            // BaseViewHolder.
            BaseViewHolder baseHolder = (BaseViewHolder) holder;
            this.bindViewHolder(baseHolder, position);
        }

        /**
         * Binds by the holder's view type and reads the item at getAdapterPosition rather than at
         * the position passed in.
         */
        public void bindViewHolder(BaseViewHolder holder, int position) {

            if (holder.getItemViewType() == videoViewType) {
                MovieItem movieItem = items.get(holder.getAdapterPosition());
                VideoViewHolder rowHolder = (VideoViewHolder) holder;
                rowHolder.titleView.setText(movieItem.getTitle());
                rowHolder.titleView.setSelected(true);
                rowHolder.langView.setText(movieItem.getLang());
                rowHolder.langView.setSelected(true);
                rowHolder.loadThumbnail(movieItem.getUrl());
                // A tap opens the trailer bound to this row.
                rowHolder.itemView.setOnClickListener(b -> openVideo(movieItem, b));
            }

            else if (holder.getItemViewType() == adViewType) {
                AdViewHolder adViewHolder = (AdViewHolder) holder;

                // Personal native ads are used only when they are turned on, the list is not empty
                // and the row has its container. Otherwise the first enabled of Facebook and
                // AppLovin native ads fills the row.
                if (new MovieAdManager(this.activity).isPersNative() && !adItems.isEmpty() && adViewHolder.adContainer != null) {
                    // Read at the row's own index, which lines up because loadTrailers builds
                    // allAds in step with trailerRows.
                    AdBanner adBanner = adItems.get(holder.getAdapterPosition());
                    if (MovieAdManager.isContextAlive(this.activity)) {

                        try {
                            ImageView bannerView = new ImageView(this.activity);
                            int height = this.activity.getResources().getDimensionPixelSize(R.dimen.pers_native_height);
                            bannerView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
                            // The container is cleared first, since a recycled row may still hold
                            // an earlier ad.
                            adViewHolder.adContainer.removeAllViews();
                            adViewHolder.adContainer.addView(bannerView);

                            Glide.with(this.activity)
                                    .load(adBanner.getAdImg())
                                    .listener(new RequestListener() {

                                        @Override
                                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                            return onReady((Drawable) resource, model, target, dataSource, isFirstResource);
                                        }

                                        @Override
                                        public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                                            return false;
                                        }

                                        public boolean onReady(Drawable resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                            adViewHolder.adLabel.setVisibility(View.GONE);
                                            return false;
                                        }

                                    })
                                    .into(bannerView);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    // The click is set on the container even if the image load is skipped or
                    // fails.
                    adViewHolder.adContainer.setOnClickListener(b -> openAdUrl(adBanner, b));
                }

                else if (MovieAdManager.isFbAdEnabled(this.activity)) {
                    // The Facebook placement is chosen by the row's adNo, 1 to 3. The ad is kept
                    // on the holder so its callbacks can tell whether it is still this row's
                    // current ad.
                    adViewHolder.nativeAd = new NativeAd(this.activity, MovieAdManager.getFbNativeId(this.activity, items.get(holder.getAdapterPosition()).getAdNo()));
                    NativeAdListener nativeAdListener = new NativeAdListener() {

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            // On error the label is hidden and, if the activity is still alive,
                            // MovieAdManager fills the container with its native banner.
                            adViewHolder.adLabel.setVisibility(View.GONE);
                            if (MovieAdManager.isContextAlive(activity)) {
                                MovieAdManager adManager = new MovieAdManager(activity);
                                adManager.showNativeBanner(adViewHolder.adContainer);
                            }
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {

                            // Ignores a loaded ad that the holder no longer owns, as when a
                            // recycled row has already requested a newer ad.
                            if (adViewHolder.nativeAd == null || adViewHolder.nativeAd != ad || adViewHolder.adContainer == null)  return;

                            adViewHolder.adLabel.setVisibility(View.GONE);
                            adViewHolder.adContainer.setVisibility(View.VISIBLE);
                            // unregisterView drops the ad's ties to any earlier view before it is
                            // rendered again.
                            adViewHolder.nativeAd.unregisterView();
                            NativeAdViewAttributes attributes = new NativeAdViewAttributes(activity).setBackgroundColor(ContextCompat.getColor(activity, R.color.native_ad_background))
                                    .setTitleTextColor(Color.WHITE).setDescriptionTextColor(Color.LTGRAY)
                                    .setButtonColor(Color.WHITE).setButtonTextColor(Color.BLACK);
                            View adView = NativeAdView.render(activity, adViewHolder.nativeAd, attributes);
                            adViewHolder.adContainer.removeAllViews();
                            // The rendered view fills the width at a fixed height of 800 pixels.
                            adViewHolder.adContainer.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 800));
                        }

                        @Override
                        public void onAdClicked(Ad ad) {}

                        @Override
                        public void onLoggingImpression(Ad ad) {}

                        @Override
                        public void onMediaDownloaded(Ad ad) {}

                    };

                    adViewHolder.nativeAd.loadAd(adViewHolder.nativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());
                }

                else if (MovieAdManager.isApLovAdEnabled(this.activity)) {
                    // Maps the ids in the applovin_native layout onto the parts of a Max native
                    // ad.
                    MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(R.layout.applovin_native)
                            .setTitleTextViewId(R.id.ad_headline).setBodyTextViewId(R.id.ad_body)
                            .setAdvertiserTextViewId(R.id.ad_advertiser).setIconImageViewId(R.id.ad_app_icon)
                            .setMediaContentViewGroupId(R.id.media_view_container).setOptionsContentViewGroupId(R.id.app_info)
                            .setCallToActionButtonId(R.id.ad_call_to_action).build();

                    MaxNativeAdView nativeView = new MaxNativeAdView(binder, this.activity);
                    // The Max placement is chosen by the row's adNo, as with Facebook.
                    MaxNativeAdLoader nativeAdLoader = new MaxNativeAdLoader(MovieAdManager.getMaxNativeId(this.activity, items.get(holder.getAdapterPosition()).getAdNo()), this.activity);
                    nativeAdLoader.loadAd(nativeView);
                    nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {

                        @Override
                        public void onNativeAdLoaded(@Nullable MaxNativeAdView nativeAdView, MaxAd ad) {
                            adViewHolder.adLabel.setVisibility(View.GONE);
                            // Each row keeps its own ad: a recycled row destroys the ad it showed
                            // before keeping the new one.
                            if (adViewHolder.appLovinAd != null)
                                nativeAdLoader.destroy(adViewHolder.appLovinAd);

                            adViewHolder.appLovinAd = ad;
                            if (adViewHolder.adContainer != null) {
                                adViewHolder.adContainer.removeAllViews();
                                adViewHolder.adContainer.addView(nativeAdView);
                            }
                        }

                        @Override
                        public void onNativeAdLoadFailed(String adUnitId, MaxError error) {
                            // On failure MovieAdManager's native banner fills the row instead.
                            adViewHolder.adLabel.setVisibility(View.GONE);
                            MovieAdManager adManager = new MovieAdManager(activity);
                            adManager.showNativeBanner(adViewHolder.adContainer);
                        }

                        @Override
                        public void onNativeAdClicked(MaxAd ad) {}

                    });

                }
            }
        }

        @Override
        public int getItemCount() {
            // Counts every row, ad rows included.
            return items.size();
        }

        //------------------------------------------------------video view code------------------------------------------------------//
        public final void openVideo(MovieItem movieItem, View view) {
            String title = movieItem.getTitle();
            String videoUrl = movieItem.getUrl();
            String language = movieItem.getLang();

            Intent detailIntent = new Intent(TrailerLangDetails.this, DetailActivityShort.class);
            detailIntent.putExtra("videoName", title);
            detailIntent.putExtra("videoUrl", videoUrl);
            detailIntent.putExtra("language", language);
            detailIntent.putExtra("Type", "Trailer");
            new MovieAdManager(this.activity).launchWithAd(detailIntent);
        }

        /**
         * Common base that lets onCreateViewHolder return either holder type.
         */
        public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
            public BaseViewHolder(@NonNull View itemView) {
                super(itemView);
            }
        }

        /**
         * Trailer row showing the title and language text.
         */
        public class VideoViewHolder extends BaseViewHolder {
            public TextView titleView, langView;

            public VideoViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.row_title);
                langView = itemView.findViewById(R.id.row_lang);
            }

            /**
             * Treats url as a YouTube video id and loads that video's hqdefault thumbnail from the
             * public YouTube image host. The placeholder drawable shows while loading and on
             * error.
             */
            public void loadThumbnail(String url) {
                String thumbnailUrl = "https://img.youtube.com/vi/" + url + "/hqdefault.jpg";
                ImageView thumbnail = this.itemView.findViewById(R.id.row_thumbnail);

                if (MovieAdManager.isContextAlive(TrailerLangDetails.this)) {
                    try {
                        Glide.with(TrailerLangDetails.this)
                                .load(thumbnailUrl)
                                .placeholder(R.drawable.placeholder)
                                .error(R.drawable.placeholder)
                                .listener(new RequestListener() {

                                    @Override
                                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                        return onReady((Drawable) resource, model, target, dataSource, isFirstResource);
                                    }

                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                                        return false;
                                    }

                                    // Returning false lets Glide place the image itself.
                                    public boolean onReady(Drawable resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                        return false;
                                    }

                                })
                                .into(thumbnail);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }

        //-----------------------------------------------------ad view code--------------------------------------------------------//
        public class AdViewHolder extends BaseViewHolder {
            public final TextView adLabel;
            public final FrameLayout adContainer;
            /**
             * The Facebook ad this row last requested, compared against in onAdLoaded.
             */
            public NativeAd nativeAd;
            /**
             * The Max ad last shown in this row, destroyed when a newer one loads.
             */
            public MaxAd appLovinAd;

            public AdViewHolder(View view) {
                super(view);
                adLabel = view.findViewById(R.id.ad_loading_text);
                adContainer = view.findViewById(R.id.native_ad_container);
            }
        }

        /**
         * Opens the ad's url with ACTION_VIEW through the adapter's activity.
         */
        private void openAdUrl(AdBanner adBanner, View view) {
            Intent webIntent = new Intent(Intent.ACTION_VIEW);
            webIntent.setData(Uri.parse(adBanner.getAdUrl()));
            this.activity.startActivity(webIntent);
        }
    }
}
