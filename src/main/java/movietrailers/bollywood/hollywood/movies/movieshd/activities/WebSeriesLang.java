/*
 * Shows a two-column grid of the web series for one language named in the launching intent, mixing
 * full-width ad rows into the grid and filling a banner strip for non-premium users. onCreate
 * finds the views, picks one banner source for adContainer, then calls loadWebSeries.
 * loadWebSeries filters the intent's list into items, builds displayItems with ad rows plus a
 * matching rowBanners list, and hands the chosen list to LanguageAdapter. Each network banner
 * hides adLabel once it loads and, on failure, hands over to the AppLovin banner when that network
 * is enabled. Premium status from MovieAdManager.getPremCheck is checked separately in onCreate,
 * loadWebSeries and the span lookup, and all three must agree for rows and spans to match.
 */
package movietrailers.bollywood.hollywood.movies.movieshd.activities;

import movietrailers.bollywood.hollywood.movies.movieshd.R;

import app.ads.MovieAdManager;
import app.ads.WebSeriesSearchDialog;

import com.google.gson.reflect.TypeToken;

import com.bumptech.glide.load.engine.GlideException;

import com.google.gson.Gson;

import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.request.target.Target;

import listeners.AppLovinAdListener;

import com.bumptech.glide.load.DataSource;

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
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdViewAttributes;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.yandex.mobile.ads.banner.BannerAdEventListener;
import com.yandex.mobile.ads.banner.BannerAdSize;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;

import java.util.ArrayList;

import movietrailers.bollywood.hollywood.movies.movieshd.model.AdBanner;
import movietrailers.bollywood.hollywood.movies.movieshd.model.WebSliderItem;

/**
 * Activity for one language's web series, holding the view references that the banner loaders and
 * the list builder share.
 */
public class WebSeriesLang extends AppCompatActivity {
  
  /**
   * Series for the chosen language with no ad rows; premium users see this list, and the search
   * dialog always gets it.
   */
  public final ArrayList<WebSliderItem> items = new ArrayList<>();
  /**
   * items with ad rows inserted; only filled for non-premium users and shown to them.
   */
  public final ArrayList<WebSliderItem> displayItems = new ArrayList<>();
 
  /**
   * Language from the "languageType" extra, used both to filter the series and as the header text.
   */
  public String languageType;
  public FrameLayout adContainer;
  public RelativeLayout adLayout;
  public TextView adLabel;
  public FloatingActionButton floatingButton;
  public RecyclerView recyclerView;
  public ProgressBar progressBar;
  
