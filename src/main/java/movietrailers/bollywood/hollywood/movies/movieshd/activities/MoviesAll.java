/*
 * Shows one movie category as a three-column grid with ad rows mixed in, plus a bottom banner,
 * unless the stored premium check equals the truename string. onCreate picks the banner network
 * and calls loadMovies. A single Firebase read copies each child into the shared movies field and
 * into a local list, which is shuffled. It then builds the displayed rows, with ad rows, and a
 * matching adBanners list, and hands both to the grid's span lookup and the adapter. Every banner
 * loader shares adFrame and adLabel, and the floating button opens a search dialog that filters
 * movies through SearchQueryListener.
 */
package movietrailers.bollywood.hollywood.movies.movieshd.activities;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import app.ads.MovieAdManager;
import app.ads.NativeAdAdapter;

import android.app.Dialog;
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yandex.mobile.ads.banner.BannerAdEventListener;
import com.yandex.mobile.ads.banner.BannerAdSize;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;

import com.bumptech.glide.request.target.Target;
import listeners.AppLovinAdListener;
import movietrailers.bollywood.hollywood.movies.movieshd.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

import movietrailers.bollywood.hollywood.movies.movieshd.model.AdBanner;
import movietrailers.bollywood.hollywood.movies.movieshd.model.VideoItem;

