/*
 * Shows a two-column grid of short films for one language, read once from a Firebase database
 * path, with a banner slot above it and, for non-premium users, full-width ad rows mixed into the
 * grid. onCreate fills the banner slot from the first enabled ad source and starts loadTrailers.
 * The load callback shuffles the films, builds the shown list and a matching list of personal
 * banners, and hands both to ItemAdapter. The adapter picks a row type for each item. It binds
 * either a thumbnail card that opens the detail screen, or an ad row filled from a personal image,
 * Facebook or AppLovin. The search button opens a dialog over the loaded films.
 */
package movietrailers.bollywood.hollywood.movies.movieshd.activities;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import app.ads.MovieAdManager;
import app.ads.ShortFilmSearchDialog;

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
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdViewAttributes;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yandex.mobile.ads.banner.BannerAdEventListener;
import com.yandex.mobile.ads.banner.BannerAdSize;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;

import java.util.ArrayList;
import java.util.Collections;

import movietrailers.bollywood.hollywood.movies.movieshd.R;
import movietrailers.bollywood.hollywood.movies.movieshd.model.AdBanner;
import movietrailers.bollywood.hollywood.movies.movieshd.model.TrailerItem;

public class ShortFilmLang extends AppCompatActivity {

    private RecyclerView recyclerView;
    String dbName,language;
    /**
     * Films in shuffled order. Premium users see this list directly, and the search dialog
     * receives this same list object from both branches of onFab.
     */
    private final ArrayList<TrailerItem> trailers = new ArrayList<>();
   /**
    * Films with ad rows placed between them; this is the list the adapter shows to non-premium
    * users.
    */
   private final ArrayList<TrailerItem> adItems = new ArrayList<>();
    private FloatingActionButton fab;
    /**
     * Holds at most one banner view, because each show method clears it before adding; onDestroy
     * releases whatever sits at child 0.
     */
    private FrameLayout adFrame;
    /**
     * Hidden as soon as any banner source reports a load or a display.
     */
    private TextView adPlaceholder;
    private ProgressBar progressBar;
    /**
     * Wraps the banner slot. It is hidden for premium users, or when the AppLovin banner fails to
     * display.
     */
    private RelativeLayout adLayout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_short_film_lang);
        // dbName selects the child node under the short films reference. lang feeds the screen
        // title and the language label on every card.
        dbName = getIntent().getStringExtra("dbName");
        language = getIntent().getStringExtra("lang");
        String title=language + " Short Films";
        adFrame=findViewById(R.id.adFrame);
        adLayout=findViewById(R.id.adLayout);
        adPlaceholder=findViewById(R.id.adPlaceholder);
        fab=findViewById(R.id.fabSearch);

        // Banner choice: premium users get none. Otherwise the code takes the first enabled source
        // in this order: personal banner, Yandex, Facebook, Google, AppLovin. Yandex, Facebook and
        // Google each fall back to AppLovin from their own failure callbacks.
        if (MovieAdManager.getPremCheck(ShortFilmLang.this).equals(getString(R.string.premium))) {
            adLayout.setVisibility(View.GONE);
        } else {
            MovieAdManager adManager = new MovieAdManager(ShortFilmLang.this);
            if (adManager.isPersBanner()) {
                showPersBanner();
            } else {
                if (MovieAdManager.isYdxAdEnabled(this)) {
                    // Yandex waits for layout because bannerSize reads the measured width of
                    // adFrame.
                    waitForLayoutThenYandex();
                } else {
                    if (MovieAdManager.isFbAdEnabled(this)) {
                        showFacebookBanner();
                    } else {
                        if (MovieAdManager.isGAdEnabled(this)) {
                            showGoogleBanner();
                        } else {
                            if (MovieAdManager.isApLovAdEnabled(this)) {
                                showMaxBanner();
                            }
                        }
                    }
                }
            }
        }

        progressBar=findViewById(R.id.progressBar);
        // The spinner stays up until loadTrailers gets either callback; both callbacks hide it and
        // show the search button.
        progressBar.setVisibility(View.VISIBLE);
        ImageView back=findViewById(R.id.title_back);
        back.setOnClickListener(this::onBack);
        TextView topTitle=findViewById(R.id.top_title);
        topTitle.setText(title);
        recyclerView=findViewById(R.id.recycler1);
        recyclerView.hasFixedSize();
        loadTrailers();
        fab.setOnClickListener(this::onFab);
    }


    /**
     * Reads every child of the dbName node once and builds the lists and the adapter inside the
     * listener callback.
     */
    private void loadTrailers() {
        // Clearing both lists first keeps a reload started from onFab from adding a second copy of
        // the films.
        trailers.clear();
        adItems.clear();
        // persAds holds the saved banners, repeated. adBannerArrayList becomes the adapter's ads
        // list: it has one entry per shown row when personal native ads are on, and is empty
        // otherwise.
        ArrayList<AdBanner> persAds = new ArrayList<>();
        ArrayList<AdBanner> adBannerArrayList = new ArrayList<>();
        MovieAdManager adManager = new MovieAdManager();
        Query databaseReference = adManager.getShortFilmsRef().child(dbName);
        // Keeps this path synced in the Firebase client's local cache, so later single reads can
        // be answered from that cache.
        databaseReference.keepSynced(true);
        // On a database error the list stays empty; the search button then starts a reload.
        databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {

            @Override
            public void onDataChange(DataSnapshot snapshot) {
                for (DataSnapshot dataSnapshot : snapshot.getChildren()) {
                    // Only title and url are copied from each child into a new item.
                    TrailerItem trailer = new TrailerItem();
                    TrailerItem item = dataSnapshot.getValue(TrailerItem.class);
                    trailer.title = item.getTitle();
                    trailer.url = item.getUrl();
                    trailers.add(trailer);
                }
                // The shuffle runs before any ad row is placed, so every load shows the films in a
                // new order while the ad slots stay at fixed positions.
                Collections.shuffle(trailers);
                if (!MovieAdManager.getPremCheck(ShortFilmLang.this).equals(getString(R.string.premium))) {
                    if (new MovieAdManager(ShortFilmLang.this).isPersNative()) {
                        // This keeps appending the saved banner list until it holds more than
                        // trailers/16 + 5 entries, so banners repeat. Example: with 40 trailers
                        // the target is 40/16 + 5 = 7, so at least 8 are needed; with 3 saved
                        // banners the loop runs 3 times and ends with 9. A missing or empty saved
                        // list leaves it empty.
                        MovieAdManager.adPrefs = getSharedPreferences(MovieAdManager.nativePrefName, Context.MODE_PRIVATE);
                        Gson gson = new Gson();
                        String json = MovieAdManager.adPrefs.getString("persNative", "");
                        ArrayList<AdBanner> adBanners = gson.fromJson(json, new TypeToken<ArrayList<AdBanner>>() {
                        }.getType());
                        while (adBanners != null && !adBanners.isEmpty() && persAds.size() <= ((trailers.size() / 16) + 5)) {
                            persAds.addAll(adBanners);
                        }
                        // a personal ad at index 2 and then after every 16 items
                        int adPosition = 2;
                        int bannerIndex = 0;
                        // With n films the slots fall at 2, 18, 34 and so on below n, which is at
                        // most n/16 + 1 slots. persAds holds more than n/16 + 5 entries, so
                        // bannerIndex never passes its end. An empty persAds skips the loop.
                        for (int j = 0; j < trailers.size() && !persAds.isEmpty(); j++) {
                            if (j != 0) {
                                if (j == adPosition) {
                                    adBannerArrayList.add(persAds.get(bannerIndex));
                                    bannerIndex = bannerIndex + 1;
                                    adPosition = adPosition + 16;
                                }
                            }
                            // One blank entry per film keeps this list in step with the ad loop
                            // below. A banner goes in just before film j exactly where that loop
                            // adds an ad row before film j, so an ad row's index in the shown list
                            // is also its banner's index here.
                            adBannerArrayList.add(new AdBanner("", ""));
                        }
                    }

                    // ad slots cycle through ad numbers 1..3 every 16 items; with Google ads only one slot at index 2
                    int adNo = 0;
                    int adPosition = 2;
                    // Example with 40 films and Google ads off: ad rows go before films 2, 18 and
                    // 34. They land at shown indices 2, 19 and 36, and the list holds 43 rows.
                    for (int j = 0; j < trailers.size(); j++) {
                        TrailerItem trailerItem = trailers.get(j);

                            if (!MovieAdManager.isGAdEnabled(ShortFilmLang.this)) {
                                if (j != 0) {
                                    if (j == adPosition) {
                                        // The slots before films 2, 18 and 34 get ad numbers 1, 2
                                        // and 3. The reset then makes the slot before film 50 take
                                        // 1 again.
                                        adNo = adNo + 1;
                                        adItems.add(new TrailerItem("", "", true, adNo));
                                        if (adNo == 3) {
                                            adNo = 0;
                                        }
                                        adPosition = adPosition + 16;
                                    }
                                }
                            } else {
                                // This branch adds a row only when there are at least three films;
                                // with two or fewer films no ad row is added.
                                if (j == 2) {
                                    // Here adNo is never incremented, so this single row always
                                    // carries ad number 0.
                                    adItems.add(new TrailerItem("", "", true, adNo));
                                }
                            }

                        adItems.add(new TrailerItem(trailerItem.getUrl(), trailerItem.getTitle(),false));

                    }
                }
                // The span lookup reads positions from the list passed in, so that list must be
                // the one the adapter shows: the list with ad rows, or trailers for premium users.
                ArrayList<TrailerItem> shown = MovieAdManager.getPremCheck(ShortFilmLang.this).equals(getString(R.string.premium)) ? trailers : adItems;
                GridLayoutManager gridLayoutManager= gridLayout(shown);
                recyclerView.setLayoutManager(gridLayoutManager);
                // These two steps match onCancelled, so the spinner and the button end in the same
                // state whichever callback runs.
                progressBar.setVisibility(View.INVISIBLE);
                fab.setVisibility(View.VISIBLE);
                ItemAdapter adapter = new ItemAdapter(ShortFilmLang.this, shown);
                // When ads is empty, bindHolder skips the personal banner path and tries network
                // native ads for each ad row.
                adapter.ads = adBannerArrayList;
                recyclerView.setAdapter(adapter);

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                progressBar.setVisibility(View.INVISIBLE);
                fab.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Loads the banner, then puts it in a cleared adFrame, so it becomes the only child that
     * onDestroy later reads.
     */
    private void showYandexBanner(BannerAdSize adSize) {
        BannerAdView mBannerAdView = new BannerAdView(this);
        mBannerAdView.setAdSize(adSize);
        MovieAdManager movieAdManager =new MovieAdManager();
        mBannerAdView.setAdUnitId(movieAdManager.getYdxBannerId(this));
        mBannerAdView.setBannerAdEventListener(new BannerAdEventListener() {
            @Override
            public void onAdLoaded() {
                adPlaceholder.setVisibility(View.GONE);
                // The load can finish after the screen has ended; in that case the view is
                // released at once.
                if (isDestroyed() && mBannerAdView != null) {
                    mBannerAdView.destroy();
                }
            }

            @Override
            public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {
                // A failed Yandex load goes to AppLovin only when that source is enabled;
                // otherwise the placeholder stays.
                if (MovieAdManager.isApLovAdEnabled(ShortFilmLang.this)) {
                    showMaxBanner();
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
            public void onImpression(@Nullable ImpressionData impressionData) {

            }
        });

        final com.yandex.mobile.ads.common.AdRequest adRequest = new com.yandex.mobile.ads.common.AdRequest.Builder().build();
        mBannerAdView.loadAd(adRequest);
        adFrame.removeAllViews();
        adFrame.addView(mBannerAdView);
    }

    /**
     * Before the first layout adFrame reports width 0, so the screen width is used instead.
     * Example: 1080 px at density 2.625 gives 411.43, which rounds to 411 dp for the sticky size.
     */
    private BannerAdSize bannerSize() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        float density = displayMetrics.density;
        int adWidthPixels = adFrame.getWidth();
        if (adWidthPixels == 0) {
            adWidthPixels = displayMetrics.widthPixels;
        }
        int widthDps = Math.round(adWidthPixels / density);
        return BannerAdSize.stickySize(this, widthDps);
    }

    private void showPersBanner() {
        // The image and the link come from saved preferences; string resources give the defaults
        // when nothing is saved.
        MovieAdManager.sharedPrefs = getSharedPreferences(MovieAdManager.bannerPrefName, Context.MODE_PRIVATE);

        // When this check fails nothing is added, and the slot keeps its placeholder.
        if (MovieAdManager.isContextAlive(this)) {
            try {
                String img = MovieAdManager.sharedPrefs.getString("persBannerImg", getString(R.string.bannerImg));
                String url = MovieAdManager.sharedPrefs.getString("persBannerUrl", getString(R.string.persBannerUrl));

                ImageView bannerImageView = new ImageView(this);
                // The image view uses the same adaptive size as the Google banner, converted to
                // pixels for both sides.
                AdSize adSize = adaptiveSize();
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(adSize.getWidthInPixels(this),
                        adSize.getHeightInPixels(this));
                bannerImageView.setLayoutParams(layoutParams);

                Glide.with(this)
                        .load(img)
                        .listener(new RequestListener() {

                            public boolean onImageReady(Drawable resource, Object model,
                                                        Target target,
                                                        DataSource dataSource,
                                                        boolean isFirstResource) {
                                adPlaceholder.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(GlideException error, Object model, Target target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                return onImageReady((Drawable) resource, model, target, dataSource, isFirstResource);
                            }
                        })
                        .into(bannerImageView);

                adFrame.removeAllViews();
                adFrame.addView(bannerImageView);

                // The click opens the saved link, not a network ad.
                bannerImageView.setOnClickListener(view -> openUrl(url,view));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }




    /**
     * Opens the link with whatever app handles ACTION_VIEW for it; startActivity throws
     * ActivityNotFoundException if no app does.
     */
    private void openUrl(String url,View v){
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);

    }

    private void showFacebookBanner() {
        // Fixed 50 dp height, unlike the adaptive Google size; the view is attached before its
        // load starts.
        com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, MovieAdManager.getFbBannerId(this), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        adFrame.removeAllViews();
        adFrame.addView(adView);
        com.facebook.ads.AdListener adListener = new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                if (MovieAdManager.isApLovAdEnabled(ShortFilmLang.this)) {
                    showMaxBanner();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                adPlaceholder.setVisibility(View.GONE);
            }



            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };

        com.facebook.ads.AdView.AdViewLoadConfig loadAdConfig = adView.buildLoadAdConfig().withAdListener(adListener).build();
        adView.loadAd(loadAdConfig);
    }

    private void showGoogleBanner() {
        AdView adView = new AdView(this);
        adView.setAdUnitId(MovieAdManager.getGBannerId(this));

        // Adaptive height worked out from the full screen width.
        AdSize adSize = adaptiveSize();

        adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adFrame.removeAllViews();
        adFrame.addView(adView);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Same fallback as the other networks: AppLovin only if enabled.
                if (MovieAdManager.isApLovAdEnabled(ShortFilmLang.this)) {
                    showMaxBanner();
                }
            }

            @Override
            public void onAdLoaded() {
                adPlaceholder.setVisibility(View.GONE);
            }
        });
    }


    private void waitForLayoutThenYandex() {
        adFrame.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removing the listener first makes it run only on the first layout pass,
                        // when adFrame already has its width.
                        adFrame.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        showYandexBanner(bannerSize());
                    }

                }
        );
    }

    private void showMaxBanner() {
        MaxAdView adView = new MaxAdView(MovieAdManager.getMaxBannerId(this), this);

        adView.setListener(new AppLovinAdListener() {
            @Override
            public void onAdDisplayed(MaxAd ad) {
                adPlaceholder.setVisibility(View.GONE);
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                // AppLovin is the last fallback, so a failed display hides the whole ad area
                // instead of trying another source.
                adLayout.setVisibility(View.GONE);
            }
        });

        // Full width, with the height taken from a dimension resource in pixels.
        int adHeight = getResources().getDimensionPixelSize(R.dimen.banner_height);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                adHeight
        );
        adView.setLayoutParams(params);

        adFrame.removeAllViews();
        adFrame.addView(adView);
        adView.loadAd();
    }

    /**
     * Two columns. Ad rows span both columns so each sits alone on its line. Example: shown rows 0
     * and 1 share the first line, the ad at index 2 fills the second, and films resume at index 3.
     */
    private GridLayoutManager gridLayout(final ArrayList<TrailerItem> items) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Premium users are shown trailers, which has no ad rows, so every item takes one
                // column without looking at the list.
                if (MovieAdManager.getPremCheck(ShortFilmLang.this).equals(getString(R.string.premium))) {
                    return 1;
                } else {
                    if (items.get(position).isAd()) {
                        return 2;
                    } else {
                        return 1;
                    }
                }
            }
        });

        return gridLayoutManager;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only when Google ads are off. The static flag and the pending intent live in
        // MovieAdManager. The flag is cleared before the intent starts, so a later resume does not
        // launch it again.
        if(!MovieAdManager.isGAdEnabled(this)) {
            if (MovieAdManager.directInterShown) {
                MovieAdManager.directInterShown = false;
                startActivity(MovieAdManager.pendingIntent);
            }
        }
    }

    /**
     * Releases the network banner that the slot holds when the screen ends.
     */
    @Override
    public void onDestroy() {
        MovieAdManager.destroyBanner(adFrame.getChildAt(0));
        super.onDestroy();
    }

    /**
     * Width in dp is truncated, not rounded. Example: 1080 px at density 2.75 gives 392.7, so 392
     * is passed.
     */
    private AdSize adaptiveSize(){
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display display = getWindowManager().getDefaultDisplay();
        display.getMetrics(displayMetrics);
        float density = displayMetrics.density;
        float adWidthPixels = displayMetrics.widthPixels;
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this,adWidth);
    }

    /**
     * Two row types, chosen from isAd on each item. The ads list must be set before any ad row is
     * bound.
     */
    public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemHolder> {
        final ArrayList<TrailerItem> items;
        private final int trailerType = 0;
        private final int adType = 1;
        /**
         * Personal banner for each shown position, matching items index for index. loadTrailers
         * sets it after construction.
         */
        ArrayList<AdBanner> ads;
        Activity activity;

        public ItemAdapter(Activity activity, ArrayList<TrailerItem> items) {
            this.activity = activity;
            this.items = items;
        }

        @NonNull
        @Override
        public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == trailerType) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.trailer_holder, parent, false);
                return new TrailerHolder(v);
            } else {
                if (viewType == adType) {
                    View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_layout, parent, false);
                    return new AdHolder(v);
                }
            }

            return null;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * The row type follows only the item's isAd flag, so a view type never changes for a given
         * item.
         */
        @Override
        public int getItemViewType(int position) {
            TrailerItem m = items.get(position);
            if (m.isAd()) {
                return adType;
            } else {
            return trailerType;
            }
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, int position) {
            //system call this method to populate items of the group
            bindHolder(holder, position);
        }


        public abstract class ItemHolder extends RecyclerView.ViewHolder {
            public ItemHolder(View itemView) {
                super(itemView);
            }
        }

        /**
         * Reads the item through getAdapterPosition instead of the position argument.
         */
        public void bindHolder(ItemHolder holder, int position) {
            if (holder.getItemViewType() == trailerType) {
                TrailerItem video = items.get(holder.getAdapterPosition());
                TrailerHolder trailerHolder = (TrailerHolder) holder;
                trailerHolder.title.setText(video.getTitle());
                trailerHolder.title.setSelected(true);
                trailerHolder.loadThumbnail(video.getUrl());
                trailerHolder.showLanguage();
                // A card tap opens the detail screen for that film.
                trailerHolder.itemView.setOnClickListener(view -> openTrailer(video,view));
            } else {
                if (holder.getItemViewType() == adType) {
                    AdHolder adHolder = (AdHolder) holder;
                    MovieAdManager adManager=new MovieAdManager(activity);
                    // The personal banner path needs three things: personal native on, a non-empty
                    // banner list, and an ad container in the inflated layout. Without them,
                    // network native ads are tried.
                    if (adManager.isPersNative() && !ads.isEmpty() && adHolder.adContainer!=null) {
                        // Uses the row's own index because loadTrailers built ads in step with the
                        // shown list.
                        AdBanner adBanner = ads.get(holder.getAdapterPosition());

                    if (MovieAdManager.isContextAlive(activity)) {
                        try {
                            ImageView imageView = new ImageView(activity);

                            // Full width, with the height taken from a dimension resource.
                            int heightPx = activity.getResources().getDimensionPixelSize(R.dimen.native_banner_height);

                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    heightPx
                            );
                            imageView.setLayoutParams(params);

                            adHolder.adContainer.removeAllViews();
                            adHolder.adContainer.addView(imageView);

                            Glide.with(activity)
                                    .load(adBanner.getAdImg())
                                    .listener(new RequestListener() {
                                        public boolean onImageReady(Drawable resource, Object model,
                                                                    Target target,
                                                                    DataSource dataSource,
                                                                    boolean isFirstResource) {
                                            // The "ad" label is hidden only once the image is
                                            // ready; on a failed load it stays.
                                            adHolder.adLabel.setVisibility(View.GONE);
                                            return false;
                                        }

                                        @Override
                                        public boolean onLoadFailed(GlideException error, Object model, Target target, boolean isFirstResource) {
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                            return onImageReady((Drawable) resource, model, target, dataSource, isFirstResource);
                                        }
                                    })
                                    .into(imageView);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // The container click opens the banner's own link, even if the image never
                    // loaded.
                    adHolder.adContainer.setOnClickListener(view -> openAdLink(adBanner,view));

                } else {
                    // Facebook goes first; AppLovin is tried only when Facebook is off.
                    if (MovieAdManager.isFbAdEnabled(activity)) {
                        // The row's ad number, set in loadTrailers, is passed to select the
                        // Facebook native placement id.
                        adHolder.nativeAd = new NativeAd(activity, MovieAdManager.getFbNativeId(activity,items.get(holder.getAdapterPosition()).getAdNo()));
                        com.facebook.ads.NativeAdListener listener = new com.facebook.ads.NativeAdListener() {
                            @Override
                            public void onMediaDownloaded(Ad ad) {

                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {
                                // On error the label is hidden, and the container gets
                                // MovieAdManager's native banner while the context is still alive.
                                adHolder.adLabel.setVisibility(View.GONE);
                                if (MovieAdManager.isContextAlive(activity)) {
                                    new MovieAdManager(activity).showNativeBanner(adHolder.adContainer);
                                }
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                // A recycled holder may have started a newer request. A callback
                                // for any other NativeAd object is dropped, so an old ad never
                                // replaces the current one.
                                if (adHolder.nativeAd == null || adHolder.nativeAd != ad) {
                                    return;
                                }
                                if (adHolder.adContainer == null) {
                                    return;
                                }
                                adHolder.adLabel.setVisibility(View.GONE);
                                adHolder.adContainer.setVisibility(View.VISIBLE);
                                adHolder.nativeAd.unregisterView();

                                NativeAdViewAttributes adViewAttributes = new NativeAdViewAttributes(activity)
                                        .setBackgroundColor(ContextCompat.getColor(activity, R.color.blackTrans))
                                        .setTitleTextColor(Color.WHITE)
                                        .setDescriptionTextColor(Color.LTGRAY)
                                        .setButtonColor(Color.WHITE)
                                        .setButtonTextColor(Color.BLACK);
                                View view = NativeAdView.render(activity, adHolder.nativeAd, adViewAttributes);
                                adHolder.adContainer.removeAllViews();
                                // The rendered ad gets a fixed height of 800 pixels at full width.
                                adHolder.adContainer.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 800));
                            }

                            @Override
                            public void onAdClicked(Ad ad) {

                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {

                            }
                        };

                        NativeAd.NativeAdLoadConfigBuilder config = adHolder.nativeAd.buildLoadAdConfig().withAdListener(listener);
                        adHolder.nativeAd.loadAd(config.build());
                    } else {
                        if (MovieAdManager.isApLovAdEnabled(activity)) {
                            MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(R.layout.native_ad_layout)
                                    .setTitleTextViewId(R.id.native_ad_title).setBodyTextViewId(R.id.native_ad_body)
                                    .setAdvertiserTextViewId(R.id.native_ad_sponsored_label).setIconImageViewId(R.id.native_ad_icon)
                                    .setMediaContentViewGroupId(R.id.native_ad_media).setOptionsContentViewGroupId(R.id.ad_options_view)
                                    .setCallToActionButtonId(R.id.native_ad_call_to_action).build();

                            MaxNativeAdView nativeAdView = new MaxNativeAdView(binder, activity);
                            // Here too the row's ad number selects the native unit id.
                            MaxNativeAdLoader nativeAdLoader = new MaxNativeAdLoader(MovieAdManager.getMaxNativeId(activity,items.get(holder.getAdapterPosition()).getAdNo()), activity);
                            nativeAdLoader.loadAd(nativeAdView);
                            nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
                                @Override
                                public void onNativeAdClicked(@NonNull MaxAd ad) {

                                }

                                @Override
                                public void onNativeAdLoadFailed(@NonNull String adUnitId, @NonNull MaxError error) {
                                    adHolder.adLabel.setVisibility(View.GONE);
                                    // Load failure shows MovieAdManager's native banner in the
                                    // container instead of a network ad.
                                    new MovieAdManager(activity).showNativeBanner(adHolder.adContainer);
                                }

                                @Override
                                public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, @NonNull final MaxAd ad) {
                                    adHolder.adLabel.setVisibility(View.GONE);
                                    // A holder keeps one MaxAd. The previous ad is destroyed
                                    // before the new one is stored, so rebinding a holder does not
                                    // pile up loaded ads.
                                    if (adHolder.maxAd != null) {
                                        nativeAdLoader.destroy(adHolder.maxAd);
                                    }
                                    adHolder.maxAd = ad;
                                    if (adHolder.adContainer != null) {
                                        adHolder.adContainer.removeAllViews();
                                        adHolder.adContainer.addView(nativeAdView);
                                    }
                                }

                            });
                        }
                    }
                }
            }
        }
    }

    /**
     * Film card. The title view is found once at construction; the language and thumbnail views
     * are looked up on every bind.
     */
    public class TrailerHolder extends ItemHolder {
        TextView title;

        public TrailerHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.video_title);
        }

        private void showLanguage() {
            TextView language = itemView.findViewById(R.id.trailer_language);
            // Every card shows the screen's language, not a value stored per film.
            language.setText(ShortFilmLang.this.language);
            language.setSelected(true);
        }

        private void loadThumbnail(String videoUrl) {

            // The stored url is placed into the YouTube thumbnail address as the video id.
            String youtubeThumbnailUrl = "https://img.youtube.com/vi/"+videoUrl+"/hqdefault.jpg";

            ImageView thumbImageView = itemView.findViewById(R.id.thumb_Image);

            if (MovieAdManager.isContextAlive(ShortFilmLang.this)) {
                try {
                    // bg_splash shows while loading and also replaces a failed thumbnail.
                    Glide.with(ShortFilmLang.this)
                            .load(youtubeThumbnailUrl)
                            .placeholder(R.drawable.bg_splash)
                            .error(R.drawable.bg_splash)
                            .listener(new RequestListener() {
                                public boolean onImageReady(Drawable resource, Object model,
                                                            Target target,
                                                            DataSource dataSource,
                                                            boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onLoadFailed(GlideException error, Object model, Target target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                    return onImageReady((Drawable) resource, model, target, dataSource, isFirstResource);
                                }
                            })
                            .into(thumbImageView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Keeps the last network ad loaded into this holder, so later callbacks can check that they
     * are current and can release older ads.
     */
    public class AdHolder extends ItemHolder {
        final FrameLayout adContainer;
        final TextView adLabel;

        NativeAd nativeAd;
        MaxAd maxAd;

        public AdHolder(View itemView) {
            super(itemView);
            adLabel=itemView.findViewById(R.id.adLabel);
           adContainer = itemView.findViewById(R.id.adContainer);
        }
    }

    /**
     * Sends the title, the video value, this screen's language and the type "Short" to
     * DetailActivityShort, launched through MovieAdManager.launchWithAd instead of startActivity.
     */
    private void openTrailer(TrailerItem item,View v) {
        String videoName = item.getTitle();
        String videoUrl = item.getUrl();
        Intent videoIntent = new Intent(ShortFilmLang.this, DetailActivityShort.class);
        videoIntent.putExtra("videoName", videoName);
        videoIntent.putExtra("videoUrl", videoUrl);
        videoIntent.putExtra("language", language);
        videoIntent.putExtra("Type", "Short");
        MovieAdManager adManager = new MovieAdManager(activity);
        adManager.launchWithAd(videoIntent);
    }

    /**
     * Opens the banner's link with any app that handles ACTION_VIEW for it.
     */
    private void openAdLink(AdBanner b,View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(b.getAdUrl()));
        activity.startActivity(intent);
    }
    }

    private void onBack(View v){
        finish();
    }

    /**
     * Both branches open the dialog with the list that loadTrailers clears and fills. With no
     * films loaded, this branch also starts a new database read.
     */
    private void onFab(View v){
        if(!trailers.isEmpty()){
            ShortFilmSearchDialog.showSearchDialog(ShortFilmLang.this,trailers,language);
        } else {
            ShortFilmSearchDialog.showSearchDialog(ShortFilmLang.this,trailers,language);
            loadTrailers();
        }
    }
}