  /**
   * Rebuilds both lists from the "languageDataList" extra, then installs a layout manager and
   * adapter over the chosen list. It needs recyclerView, progressBar and floatingButton to be set,
   * which onCreate does before calling it. Clearing both lists first keeps a repeat call from
   * doubling the rows.
   */
  private void loadWebSeries() {
    
    items.clear();
    displayItems.clear();

    ArrayList<WebSliderItem> modelArrayList =
      (ArrayList<WebSliderItem>) getIntent().getSerializableExtra("languageDataList");

    ArrayList<AdBanner> rowBanners = new ArrayList<>();
    ArrayList<AdBanner> adList = new ArrayList<>();

    // Keeps only entries whose webLang equals languageType exactly, with a case-sensitive match,
    // copying just the thumb, title and language into new objects.
    for (int i = 0; i < modelArrayList.size(); i++) {

      WebSliderItem movies = new WebSliderItem();
      WebSliderItem data = modelArrayList.get(i);
      String language = data.getWebLang();

      if (language.equals(languageType)) {
        movies.webThumb = data.getWebThumb();
        movies.webTitle = data.getWebTitle();
        movies.webLang = data.getWebLang();
        items.add(movies);
      }
    }

    // Ad rows and personal native banners are built only for non-premium users; for premium users
    // displayItems and rowBanners stay empty.
    if (!MovieAdManager.getPremCheck(WebSeriesLang.this).equals(getString(R.string.premium))) {

      MovieAdManager adManager = new MovieAdManager(this);

      if (adManager.isPersNative()) {

        // Repeats the stored list end to end until it holds more than items.size() / 16 + 5
        // entries. For example, 40 items give a threshold of 7, so a three-entry stored list is
        // appended three times, giving 9. A missing or empty stored list leaves it empty.
        // AD LIST
        MovieAdManager.adPrefs = getSharedPreferences(MovieAdManager.nativePrefName,
          MODE_PRIVATE);
        String adResponse =
          MovieAdManager.adPrefs.getString("persNative", "");
        Gson converter = new Gson();
        ArrayList<AdBanner> stored = converter.fromJson(adResponse,
          new TypeToken<ArrayList<AdBanner>>() {}.getType());
        while (stored != null && !stored.isEmpty() && adList.size() <= items.size() / 16 + 5) {
          adList.addAll(stored);
        }

        // Ad slots go at position 2 and then every 16 items
        int pos = 2;
        int bannerIndex = 0;
        // rowBanners gets a blank placeholder for every item, with a stored banner added just
        // before it at i = 2, 18, 34 and so on. Its index n therefore lines up with position n of
        // a displayItems built on the same pattern: i = 0 and 1 give placeholders 0 and 1, and i =
        // 2 gives the banner at 2 and a placeholder at 3. bannerIndex stays in range because there
        // are at most items.size() / 16 + 1 slots, while adList holds more than items.size() / 16
        // + 5 entries. With adList empty the loop never runs.
        for (int i = 0; i < items.size() && !adList.isEmpty(); i++) {
          if (i != 0) {
            if (i == pos) {
              rowBanners.add(adList.get(bannerIndex));
              pos += 16;
              bannerIndex++;
            }
          }
            rowBanners.add(new AdBanner("", ""));
        }
      }

      // When Google ads are off, an ad row goes before item 2 and then before every 16th item
      // after it (2, 18, 34, ...). Its number adNo runs 1, 2, 3, 1, 2, 3 because it resets after
      // reaching 3. When Google ads are on, there is only one ad row, before item 2, and it
      // carries number 0.
      int pos = 2;
      int adNo = 0;
      for (int i = 0; i < items.size(); i++) {

        WebSliderItem webSliderItem = items.get(i);

        // Checked for every item, so the same Google setting decides the whole ad-row pattern.
        if (!MovieAdManager.isGAdEnabled(this)) {
          if (i != 0) {
            if (i == pos) {
              adNo++;
              displayItems.add(new WebSliderItem("", "", "", true, adNo));
              if (adNo == 3) adNo = 0;
              pos += 16;
            }
          }
        } else {
          if (i == 2) {
            displayItems.add(new WebSliderItem("", "", "", true, adNo));
          }
        }
        
        // The series row is added after any ad row for the same index, so the ad sits in front of
        // item i; its isAd flag is false so it takes one span.
        WebSliderItem seriesRow =
          new WebSliderItem(webSliderItem.getWebThumb(), webSliderItem.getWebTitle(),
            webSliderItem.getWebLang(), false);
        displayItems.add(seriesRow);
      }

    }

    // The span lookup and the adapter are both given the same list (with ad rows, or items for
    // premium users), so each position's isAd flag matches the row the adapter draws.
    ArrayList<WebSliderItem> shown =
      MovieAdManager.getPremCheck(WebSeriesLang.this).equals(getString(R.string.premium)) ? items : displayItems;
    GridLayoutManager gridLayoutManager = createGridLayoutManager(shown);
    recyclerView.setLayoutManager(gridLayoutManager);

    // The spinner shown in onCreate is hidden, and search is shown, only once the adapter's list
    // has been built.
    progressBar.setVisibility(View.INVISIBLE);
    floatingButton.setVisibility(View.VISIBLE);

    LanguageAdapter languageAdapter = new LanguageAdapter(WebSeriesLang.this, shown);
    // bindItem reads nativeAdItems by adapter position, which relies on the alignment built above;
    // for premium users it is empty and no ad rows exist.
    languageAdapter.nativeAdItems = rowBanners;
    recyclerView.setAdapter(languageAdapter);
  }