public class MoviesAll extends AppCompatActivity {
    public Dialog searchDialog;
    public ProgressBar progressBar;
    public RecyclerView recyclerView;
    /**
     * The search listener shows this list when the query is empty or blank.
     */
    public final ArrayList shownMovies = new ArrayList();
    /**
     * Every category item in database order, unshuffled and without ad rows, which is the list the
     * search filters. It is filled only by the Firebase callback, so a search run before that
     * answer finds nothing.
     */
    public final ArrayList movies = new ArrayList();
    public FloatingActionButton fab;
    /**
     * Passed to every movie row and to the detail screen; it becomes Hindi only for the Hindi
     * Dubbed category.
     */
    public String language = "English";
    /**
     * Holds one banner view at a time, because every loader clears it before adding its own view;
     * onDestroy releases its first child.
     */
    public FrameLayout adFrame;
    /**
     * Hidden as soon as any network banner or the stored image is ready.
     */
    public TextView adLabel;
    public RelativeLayout bottomAdLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mov_all);

        progressBar = findViewById(R.id.progressbar3);
        progressBar.setVisibility(View.VISIBLE);
        adLabel = findViewById(R.id.txtad);
        ImageView imageClose = findViewById(R.id.image_close);
        imageClose.setOnClickListener(this::closeActivity);

        // Read again in loadMovies to choose the query; it must be present, since equals is called
        // on it just below.
        String cat_title = getIntent().getStringExtra("cat_title");

        TextView titleView = findViewById(R.id.toolbarTitle);
        titleView.setText(cat_title);

        if (cat_title.equals("Hindi Dubbed")) {
            language = "Hindi";
        }

        adFrame = findViewById(R.id.ad_view_container1);
        bottomAdLayout = findViewById(R.id.rel_ad);

        // Ads load only when the stored premium check differs from the truename string; premium
        // users get the whole bottom ad area hidden instead.
        if (!MovieAdManager.getPremCheck(this).equals(getString(R.string.truename))) {

            MovieAdManager movieAdManager = new MovieAdManager(this);

            // Only the first enabled network is tried, in the order Yandex, Facebook, AdMob,
            // AppLovin; the first three switch to AppLovin on failure when it is enabled. A
            // persisted banner skips the networks entirely.
            if (!(movieAdManager.isPersBanner())) {
                if (MovieAdManager.isYdxAdEnabled(MoviesAll.this)) {
                    // Yandex is sized from the frame's laid-out width, so it waits for layout.
                    loadBannerOnLayout();
                } else if (MovieAdManager.isFbAdEnabled(MoviesAll.this)) {
                    loadFacebookBanner();
                } else if (MovieAdManager.isGAdEnabled(MoviesAll.this)) {
                    loadAdMobBanner();
                } else if (MovieAdManager.isApLovAdEnabled(MoviesAll.this)) {
                    loadAppLovinBanner();
                }
            } else {
                loadPersistedBanner();
            }

        } else {
            bottomAdLayout.setVisibility(View.GONE);
        }

        fab = findViewById(R.id.fab);

        recyclerView = findViewById(R.id.recyclerview_all);
        recyclerView.hasFixedSize();

        // The search button only becomes visible once the category read has answered.
        loadMovies();
        // cat_title is captured here to build the search hint.
        fab.setOnClickListener(view -> showSearchDialog(cat_title, view));

    }

    /**
     * Reads the category once and builds the grid; it is called only from onCreate, and each call
     * would append the items to movies again.
     */
    private void loadMovies() {
        Query movieRef = new MovieAdManager().getCategoryRef(getIntent().getStringExtra("cat_title"));
        // Keeps this query's data synced in the local Firebase cache, so the single read can be
        // answered from it.
        movieRef.keepSynced(true);
        movieRef.addListenerForSingleValueEvent(new ValueEventListener() {

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // After a failed read the spinner stops and search is offered, but no adapter is
                // set, so the grid stays empty.
                progressBar.setVisibility(View.GONE);
                fab.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // list gets the grid order, which is shuffled below, while movies keeps database
                // order for search.
                ArrayList list = new ArrayList();

                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {

                    // The child keyed priority is skipped; every other child must map to
                    // VideoItem.
                    if (!Objects.requireNonNull(snapshot.getKey()).equals("priority")) {

                        // Only title, thumb, videoId and descp are copied into a new item; its
                        // other fields keep their defaults.
                        VideoItem videoItem = new VideoItem();
                        VideoItem movie = snapshot.getValue(VideoItem.class);
                        videoItem.title = movie.getTitle();
                        videoItem.thumb = movie.getThumb();
                        videoItem.videoId = movie.getVideoId();
                        videoItem.descp = movie.getDescp();

                        list.add(videoItem);
                        movies.add(videoItem);
                    }
                }
                // Only list is shuffled, so the grid order changes each time the read answers
                // while the search order does not.
                Collections.shuffle(list);
                // Grid rows with ad rows inserted; it stays empty for premium users.
                ArrayList video = new ArrayList();

                // adBannerList holds the stored banners repeated; adBanners gets one entry per
                // grid row.
                ArrayList adBannerList = new ArrayList();
                ArrayList adBanners = new ArrayList();

                if (!MovieAdManager.getPremCheck(MoviesAll.this).equals(MoviesAll.this.getString(R.string.truename))) {
                    if (new MovieAdManager(MoviesAll.this).isPersNative()) {
                        // Repeats the stored list until it holds more than list.size() / 18 + 5
                        // entries. With 40 movies that is more than 7, one entry per possible slot
                        // plus spare. A missing or empty stored list leaves it empty.
                        MovieAdManager.adPrefs = MoviesAll.this.getSharedPreferences(MovieAdManager.nativePrefName, Context.MODE_PRIVATE);
                        ArrayList stored = new Gson().fromJson(MovieAdManager.adPrefs.getString("persNative", ""), new TypeToken<ArrayList<AdBanner>>() {
                        }.getType());
                        while (stored != null && !stored.isEmpty() && adBannerList.size() <= ((list.size()) / 18) + 5) {
                            adBannerList.addAll(stored);
                        }

                        // An ad slot at position 3 and then every 18 items
                        int adPosition = 3;
                        int index = 0;
                        for (int k = 0; k < list.size() && !adBannerList.isEmpty(); k++) {
                            // Slot k = 3, 21, 39, ... takes the next stored banner before that
                            // movie; every movie also adds an empty AdBanner. With none stored the
                            // list stays empty and the ad rows go to the ad networks.
                            if (!(k == 0) && k == adPosition) {
                                // index stays inside adBannerList: slots at 3, 21, 39 and so on
                                // number at most list.size() / 18 + 1, fewer than the entries
                                // repeated above. With 40 movies there are 3 slots and more than 7
                                // entries.
                                AdBanner adBanner = (AdBanner) adBannerList.get(index);
                                adBanners.add(adBanner);
                                adPosition += 18;
                                index++;
                            }
                            AdBanner dummyAd = new AdBanner("", "");
                            adBanners.add(dummyAd);
                        }
                    }

                    // With AdMob off, an ad row goes before movies 3, 21, 39 and so on; with AdMob
                    // on, one ad row goes before movie 3 only.
                    int adPosition = 3;
                    int position = 0;
                    for (int i = 0; i < list.size(); i++) {
                        if (!MovieAdManager.isGAdEnabled(MoviesAll.this)) {
                            if (!(i == 0) && i == adPosition) {
                                // position cycles 1, 2, 3, 1 and is stored on the ad row. With 40
                                // movies the ad rows land at grid indexes 3, 22 and 41, carrying
                                // 1, 2 and 3, for 43 rows in all.
                                position++;
                                VideoItem videoItem = new VideoItem("", "", "", "", "", true, position);
                                video.add(videoItem);
                                if (position == 3) {
                                    position = 0;
                                }
                                adPosition += 18;
                            }
                        } else {
                            if (i == 3) {
                                // This single ad row keeps position 0, because the counter only
                                // advances in the other branch.
                                VideoItem videoItem = new VideoItem("", "", "", "", "", true, position);
                                video.add(videoItem);
                            }
                        }
                        VideoItem movie = (VideoItem) list.get(i);
                        //Adding normal video after inserting in Ad Item in video list
                        VideoItem movieRow = new VideoItem(movie.getThumb(), movie.getTitle(), movie.getVideoId(), movie.getDescp(), language, false);
                        video.add(movieRow);
                    }
                }

                progressBar.setVisibility(View.GONE);
                fab.setVisibility(View.VISIBLE);

                // The grid and the adapter both take the list with ad slots (the shuffled list for
                // premium users), so span sizes follow the adapter's positions; adBanners lines up
                // with it row for row.
                ArrayList shown = MovieAdManager.getPremCheck(MoviesAll.this).equals(MoviesAll.this.getString(R.string.truename)) ? list : video;
                GridLayoutManager layoutManager = createLayoutManagerFor(shown);

                recyclerView.setLayoutManager(layoutManager);

                NativeAdAdapter adapter = new NativeAdAdapter
                        (MoviesAll.this, shown, language);
                // Empty for premium users and whenever no stored native banners exist.
                adapter.ads = adBanners;

                recyclerView.setAdapter(adapter);
            }
        });
    }

    /**
     * Puts the Facebook view into the frame before loading, so earlier content is gone even if the
     * load fails. An error switches to AppLovin when it is enabled, and a success hides adLabel.
     */
    private void loadFacebookBanner() {
        com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, MovieAdManager.getFbBannerId(this),
                AdSize.BANNER_HEIGHT_50);

        adFrame.removeAllViews();
        adFrame.addView(adView);
        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                if (MovieAdManager.isApLovAdEnabled(MoviesAll.this)) {
                    loadAppLovinBanner();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                adLabel.setVisibility(View.GONE);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };

        adView.loadAd(adView.buildLoadAdConfig().withAdListener(adListener).build());
    }

    /**
     * Requests an adaptive banner for the screen width, replaces the frame's content, and switches
     * to AppLovin on a load failure when it is enabled.
     */
    private void loadAdMobBanner() {
        BaseAdView adView = new com.google.android.gms.ads.AdView(this);
        adView.setAdUnitId(MovieAdManager.getGBannerId(this));
        com.google.android.gms.ads.AdSize adSize = getAdMobBannerSize();
        adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adFrame.removeAllViews();
        adFrame.addView(adView);
        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                if (MovieAdManager.isApLovAdEnabled(MoviesAll.this)) {
                    loadAppLovinBanner();
                }
            }

            @Override
            public void onAdLoaded() {
                adLabel.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Converts the screen width from pixels to dp, dropping the fraction: 1080 px at density 2.75
     * gives 392.7, which is used as 392.
     */
    private com.google.android.gms.ads.AdSize getAdMobBannerSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthpixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthpixels / density);

        return com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Defers the Yandex load until the next layout pass, so that adFrame has a measured width.
     */
    private void loadBannerOnLayout() {
        ViewTreeObserver observer = adFrame.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first, so the banner is built only once and not again on later layout
                // changes.
                adFrame.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                BannerAdSize bannerSize = getYandexBannerSize();
                loadYandexBanner(bannerSize);
            }
        });
    }

    private BannerAdSize getYandexBannerSize() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int width = adFrame.getWidth();
        // A frame still 0 wide falls back to the screen width. The result is then rounded to dp,
        // so 1080 px at 2.75 gives 392.7, rounded to 393.
        if (width == 0) {
            width = displayMetrics.widthPixels;
        }
        int adWidth = Math.round(width / displayMetrics.density);
        return BannerAdSize.stickySize(this, adWidth);
    }

    private void loadYandexBanner(BannerAdSize adSize) {
        BannerAdView bannerAdView = new BannerAdView(this);
        bannerAdView.setAdSize(adSize);
        bannerAdView.setAdUnitId(new MovieAdManager().getYdxBannerId(this));
        bannerAdView.setBannerAdEventListener(new BannerAdEventListener() {
            @Override
            public void onAdLoaded() {
                adLabel.setVisibility(View.GONE);
                // If the screen ended while the request was in flight, the new view is destroyed
                // at once.
                if (isDestroyed()) {
                    if (bannerAdView != null) {
                        bannerAdView.destroy();
                    }
                }
            }

            @Override
            public void onAdFailedToLoad(AdRequestError error) {
                // A Yandex failure falls back to AppLovin only when it is enabled; otherwise the
                // frame keeps the failed view.
                if (MovieAdManager.isApLovAdEnabled(MoviesAll.this)) {
                    loadAppLovinBanner();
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
            public void onImpression(ImpressionData impressionData) {
            }
        });

        com.yandex.mobile.ads.common.AdRequest adRequest = new com.yandex.mobile.ads.common.AdRequest.Builder()
                .build();
        bannerAdView.loadAd(adRequest);
        adFrame.removeAllViews();
        adFrame.addView(bannerAdView);

    }

    /**
     * The last fallback, with none after it: a display failure hides the whole bottom ad area, not
     * just the label.
     */
    private void loadAppLovinBanner() {

        MaxAdView maxAdView = new MaxAdView(MovieAdManager.getMaxBannerId(this), this);
        maxAdView.setListener(new AppLovinAdListener() {
            @Override
            public void onAdDisplayed(MaxAd ad) {
                adLabel.setVisibility(View.GONE);
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                bottomAdLayout.setVisibility(View.GONE);
            }
        });

        // Fixed height from resources at full frame width, unlike the adaptive sizes used for
        // AdMob and Yandex.
        int height = getResources().getDimensionPixelSize(R.dimen.banner_height);

        maxAdView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));

        adFrame.removeAllViews();
        adFrame.addView(maxAdView);

        // Loading starts only after the view is attached to the frame.
        maxAdView.loadAd();

    }

    /**
     * Shows a stored banner image sized like the AdMob adaptive banner; tapping it opens the
     * stored link.
     */
    private void loadPersistedBanner() {
        // Sets MovieAdManager's static preferences handle before it is read below.
        MovieAdManager.sharedPrefs = MoviesAll.this.getSharedPreferences(MovieAdManager.bannerPrefName, Context.MODE_PRIVATE);

        if (MovieAdManager.isContextAlive(MoviesAll.this)) {
            try {
                // Each key falls back to a string resource when nothing is stored.
                String img_url = MovieAdManager.sharedPrefs.getString("persBannerImg", MoviesAll.this.getString(R.string.persBannerImg));
                String linkUrl = MovieAdManager.sharedPrefs.getString("persBannerUrl", MoviesAll.this.getString(R.string.persBannerUrl));

                ImageView imageView = new ImageView(MoviesAll.this);

                com.google.android.gms.ads.AdSize adSize = getAdMobBannerSize();
                // Uses the adaptive AdMob banner's pixel size, so the image fills the space a
                // network banner would take.
                imageView.setLayoutParams(new FrameLayout.LayoutParams(adSize.getWidthInPixels(MoviesAll.this), adSize.getHeightInPixels(MoviesAll.this)));

                Glide.with(MoviesAll.this).load(img_url).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false leaves failure handling to Glide, and the label stays
                        // visible.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                        adLabel.setVisibility(View.GONE);

                        // Returning false lets Glide still put the drawable into the view.
                        return false;
                    }
                }).into(imageView);

                adFrame.removeAllViews();
                adFrame.addView(imageView);

                imageView.setOnClickListener(v -> openUrl(linkUrl, v));
            } catch (Exception e) {
                // A failure before the frame is replaced leaves it showing what it held before.
                e.printStackTrace();
            }
        }
    }

    private void closeActivity(View v) {
        finish();
    }

    //Search dialog
    private void showSearchDialog(String category, View v) {
        // A new full-screen overlay dialog is built on each tap of the button, and touches outside
        // it do not close it.
        searchDialog = new Dialog(this, android.R.style.ThemeOverlay);
        searchDialog.setContentView(R.layout.search_dialog);
        searchDialog.setCanceledOnTouchOutside(false);
        SearchView searchView = searchDialog.findViewById(R.id.search_view);
        // Starts expanded and focused, so the user can type at once.
        searchView.setIconifiedByDefault(false);
        searchView.setFocusable(true);
        searchView.setIconified(false);
        searchView.requestFocusFromTouch();
        // The text field inside SearchView is reached by the material library's id so its hint and
        // colours can be set.
        EditText editText = searchView.findViewById(com.google.android.material.R.id.search_src_text);
        editText.setHint("Search " + category + " Movies");
        editText.setHintTextColor(Color.LTGRAY);
        editText.setTextColor(Color.LTGRAY);

        RecyclerView recyclerView = searchDialog.findViewById(R.id.search_results);
        recyclerView.hasFixedSize();
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // Each text change installs a new results adapter in this dialog's list.
        searchView.setOnQueryTextListener(new SearchQueryListener(this, recyclerView));
        searchDialog.show();
    }

    private void openUrl(String url, View v) {
        // Hands the stored link to any app that can view it; startActivity throws if no app can.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    /**
     * One title row per item in the list it is given; it keeps that list rather than copying it.
     */
    public class ResultsAdapter extends RecyclerView.Adapter {
        public final ArrayList video;

        public ResultsAdapter(ArrayList video) {
            this.video = video;
        }

        @Override
        public ResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(MoviesAll.this).inflate(R.layout.result_row, parent, false);
            return new ResultViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return video.size();
        }

        public class ResultViewHolder extends RecyclerView.ViewHolder {
            public View view;
            public TextView title;

            public ResultViewHolder(View itemView) {
                super(itemView);
                view = itemView;
                title = view.findViewById(R.id.searchVideoTitle);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindMovie((ResultViewHolder) holder, position);
        }

        public void bindMovie(ResultViewHolder holder, int position) {
            VideoItem movies = (VideoItem) this.video.get(position);
            holder.title.setText(movies.getTitle());

            // The click reads language at tap time, so it always uses the screen's current value.
            holder.view.setOnClickListener(v -> {

                // The extras carry the row's fields plus the screen's language and a fixed Movies
                // type; MovieAdManager starts the intent.
                Intent singleVideoStart = new Intent(MoviesAll.this, DetailActivityShort.class);
                singleVideoStart.putExtra("videoName", movies.getTitle());
                singleVideoStart.putExtra("videoThumb", movies.getThumb());
                singleVideoStart.putExtra("videoUrl", movies.getVideoId());
                singleVideoStart.putExtra("videoDescp", movies.getDescp());
                singleVideoStart.putExtra("language", language);
                singleVideoStart.putExtra("Type", "Movies");
                new MovieAdManager(MoviesAll.this).launchWithAd(singleVideoStart);

            });
        }

    }

    /**
     * Three columns: for non-premium users an ad row spans all three, and every other row takes
     * one.
     */
    public final GridLayoutManager createLayoutManagerFor(final ArrayList list) {

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                Context context = getApplicationContext();
                // Premium status is checked again for each position, so a change while the grid is
                // shown alters the spans at the next layout.
                if (!(MovieAdManager.getPremCheck(context).equals(getString(R.string.truename)))) {
                    // list must be the adapter's own list and must hold VideoItem entries, or the
                    // cast or the index fails.
                    if (((VideoItem) list.get(position)).isAd()) {
                        return 3;
                    }
                }
                return 1;
            }
        });
        return gridLayoutManager;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only when AdMob is off: the shared flag is cleared before the stored intent starts, so
        // each setting of the flag starts it at most once.
        if (!MovieAdManager.isGAdEnabled(MoviesAll.this)) {

            if (MovieAdManager.directInterShown) {
                MovieAdManager.directInterShown = false;
                Intent mainIntent = MovieAdManager.pendingIntent;
                if (mainIntent != null) {
                    startActivity(mainIntent);
                }
            }
        }
    }

    /**
     * Releases the network banner that the slot holds when the screen ends.
     */
    @Override
    public void onDestroy() {
        // Every loader clears the frame before adding, so child 0 is the current banner or image;
        // for premium users nothing was added and getChildAt returns null.
        MovieAdManager.destroyBanner(adFrame.getChildAt(0));
        super.onDestroy();
    }

}