  /**
   * Facebook banner 50 dp high, put into the cleared container before it loads; an error hands
   * over to AppLovin if enabled, and a loaded ad hides the label.
   */
  private void loadFacebookBanner() {
    AdView adView =
      new AdView(this, MovieAdManager.getFbBannerId(WebSeriesLang.this), AdSize.BANNER_HEIGHT_50);
    adContainer.removeAllViews();
    adContainer.addView(adView);

    AdListener adListener = new AdListener() {
      @Override
      public void onError(Ad ad, AdError adError) {
        if (MovieAdManager.isApLovAdEnabled(WebSeriesLang.this)) {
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

    AdView.AdViewLoadConfig loadAdConfig =
      adView.buildLoadAdConfig().withAdListener(adListener).build();
    adView.loadAd(loadAdConfig);
  }

  /**
   * Google adaptive banner sized by getGoogleAdSize; a failed load hands over to AppLovin if
   * enabled, and a loaded ad hides the label.
   */
  private void loadGoogleBanner() {
    
    com.google.android.gms.ads.AdView gAdView = new com.google.android.gms.ads.AdView(this);
    gAdView.setAdUnitId(MovieAdManager.getGBannerId(WebSeriesLang.this));
    gAdView.setAdSize(getGoogleAdSize());

    AdRequest adRequest = new AdRequest.Builder().build();
    gAdView.loadAd(adRequest);
    adContainer.removeAllViews();
    adContainer.addView(gAdView);

    gAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
      @Override
      public void onAdFailedToLoad(LoadAdError adError) {
        if (MovieAdManager.isApLovAdEnabled(WebSeriesLang.this)) {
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
   * Converts the screen width from pixels to dp for the anchored adaptive size; for example, 1080
   * px at density 2.625 gives 411.43, which the cast cuts to 411.
   */
  private com.google.android.gms.ads.AdSize getGoogleAdSize() {
    Display display = getWindowManager().getDefaultDisplay();
    DisplayMetrics outMetrics = new DisplayMetrics();
    display.getMetrics(outMetrics);
    float widthPixels = outMetrics.widthPixels;
    float density = outMetrics.density;
    int adWidth = (int) (widthPixels / density);
    return com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
  }

  /**
   * The parameter hides the items field, so spans follow the exact list given to the adapter. Two
   * columns: ad rows fill both, and series rows fill one.
   */
  private GridLayoutManager createGridLayoutManager(final ArrayList<WebSliderItem> items) {
    GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false);
    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
      @Override
      public int getSpanSize(int position) {
        // Premium users get one span for every row, since their list holds no ad rows.
        if (MovieAdManager.getPremCheck(WebSeriesLang.this).equals(getString(R.string.premium))) return 1;
        WebSliderItem row = items.get(position);
        return row.isAd() ? 2:1;
      }
    });
    return gridLayoutManager;
  }
  
  /**
   * Uses the container's measured width, or the screen width when the container hasn't been laid
   * out yet (width 0). Converts to dp with rounding: for example, 1080 px at density 2.75 gives
   * 392.7, rounded to 393.
   */
  private BannerAdSize computeStickyBannerSize() {
    DisplayMetrics dm = getResources().getDisplayMetrics();
    int width = adContainer.getWidth();
    if (width == 0) width = dm.widthPixels;
    float density = dm.density;
    int adWidth = Math.round(width / density);
    return BannerAdSize.stickySize(this, adWidth);
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.movie_trail_list_layout);

    languageType = getIntent().getStringExtra("languageType");
    
    adContainer = findViewById(R.id.adLayout);
    adLayout = findViewById(R.id.rl_adLayout);
    adLabel = findViewById(R.id.adText);
    floatingButton = findViewById(R.id.searchButton);

    // Premium hides the ad strip entirely. Otherwise one source is chosen: a personal banner, or
    // Yandex when isYdxAdEnabled holds, else the first enabled of Facebook, Google and AppLovin.
    if (!MovieAdManager.getPremCheck(WebSeriesLang.this).equals(getString(R.string.premium))) {

      MovieAdManager adManager = new MovieAdManager(this);
      if (!adManager.isPersBanner()) {
        
        if (MovieAdManager.isYdxAdEnabled(WebSeriesLang.this)) {
          // Yandex waits for layout so the sticky size can use the container's real width.
          loadAfterLayout();
        }
        else {
          if (MovieAdManager.isFbAdEnabled(WebSeriesLang.this)) {
            loadFacebookBanner();
          }
          else if (MovieAdManager.isGAdEnabled(WebSeriesLang.this)) {
            loadGoogleBanner();
          } else if (MovieAdManager.isApLovAdEnabled(WebSeriesLang.this)) {
            loadAppLovinBanner();
          }
        }
      }
      else {
        loadPersonalBanner();
      }
    }
    else {
      adLayout.setVisibility(View.GONE);
    }

    // The spinner is made visible here and hidden again by loadWebSeries once the adapter is set.
    progressBar = findViewById(R.id.search_movies_progressbar);
    progressBar.setVisibility(View.VISIBLE);
    ImageView backButton = findViewById(R.id.backButton);
    backButton.setOnClickListener(this::onBackClicked);
    
    TextView headerText = findViewById(R.id.headerText);
    headerText.setText(languageType);
    
    recyclerView = findViewById(R.id.recyclerview);
    // Fixed size suits the grid, since items are never added or removed after loadWebSeries.
    recyclerView.setHasFixedSize(true);

    loadWebSeries();

    floatingButton.setOnClickListener(this::onSearchClicked);
  }
  
  private void onBackClicked(View view) {
    finish();
  }
  
  /**
   * The dialog searches items, so ad rows never appear in its results.
   */
  private void onSearchClicked(View view) {
    WebSeriesSearchDialog.showSearchDialog(WebSeriesLang.this, items, languageType);
  }
  
  /**
   * Yandex banner at the given sticky size; the ad unit comes from a MovieAdManager built with no
   * arguments. A failed load hands over to AppLovin if enabled.
   */
  private void loadYandexBanner(BannerAdSize adSize) {
    BannerAdView bannerAdView = new BannerAdView(this);
    bannerAdView.setAdSize(adSize);
    bannerAdView.setAdUnitId(new MovieAdManager().getYdxBannerId(this));

    bannerAdView.setBannerAdEventListener(new BannerAdEventListener() {
      @Override
      public void onAdLoaded() {
        adLabel.setVisibility(View.GONE);
        // The load can finish after the screen has closed; in that case the banner is destroyed
        // instead of kept.
        if (isDestroyed()) {
          if (bannerAdView != null) bannerAdView.destroy();
        }
      }

      @Override
      public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {
        if (MovieAdManager.isApLovAdEnabled(WebSeriesLang.this)) {
          loadAppLovinBanner();
        }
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

    com.yandex.mobile.ads.common.AdRequest adRequest =
      new com.yandex.mobile.ads.common.AdRequest.Builder().build();
    bannerAdView.loadAd(adRequest);
    adContainer.removeAllViews();
    adContainer.addView(bannerAdView);
  }

  /**
   * AppLovin banner at the fixed banner_height dimension and full width. It is the last network in
   * every fallback chain here, so a display failure hides the whole adLayout strip.
   */
  private void loadAppLovinBanner() {

    MaxAdView adView = new MaxAdView(MovieAdManager.getMaxBannerId(WebSeriesLang.this), this);
    adView.setListener(new AppLovinAdListener() {
      @Override
      public void onAdDisplayed(@NonNull MaxAd ad) {
        adLabel.setVisibility(View.GONE);
      }

      @Override
      public void onAdDisplayFailed(@NonNull MaxAd ad, @NonNull MaxError error) {
        adLayout.setVisibility(View.GONE);
      }
    });

    int height = getResources().getDimensionPixelSize(R.dimen.banner_height);
    adView.setLayoutParams(new FrameLayout.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT, height));

    adContainer.removeAllViews();
    adContainer.addView(adView);
    adView.loadAd();
  }

  /**
   * Shows an image banner whose link and image URLs come from the banner preferences, falling back
   * to string resources when they aren't stored. Any exception while building it is printed and
   * leaves the container as it was.
   */
  private void loadPersonalBanner() {

    // This sets the shared static MovieAdManager.sharedPrefs to the banner preferences before they
    // are read.
    MovieAdManager.sharedPrefs =
      getSharedPreferences(MovieAdManager.bannerPrefName, MODE_PRIVATE);

    // When MovieAdManager.isContextAlive reports false, nothing is loaded and the container is
    // left unchanged.
    if (!MovieAdManager.isContextAlive(WebSeriesLang.this)) {
      return;
    }

    try {
      String adLink = MovieAdManager.sharedPrefs.getString("persBannerUrl",
        getString(R.string.pers_banner_url));
      String adImg = MovieAdManager.sharedPrefs.getString("persBannerImg",
        getString(R.string.pers_banner_img));
      ImageView personalAdImg = new ImageView(this);

      // The image gets the same pixel size as the adaptive Google banner, so the strip keeps one
      // height whichever source fills it.
      com.google.android.gms.ads.AdSize adSize = getGoogleAdSize();
      int width = adSize.getWidthInPixels(this);
      int height = adSize.getHeightInPixels(this);

      personalAdImg.setLayoutParams(new FrameLayout.LayoutParams(width, height));

      Glide.with(WebSeriesLang.this)
        .load(adImg)
        .listener(new RequestListener<Drawable>() {
          @Override
          public boolean onLoadFailed(@Nullable GlideException e, @Nullable Object model, @NonNull Target<Drawable> target, boolean isFirstResource) {
            return false;
          }

          @Override
          public boolean onResourceReady(@NonNull Drawable resource, @NonNull Object model, Target<Drawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
            // The label is hidden only when the image actually arrives; a failed load leaves it
            // showing.
            adLabel.setVisibility(View.GONE);
            return false;
          }
        })
        .into(personalAdImg);
      
      adContainer.removeAllViews();
      adContainer.addView(personalAdImg);

      // A tap opens the stored link through ACTION_VIEW in whichever app handles it.
      personalAdImg.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          Intent intent = new Intent(Intent.ACTION_VIEW);
          intent.setData(Uri.parse(adLink));
          startActivity(intent);
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Adapter over a raw list whose entries are read as WebSliderItem, with each entry's isAd flag
   * choosing between a series row and an ad row.
   */
  public class LanguageAdapter extends RecyclerView.Adapter {
    public final ArrayList data;
    public Activity activity;
    public ArrayList<AdBanner> nativeAdItems;
    /**
     * getItemViewType returns these values, and onCreateViewHolder and bindItem branch on them, so
     * they must stay distinct.
     */
    public int TYPE_ITEM = 0;
    public int TYPE_AD = 1;

    public LanguageAdapter(Activity activity, final ArrayList data) {
      this.activity = activity;
      this.data = data;
    }
    
    /**
     * Holds the Facebook and AppLovin ads it last requested, so late callbacks can be matched to
     * this row and an earlier AppLovin ad can be destroyed when the row is reused.
     */
    public class AdViewHolder extends BaseViewHolder {
      public NativeAd nativeAd;
      public MaxAd maxAd;
      public final TextView adLabel;
      public final FrameLayout adContainer;

      public AdViewHolder(final View itemView) {
        super(itemView);
        adLabel = itemView.findViewById(R.id.nativeAdText);
        adContainer = itemView.findViewById(R.id.nativeAdLayout);
      }
    }

    public class TitleViewHolder extends BaseViewHolder {
      
      public TitleViewHolder(final View itemView) {
        super(itemView);
      }

      public void bindLanguage(final String webLang) {
        ((TextView) itemView.findViewById(R.id.languageName))
          .setText(webLang);
      }
      
      public void bindThumb(final String thumbUrl) {
        ImageView webSeriesImageView = itemView.findViewById(R.id.languageImageView);
        if (!MovieAdManager.isContextAlive(WebSeriesLang.this)) {
          return;
        }
        try {
          Glide.with(WebSeriesLang.this)
            .load(thumbUrl)
            .placeholder(R.drawable.placeholder)
            .error(R.drawable.placeholder)
            .listener(new RequestListener<Drawable>() {
              @Override
              public boolean onLoadFailed(@Nullable GlideException e, @Nullable Object model, @NonNull Target<Drawable> target, boolean isFirstResource) {
                return false;
              }

              @Override
              public boolean onResourceReady(@NonNull Drawable resource, @NonNull Object model, Target<Drawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
                return false;
              }
            })
            .into(webSeriesImageView);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      
      public void bindTitle(final String title) {
        TextView languageTitleTextView = itemView.findViewById(R.id.languageTitleTextView);
        languageTitleTextView.setText(title);
        languageTitleTextView.setSelected(true);
      }
    }

    public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
      public BaseViewHolder(final View itemView) {
        super(itemView);
      }
    }

    @Override public int getItemCount() {
      return data.size();
    }

    /**
     * Every position must hold a WebSliderItem, because the cast would fail on any other entry.
     */
    @Override public int getItemViewType(int position) {
      WebSliderItem webSliderItem = (WebSliderItem) data.get(position);
      return webSliderItem.isAd() ? TYPE_AD : TYPE_ITEM;
    }

    /**
     * Reads the row through getAdapterPosition rather than the position argument. Ad rows try
     * personal native banners first, then Facebook native, then AppLovin native, using the first
     * that applies.
     */
    public void bindItem(final BaseViewHolder holder, final int position) {
      final int type = holder.getItemViewType();
      if (type == TYPE_ITEM) {
        final WebSliderItem webSeries =
          (WebSliderItem) data.get(holder.getAdapterPosition());
        final TitleViewHolder viewHolder = (TitleViewHolder) holder;
        viewHolder.bindTitle(webSeries.getWebTitle());
        viewHolder.bindThumb(webSeries.getWebThumb());
        viewHolder.bindLanguage(webSeries.getWebLang());
    
        // A tap on a series row opens its detail screen.
        viewHolder.itemView.setOnClickListener(view -> openWebSeriesDetail(webSeries, view));
      }
      else if (type == TYPE_AD) {
        AdViewHolder adViewHolder = (AdViewHolder) holder;
        
        // Personal native banners need that setting on, a non-empty nativeAdItems and a container
        // in the inflated layout.
        if (new MovieAdManager(activity).isPersNative() && !nativeAdItems.isEmpty() && adViewHolder.adContainer != null) {
          
          // Indexed by adapter position, which works because rowBanners was built to line up with
          // displayItems.
          AdBanner adBanner =
            nativeAdItems.get(holder.getAdapterPosition());

          if (MovieAdManager.isContextAlive(activity)) {
            try {
              ImageView imageView = new ImageView(activity);
              // A new ImageView at native_banner_height replaces whatever the reused row showed
              // before.
              int height = activity.getResources().getDimensionPixelSize(R.dimen.native_banner_height);
              imageView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height));
              adViewHolder.adContainer.removeAllViews();
              adViewHolder.adContainer.addView(imageView);

              Glide.with(activity).load(adBanner.getAdImg())
                .listener(new RequestListener<Drawable>() {
                  @Override
                  public boolean onLoadFailed(@Nullable GlideException e, @Nullable Object model, @NonNull Target<Drawable> target, boolean isFirstResource) {
                    return false;
                  }

                  @Override
                  public boolean onResourceReady(@NonNull Drawable resource, @NonNull Object model, @NonNull Target<Drawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
                    adViewHolder.adLabel.setVisibility(View.GONE);
                    return false;
                  }
                })
                .into(imageView);

            } catch (Exception e) {
              e.printStackTrace();
            }
          }
          
          // The tap target is the whole container, opening that banner's URL.
          adViewHolder.adContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              openAdUrl(adBanner, view);
            }
          });
        }
        else if (MovieAdManager.isFbAdEnabled(activity)) {
          // The ad unit is chosen by the row's adNo, so rows numbered 1, 2 and 3 can draw on
          // different Facebook native units.
          adViewHolder.nativeAd = new NativeAd(activity, MovieAdManager.getFbNativeId(activity, ((WebSliderItem) data.get(adViewHolder.getAdapterPosition())).getAdNo()));

          NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }
    
            @Override
            public void onError(Ad ad, AdError adError) {
              // On a Facebook error the label is hidden and MovieAdManager.showNativeBanner is
              // given the container, but only while the context is alive.
              adViewHolder.adLabel.setVisibility(View.GONE);
              if (MovieAdManager.isContextAlive(activity)) {
                new MovieAdManager(activity)
                  .showNativeBanner(adViewHolder.adContainer);
              }
            }
    
            @Override
            public void onAdLoaded(Ad ad) {
    
              // A reused row may have started a newer request; callbacks for any ad other than the
              // one it now holds are ignored so they can't draw into the wrong row.
              if (adViewHolder.nativeAd == null || adViewHolder.nativeAd != ad) {
                return;
              }
    
              if (adViewHolder.adContainer == null) {
                return;
              }
    
              adViewHolder.adLabel.setVisibility(View.GONE);
    
              adViewHolder.adContainer.setVisibility(View.VISIBLE);
    
              // Clears any earlier view registration before the ad is rendered again.
              adViewHolder.nativeAd.unregisterView();
    
              NativeAdViewAttributes attributes = new NativeAdViewAttributes(activity)
                .setBackgroundColor(ContextCompat.getColor(activity, R.color.facebook_ad))
                .setTitleTextColor(Color.WHITE)
                .setDescriptionTextColor(Color.LTGRAY)
                .setButtonColor(Color.WHITE)
                .setButtonTextColor(Color.BLACK);
    
              View adView = NativeAdView.render(activity, adViewHolder.nativeAd, attributes);
    
              adViewHolder.adContainer.removeAllViews();
              // The rendered ad is added at full width and a fixed 800 pixels high.
              adViewHolder.adContainer.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 800));
            }
    
            @Override
            public void onAdClicked(Ad ad) {
            }
    
            @Override
            public void onLoggingImpression(Ad ad) {
            }
          };
          adViewHolder.nativeAd.loadAd(adViewHolder.nativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());
        }
        else if (MovieAdManager.isApLovAdEnabled(activity)) {
          
          // Maps the ids in the alovin_native_main layout to the AppLovin native fields.
          MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(R.layout.alovin_native_main)
          .setTitleTextViewId(R.id.app_name_txt)
          .setBodyTextViewId(R.id.app_description_txt)
          .setAdvertiserTextViewId(R.id.sponsured_txt)
          .setIconImageViewId(R.id.app_icon_img)
          .setMediaContentViewGroupId(R.id.media_view_container)
          .setOptionsContentViewGroupId(R.id.adChoicesImage)
          .setCallToActionButtonId(R.id.app_install_btn)
          .build();

          MaxNativeAdView nativeAdView = new MaxNativeAdView(binder, activity);
          // The AppLovin native unit is also chosen by the row's adNo.
          MaxNativeAdLoader nativeAdLoader = new MaxNativeAdLoader(MovieAdManager.getMaxNativeId(activity, ((WebSliderItem) data.get(holder.getAdapterPosition())).getAdNo()), activity);
          nativeAdLoader.loadAd(nativeAdView);

          nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(MaxNativeAdView nativeAdView, MaxAd ad) {
              adViewHolder.adLabel.setVisibility(View.GONE);
              // maxAd belongs to the row: a recycled row destroys the ad it showed before keeping
              // the new one.
              if (adViewHolder.maxAd != null) {
                nativeAdLoader.destroy(adViewHolder.maxAd);
              }
              adViewHolder.maxAd = ad;

              if (adViewHolder.adContainer != null) {
                adViewHolder.adContainer.removeAllViews();
                adViewHolder.adContainer.addView(nativeAdView);
              }
            }

            @Override
            public void onNativeAdLoadFailed(String adUnitId, MaxError error) {
              // On failure the label is hidden and MovieAdManager.showNativeBanner fills the
              // container instead.
              adViewHolder.adLabel.setVisibility(View.GONE);
              new MovieAdManager(activity).showNativeBanner(adViewHolder.adContainer);
            }

            @Override
            public void onNativeAdClicked(MaxAd ad) {
            }
          });
        }
      }
    }

    /**
     * Opens the banner's URL through ACTION_VIEW, started from the adapter's activity.
     */
    private void openAdUrl(AdBanner adBanner, View view) {

      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.setData(Uri.parse(adBanner.getAdUrl()));
      activity.startActivity(intent);
    }

    /**
     * Passes the series language, title and thumb as extras for WebSeriesDetail, and hands the
     * intent to MovieAdManager.launchWithAd instead of starting it directly.
     */
    private void openWebSeriesDetail(WebSliderItem webSlider, View view) {

      String webSeriesName = webSlider.getWebTitle();
      String webSeriesLang = webSlider.getWebLang();
      String webSeriesThumb = webSlider.getWebThumb();

      Intent intent = new Intent(WebSeriesLang.this, WebSeriesDetail.class);
      intent.putExtra("webSeriesLang", webSeriesLang);
      intent.putExtra("webSeriesName", webSeriesName);
      intent.putExtra("webSeriesThumb", webSeriesThumb);
      new MovieAdManager(WebSeriesLang.this).launchWithAd(intent);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(final ViewGroup parent, final int itemType) {
      final Context context = parent.getContext();
      BaseViewHolder viewHolder = null;
      if (itemType == TYPE_ITEM) {
        final View itemView =
          LayoutInflater.from(context).inflate(R.layout.top_seasons_adapter, parent, false);
        viewHolder = new TitleViewHolder(itemView);
      }
      else if (itemType == TYPE_AD) {
        final View itemView =
          LayoutInflater.from(context).inflate(R.layout.banner_ad_holder, parent, false);
        viewHolder = new AdViewHolder(itemView);
      }
      return viewHolder;
    }

    @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
      final int position) {
      // All binding goes through bindItem, which reads the adapter position from the holder
      // itself.
      bindItem((BaseViewHolder) holder, position);
    }
  }
  
  /**
   * Waits for the container's first layout pass so computeStickyBannerSize can use its measured
   * width, then loads the Yandex banner.
   */
  private void loadAfterLayout() {

    ViewTreeObserver vto = adContainer.getViewTreeObserver();
    vto.addOnGlobalLayoutListener(
      new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override public void onGlobalLayout() {
          // The listener removes itself on its first call, so later layout passes don't load the
          // banner again.
          adContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);

          BannerAdSize adSize = computeStickyBannerSize();
          loadYandexBanner(adSize);
        }
      });
  }
  
  @Override
  public void onResume() {
    super.onResume();
    if (!MovieAdManager.isGAdEnabled(this)) {
      if (MovieAdManager.directInterShown) {
        // The flag is cleared before the start, so a later resume doesn't launch the same intent
        // again.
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
    // Each loader clears the container before adding its view, so child 0 is the banner added most
    // recently.
    MovieAdManager.destroyBanner(adContainer.getChildAt(0));
    super.onDestroy();
  }
  
}
