/*
 * Builds a home screen with a looping banner slider, a horizontal language strip, a two-column
 * category grid that mixes tiles, wide thumbnail rows and native ad rows, and a watch-history
 * strip. Languages, categories and slider entries come from single Firebase Realtime Database
 * reads on references supplied by MovieAdManager. History comes from a local SQLite table through
 * DatabaseHelper. The data callbacks and the setup methods check
 * MovieAdManager.isContextAlive(context) before touching views, and onDetach nulls that field.
 * onStop sets a flag that makes onResume re-read history whenever the user comes back.
 */
package app.games;

import app.ads.DatabaseHelper;
import app.ads.GameLauncher;
import app.ads.MovieAdManager;
import app.ui.pager.InfinitePagerAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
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
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.nativeads.NativeAd;
import com.yandex.mobile.ads.nativeads.NativeAdLoadListener;
import com.yandex.mobile.ads.nativeads.NativeAdLoader;
import com.yandex.mobile.ads.nativeads.NativeAdRequestConfiguration;
import com.yandex.mobile.ads.nativeads.template.NativeBannerView;
import com.yandex.mobile.ads.nativeads.template.SizeConstraint;
import com.yandex.mobile.ads.nativeads.template.appearance.BannerAppearance;
import com.yandex.mobile.ads.nativeads.template.appearance.ButtonAppearance;
import com.yandex.mobile.ads.nativeads.template.appearance.ImageAppearance;
import com.yandex.mobile.ads.nativeads.template.appearance.NativeTemplateAppearance;
import com.yandex.mobile.ads.nativeads.template.appearance.RatingAppearance;
import com.yandex.mobile.ads.nativeads.template.appearance.TextAppearance;

import java.util.ArrayList;
import java.util.Random;

import movietrailers.bollywood.hollywood.movies.movieshd.R;
import movietrailers.bollywood.hollywood.movies.movieshd.Slider.LoopingViewPagerM;
import movietrailers.bollywood.hollywood.movies.movieshd.activities.DetailActivityShort;
import movietrailers.bollywood.hollywood.movies.movieshd.activities.MoviesAll;
import movietrailers.bollywood.hollywood.movies.movieshd.activities.TrailerLangDetails;
import movietrailers.bollywood.hollywood.movies.movieshd.model.CategoryItem;
import movietrailers.bollywood.hollywood.movies.movieshd.model.VideoItem;

/**
 * The data lists are fields of the fragment instance rather than of its view, so they outlive a
 * destroyed view. A later onCreateView on the same instance binds them directly instead of reading
 * the database again.
 */
public class HomeFragment extends Fragment {
	/**
	 * Holds the category rows as they were read. setupCategories builds a filtered copy for
	 * display, so this list itself is never handed to the adapter.
	 */
	public final ArrayList categories = new ArrayList<>();
	public RecyclerView categoryList;
	public View rootView;
	public Context context;
	public LoopingViewPagerM bannerPager;
	public DatabaseReference movieFeed;
	/**
	 * bindHistory reassigns this field to whatever queryHistory returns, and that is this same
	 * list after clearing and refilling, so the field and every HistoryAdapter built from it share
	 * one list object.
	 */
	public ArrayList historyMovies = new ArrayList<>();
	public RecyclerView historyList;
	public LinearLayout historyContainer;
	public ProgressBar loadingBar;
	public final ArrayList languages = new ArrayList<>();
	public RecyclerView languageList;

	/**
	 * Set in onStop and never cleared, so after the first stop every later onResume re-reads the
	 * history table.
	 */
	public boolean wasStopped = false;
	/**
	 * This list and sliderAds are paired by index: at each slot one of them holds an item and the
	 * other holds null. Entries are added in pairs or not at all, so both lists always have the
	 * same size.
	 */
	public final ArrayList sliderMovies = new ArrayList<>();
	public final ArrayList sliderAds = new ArrayList<>();

	public HomeFragment() {

	}

	/**
	 * The context kept here is what every later null and liveness check in this file reads; it
	 * lives from attach until onDetach clears it.
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The layout is inflated even when context is null. In that case the fragment returns the
		// bare layout without wiring any list.
		rootView = inflater.inflate(R.layout.fragment_home, container, false);

		if(context!= null){
			loadingBar = rootView.findViewById(R.id.progress_bar);
			// The bar stays visible until setupCategories hides it. Loading languages, sliders or
			// history never changes it.
			loadingBar.setVisibility(View.VISIBLE);

			bannerPager = rootView.findViewById(R.id.banner_pager);

			languageList = rootView.findViewById(R.id.language_list);
			languageList.setHasFixedSize(true);
			languageList.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false));
			languageList.setNestedScrollingEnabled(true);
			// Data left from an earlier view of this instance is bound as it is. Only an empty
			// list triggers a network read.
			if(!languages.isEmpty()){
				setupLanguages();
			}else{
				loadLanguages();
			}

			categoryList = rootView.findViewById(R.id.category_list);
			categoryList.hasFixedSize();
			categoryList.setNestedScrollingEnabled(true);
			if(!categories.isEmpty()){
				setupCategories();
			}else{
				loadCategories();
			}

			MovieAdManager adManager = new MovieAdManager();
			movieFeed = adManager.getFlipperNewRef();
			// keepSynced asks Firebase to keep this location cached and synced locally, so the
			// single-value read in loadSliders can be answered from the local copy.
			movieFeed.keepSynced(true);

			// movieFeed must be assigned above before loadSliders runs, because that method reads
			// from it without a null check.
			if(!sliderMovies.isEmpty()){
				setupBanners();
			}else{
				loadSliders();
			}

			historyList = rootView.findViewById(R.id.history_list);
			historyContainer = rootView.findViewById(R.id.history_container);
			historyList.setNestedScrollingEnabled(true);
			historyList.hasFixedSize();
			// With reverseLayout the rows are laid out from the end edge backwards, so in a
			// left-to-right layout position 0 sits at the right and later rows extend to its left.
			LinearLayoutManager historyLayoutManager = new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,true);
			historyLayoutManager.setStackFromEnd(true);
			historyList.setLayoutManager(historyLayoutManager);

			bindHistory();
		}
		return rootView;
	}

	/**
	 * Re-reads the whole history table and sets a new HistoryAdapter each time. It serves the
	 * first bind, the refresh after a removal and the refresh on return to the screen. An empty
	 * table hides the whole history section instead of showing an empty strip.
	 */
	private void bindHistory(){
		if(MovieAdManager.isContextAlive(context)){
			historyMovies = queryHistory();
			if(!historyMovies.isEmpty()){
				historyContainer.setVisibility(View.VISIBLE);
				HistoryAdapter hisAdapter = new HistoryAdapter(context, historyMovies);
				historyList.setAdapter(hisAdapter);
			}else{
				historyContainer.setVisibility(View.GONE);
			}
		}
	}

	private void loadCategories(){
		// Clearing first makes a reload replace the rows rather than append to them. The list then
		// stays empty until the single read returns.
		categories.clear();

		MovieAdManager adManager = new MovieAdManager();
		DatabaseReference moviesCategoryRef = adManager.getEngMovieCatsRef();
		moviesCategoryRef.addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot dataSnapshot) {
				if(MovieAdManager.isContextAlive(context)){
					for(DataSnapshot category: dataSnapshot.getChildren()){
						CategoryItem categoryItem = category.getValue(CategoryItem.class);
						// Each row is copied with -2 as the third constructor argument, the same
						// value setupCategories gives rows that have a thumb URL. For rows with an
						// empty thumb, setupCategories recomputes that slot from the name.
						categories.add(new CategoryItem(categoryItem.getCatName(), categoryItem.getCatThumb(), -2, categoryItem.getCatSpan(), categoryItem.getCatType()));
					}
					setupCategories();
				}
			}

			@Override
			public void onCancelled(DatabaseError databaseError) {
				// Binds the empty list and hides the loading bar, as a read with no categories would.
				setupCategories();
			}
		});
	}

	private void loadSliders(){
		// Both lists are cleared together so that their indexes stay paired.
		sliderMovies.clear();
		sliderAds.clear();

		movieFeed.addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot dataSnapshot) {
				if (MovieAdManager.isContextAlive(context)) {
					// Every slot holds either a movie or a sponsored entry; the other list gets null at that index
					for (DataSnapshot snapshot: dataSnapshot.getChildren()) {
						// A new VideoItem receives only five fields: the video id, the title, the
						// thumb, the description and the language.
						VideoItem movieItem = new VideoItem();
						VideoItem movie = snapshot.getValue(VideoItem.class);
						// A slot titled otherSponsAd becomes an ad slot only when the premium
						// check does not match. When it matches, the slot is dropped from both
						// lists. For example, [movie A, otherSponsAd, movie B] gives sliderMovies
						// [A, null, B] and sliderAds [null, ad, null] without a match. With a
						// match it gives [A, B] and [null, null].
						if(movie.getTitle().equals("otherSponsAd") && !MovieAdManager.getPremCheck(context).equals(getString(R.string.prem_check_value))){
							sliderMovies.add(null);
							movieItem.videoId = movie.getVideoId();
							movieItem.title = movie.getTitle();
							movieItem.thumb = movie.getThumb();
							movieItem.descp = movie.getDescp();
							movieItem.language = movie.getLanguage();
							sliderAds.add(movieItem);
						}else if(!movie.getTitle().equals("otherSponsAd")){
							sliderAds.add(null);
							movieItem.videoId = movie.getVideoId();
							movieItem.title = movie.getTitle();
							movieItem.thumb = movie.getThumb();
							movieItem.descp = movie.getDescp();
							movieItem.language = movie.getLanguage();
							sliderMovies.add(movieItem);
						}
					}
					setupBanners();
				}
			}
			@Override
			public void onCancelled(DatabaseError databaseError) {
			}
		});
	}

	private void setupBanners(){
		if(MovieAdManager.isContextAlive(context)){
			// The adapter is rebuilt on every call and receives the fragment's live lists, so any
			// later change to them is seen at the adapter's next bind.
			MovieSliderAdapter sliderAdapter = new MovieSliderAdapter(context, sliderMovies, sliderAds, true);
			bannerPager.setAdapter(sliderAdapter);
		}
	}

	/**
	 * Reads every row by column index, so the table's column order matters. Column 0 is skipped.
	 * Columns 1 to 7 are read as name, url, thumb, language, time, total time and description,
	 * then passed to the VideoItem constructor as url, thumb, name, language, description, time
	 * and total time.
	 */
	private ArrayList queryHistory(){
		DatabaseHelper db = new DatabaseHelper(context);
		String query = "SELECT * FROM history_table_movie";
		Cursor cursor = db.runRawQuery(query);
		// The fragment's own list is cleared and refilled in place and then returned, so any
		// adapter that already holds it sees the new rows.
		historyMovies.clear();
		while(cursor.moveToNext()){
			String videoName = cursor.getString(1);
			String videoUrl = cursor.getString(2);
			String videoThumb = cursor.getString(3);
			String language = cursor.getString(4);
			int time = cursor.getInt(5);
			int totalTime = cursor.getInt(6);
			String videoDescp = cursor.getString(7);
			historyMovies.add(new VideoItem(videoUrl, videoThumb, videoName, language, videoDescp, time, totalTime));
		}
		// Closing both the cursor and the helper means each call opens its own database handle,
		// and nothing stays open between reads.
		cursor.close();
		db.close();
		return historyMovies;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Any Firebase, ad or image callback that fires after this passes null to
		// MovieAdManager.isContextAlive.
		context = null;
	}

	/**
	 * Unlike loadCategories, this does not clear languages first, so calling it while rows are
	 * present would append a second copy of them. onCreateView only calls it when the list is
	 * empty. Each child value is read as a plain string.
	 */
	public final void loadLanguages(){
		MovieAdManager adManager = new MovieAdManager();
		DatabaseReference langCatsRef = adManager.getLangCatsRef();
		langCatsRef.addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot dataSnapshot) {
				if(MovieAdManager.isContextAlive(context)){
					for(DataSnapshot lang:dataSnapshot.getChildren()){
						String langName = lang.getValue(String.class);
						languages.add(langName);
					}
					setupLanguages();
				}
			}

			@Override
			public void onCancelled(DatabaseError databaseError) {

			}
		});
	}

	public final void setupLanguages(){
		if(MovieAdManager.isContextAlive(context)){
			// The adapter holds the same list object, so there is no copy to keep in step.
			LanguageAdapter languageAdapter = new LanguageAdapter(context, languages);
			languageList.setAdapter(languageAdapter);
		}
	}

	/**
	 * Builds the display list, sets a two-column grid, binds a new CategoryAdapter and hides the
	 * loading bar. It runs after a successful read and also on cancellation, so the bar is hidden
	 * in both cases as long as the context is alive.
	 */
	public final void setupCategories(){
		if(MovieAdManager.isContextAlive(context)){
			ArrayList cats = new ArrayList<>();
			for(int i = 0; i < categories.size(); i++){
				final CategoryItem category = (CategoryItem) categories.get(i);
				// Type-2 categories are left out when the premium check matches
				if((MovieAdManager.getPremCheck(context).equals(getString(R.string.prem_check_value)) && category.getCatType()==2)){
					continue;
				}
				// For an empty thumb, the third argument is looked up from the category name
				// through MovieAdManager.getCategoryId; otherwise it is -2, as in loadCategories.
				// The adapter follows the same split: it loads getCatThumbRes for an empty thumb
				// and the thumb parsed as a URI otherwise.
				if(category.getCatThumb().equalsIgnoreCase("")){
					cats.add(new CategoryItem(category.getCatName(), "", MovieAdManager.getCategoryId(category.getCatName()), category.getCatSpan(), category.getCatType()));
				}else{
					cats.add(new CategoryItem(category.getCatName(), category.getCatThumb(), -2, category.getCatSpan(), category.getCatType()));
				}
			}

			// With two columns, a catSpan of 2 fills a whole row and a catSpan of 1 fills half a
			// row. For example, spans [1, 1, 2, 1] give two tiles side by side, then one
			// full-width row, then one tile. The lookup reads the filtered list, so its positions
			// match the adapter's.
			GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2, LinearLayoutManager.VERTICAL, false);
			gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
				@Override
				public int getSpanSize(int position) {
					return ((CategoryItem) cats.get(position)).getCatSpan();
				}
			});

			categoryList.setLayoutManager(gridLayoutManager);
			CategoryAdapter categoryAdapter = new CategoryAdapter(context, cats);
			categoryList.setAdapter(categoryAdapter);
			loadingBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// History is re-read only after the fragment has been stopped at least once, so the first
		// resume after creation does not query a second time.
		if(wasStopped){
			bindHistory();
		}
		// When the Google ad flag is off and MovieAdManager has recorded a shown direct
		// interstitial, the intent it stored is started here. The flag is reset before starting,
		// so a later resume does not start the intent again unless the flag is set anew.
		if(!MovieAdManager.isGAdEnabled(context)){
			if(MovieAdManager.directInterShown){
				MovieAdManager.directInterShown = false;
				startActivity(MovieAdManager.pendingIntent);
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		wasStopped = true;
	}

	/**
	 * Renders the filtered category list with three row types. Each ad row requests its own native
	 * ad from the first network MovieAdManager reports as enabled, in the order Yandex, Facebook,
	 * AppLovin. A failed load falls back to an in-house promo. If no network is enabled, the row
	 * keeps its placeholder.
	 */
	public class CategoryAdapter extends RecyclerView.Adapter {
		public final ArrayList categories;
		/**
		 * This field shadows the fragment's field. onCreateViewHolder uses the fragment's field,
		 * while binding uses this copy captured at construction, which onDetach does not clear.
		 */
		public final Context context;
		public int typeCategory = 0;
		public int typeAd = 1;
		public int typeWide = 2;

		public CategoryAdapter(Context context, ArrayList categories){
			this.context = context;
			this.categories = categories;
		}

		@Override
		public int getItemCount() {
			return categories.size();
		}

		/**
		 * A row named exactly "Ad" is an ad slot whatever its type or span. A row with a non-zero
		 * catType and a span of 2 is wide, and every other row is a normal tile. For example, a
		 * row with type 0 and span 2 stays a tile, while a row with type 1 and span 2 becomes
		 * wide.
		 */
		@Override
		public int getItemViewType(int position) {
			if(((CategoryItem)categories.get(position)).getCatName().equals("Ad")){
				return typeAd;
			}
			if(!((CategoryItem)categories.get(position)).getCatName().equals("Ad") && ((CategoryItem)categories.get(position)).getCatType()!=0 && ((CategoryItem)categories.get(position)).getCatSpan()==2){
				return typeWide;
			}else{
				return typeCategory;
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// getItemViewType only yields the three values handled below, so one of the three
			// holders is always assigned.
			BaseCategoryHolder baseCatHolder = null;
			if(viewType == typeCategory){
				View itemView = LayoutInflater.from(HomeFragment.this.context).inflate(R.layout.item_category, parent, false);
				baseCatHolder = new CategoryViewHolder(itemView);
			}else if(viewType == typeAd){
				View adView = LayoutInflater.from(HomeFragment.this.context).inflate(R.layout.item_category_ad, parent, false);
				baseCatHolder = new AdViewHolder(adView);
			}else if(viewType == typeWide) {
				View wideView = LayoutInflater.from(HomeFragment.this.context).inflate(R.layout.item_category_wide, parent, false);
				baseCatHolder = new CategoryThumbHolder(wideView);
			}
			return baseCatHolder;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			bindItem((BaseCategoryHolder) holder, position);
		}

		public void bindItem(BaseCategoryHolder holder, final int position){
			if(holder.getItemViewType()==typeCategory){
				final CategoryItem currentCategory = (CategoryItem) categories.get(position);
				CategoryViewHolder catViewHolder = (CategoryViewHolder) holder;
				catViewHolder.titleText.setText(currentCategory.getCatName());

				// Image loads are skipped once the context is gone. The try blocks keep an
				// exception thrown while starting a load from breaking the bind.
				if(MovieAdManager.isContextAlive(context)){
					if(currentCategory.getCatThumb().equalsIgnoreCase("")){
						try{
							// Both listener methods return false, so Glide still does its own
							// handling: it shows the error drawable on failure and puts the image
							// into the target on success.
							Glide.with(context)
									.load(currentCategory.getCatThumbRes())
									.error(R.drawable.thumb_default).listener(new RequestListener<Drawable>() {
										@Override
										public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
											return false;
										}

										@Override
										public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
											return false;
										}
									}).into(catViewHolder.thumbImage);
						}catch(Exception ex){
							ex.printStackTrace();
						}
					}else{
						try{
							Glide.with(context)
									.load(Uri.parse(currentCategory.getCatThumb()))
									.error(R.drawable.thumb_default).listener(new RequestListener<Drawable>() {
										@Override
										public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
											return false;
										}

										@Override
										public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
											return false;
										}
									}).into(catViewHolder.thumbImage);
						}catch(Exception ex){
							ex.printStackTrace();
						}
					}
				}

				// The click passes the category name as cat_title to MoviesAll, which is started
				// through MovieAdManager.launchWithAd rather than directly.
				catViewHolder.itemView.setOnClickListener(v -> openCategory(currentCategory, v));
			}else if(holder.getItemViewType()==typeAd){
				AdViewHolder adViewHolder = (AdViewHolder) holder;
				// The networks are exclusive branches, so only the first enabled network issues a
				// request for this row on each bind.
				if (MovieAdManager.isYdxAdEnabled(context)) {
					// loadNativeAd hands back the holder's cached loader, so a recycled holder
					// keeps one loader and one listener, but every bind still issues a new
					// request.
					NativeAdLoader ydxLoader = loadNativeAd(adViewHolder);
					final NativeAdRequestConfiguration adRequestConfig = new NativeAdRequestConfiguration.Builder(new MovieAdManager().getYdxNativeBannerId(context)).setShouldLoadImagesAutomatically(true).build();
					ydxLoader.loadAd(adRequestConfig);
				} else if (MovieAdManager.isFbAdEnabled(context)) {
					NativeBannerAd fbAd = new NativeBannerAd(context, MovieAdManager.getFbNativeBannerId(context));
					NativeAdListener adListener = new NativeAdListener() {
						@Override
						public void onMediaDownloaded(Ad ad) {}
						@Override
						public void onError(Ad ad, AdError error) {
							adViewHolder.placeholder.setVisibility(View.GONE);
							if(MovieAdManager.isContextAlive(context)){
								inflateAd(adViewHolder.adContainer);
							}
						}
						@Override
						public void onAdLoaded(Ad ad) {
							adViewHolder.placeholder.setVisibility(View.GONE);
							// Callbacks for any ad object other than the one this bind created are
							// ignored.
							if(fbAd==null || fbAd!= ad){
								return;
							}
							if(adViewHolder.adContainer==null){
								return;
							}
							int bgColor = ContextCompat.getColor(context, R.color.native_ad_background);
							NativeAdViewAttributes adViewAttributes = new NativeAdViewAttributes(context)
									.setBackgroundColor(bgColor)
									.setTitleTextColor(Color.WHITE)
									.setDescriptionTextColor(Color.LTGRAY)
									.setButtonColor(Color.WHITE)
									.setButtonTextColor(Color.BLACK);

							// The banner is rendered with the HEIGHT_120 template and the colors
							// set above. The container is emptied first so a rebound holder never
							// shows two ads.
							View adView = NativeBannerAdView.render(context, fbAd, NativeBannerAdView.Type.HEIGHT_120, adViewAttributes);
							adViewHolder.adContainer.removeAllViews();
							adViewHolder.adContainer.addView(adView);
						}
						@Override
						public void onAdClicked(Ad ad) {}
						@Override
						public void onLoggingImpression(Ad ad) {}
					};
					fbAd.loadAd(fbAd.buildLoadAdConfig().withAdListener(adListener).build());
				} else if (MovieAdManager.isApLovAdEnabled(context)) {
					// This path hides the placeholder before requesting. The other networks hide
					// it in their callbacks.
					adViewHolder.placeholder.setVisibility(View.GONE);
					MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(R.layout.max_native_ad)
							.setTitleTextViewId(R.id.native_ad_title)
							.setBodyTextViewId(R.id.native_ad_body)
							.setAdvertiserTextViewId(R.id.native_ad_advertiser)
							.setMediaContentViewGroupId(R.id.native_ad_media)
							.setOptionsContentViewGroupId(R.id.native_ad_options)
							.setCallToActionButtonId(R.id.native_ad_call_to_action)
							.build();
					MaxNativeAdView maxNativeAdView = new MaxNativeAdView(binder, context);
					// The loader receives the context cast to Activity, so the adapter's context
					// must be an Activity for this branch to run.
					MaxNativeAdLoader maxNativeAdLoader = new MaxNativeAdLoader(MovieAdManager.getMaxNativeBannerId(context), (Activity) context);
					maxNativeAdLoader.loadAd(maxNativeAdView);
					maxNativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
						@Override
						public void onNativeAdLoaded(MaxNativeAdView nativeAdView, MaxAd ad) {
							adViewHolder.placeholder.setVisibility(View.GONE);
							// The ad this row showed before is destroyed before the new one takes
							// its place. Each row holds its own, so other rows keep theirs.
							if(adViewHolder.maxAd != null){
								maxNativeAdLoader.destroy(adViewHolder.maxAd);
							}
							adViewHolder.maxAd = ad;
							if(adViewHolder.adContainer != null){
								adViewHolder.adContainer.removeAllViews();
								adViewHolder.adContainer.addView(nativeAdView);
							}
						}
						@Override
						public void onNativeAdLoadFailed(String adUnitId, MaxError error) {
							adViewHolder.placeholder.setVisibility(View.GONE);
							if(MovieAdManager.isContextAlive(context)){
								inflateAd(adViewHolder.adContainer);
							}
						}
						@Override
						public void onNativeAdClicked(MaxAd ad) {}
					});
				}
			}else if(holder.getItemViewType()==typeWide){
				// Wide rows always load getCatThumb as a URI, with the default drawable on error;
				// there is no resource fallback here.
				CategoryThumbHolder wideViewHolder = (CategoryThumbHolder) holder;
				final CategoryItem currentCategory = (CategoryItem) categories.get(position);

				if(MovieAdManager.isContextAlive(context)){
					try{
						Glide.with(context).load(Uri.parse(currentCategory.getCatThumb())).error(R.drawable.thumb_default).listener(new RequestListener<Drawable>() {
							@Override
							public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
								return false;
							}

							@Override
							public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
								return false;
							}
						}).into(wideViewHolder.thumbImage);
					}catch(Exception ex){
						ex.printStackTrace();
					}
				}

				// The category name itself goes in the third argument of openGame. openQuizLink
				// and openGameLink fill that same argument with a redirect URL.
				wideViewHolder.itemView.setOnClickListener(v -> openCategoryUrl(currentCategory, v));
			}
		}

		@NonNull
		public final NativeAdLoader loadNativeAd(AdViewHolder adViewHolder){
			if(adViewHolder.loader != null){
				return adViewHolder.loader;
			}
			NativeBannerView nativeAdView = new NativeBannerView(context);
			adViewHolder.loader = new NativeAdLoader(context);
			adViewHolder.loader.setNativeAdLoadListener(new NativeAdLoadListener() {
				@Override
				public void onAdLoaded(@NonNull NativeAd nativeAd) {
					adViewHolder.placeholder.setVisibility(View.GONE);
					if(adViewHolder.nativeAd != null){
						adViewHolder.nativeAd = null;
					}
					adViewHolder.nativeAd = nativeAd;
					// The style is rebuilt on every load and applied to the shared view before the
					// new ad is set on it.
					final NativeTemplateAppearance bannerStyle = new NativeTemplateAppearance.Builder()
							.withBannerAppearance(new BannerAppearance.Builder().setBorderColor(Color.YELLOW).build())
							.withCallToActionAppearance(new ButtonAppearance.Builder()
									.setTextAppearance(new TextAppearance.Builder().setTextColor(Color.BLUE).setTextSize(14.0F).build())
									.setNormalColor(Color.TRANSPARENT)
									.setPressedColor(Color.GRAY)
									.setBorderColor(Color.BLUE)
									.setBorderWidth(1.0F).build())
							.withImageAppearance(new ImageAppearance.Builder()
									.setWidthConstraint(new SizeConstraint(SizeConstraint.SizeConstraintType.FIXED, 60.0F))
									.build())
							.withAgeAppearance(new TextAppearance.Builder().setTextColor(Color.GRAY).setTextSize(12.0F).build())
							.withBodyAppearance(new TextAppearance.Builder().setTextColor(Color.GRAY).setTextSize(12.0F).build())
							.withRatingAppearance(new RatingAppearance.Builder().setProgressStarColor(Color.CYAN).build())
							.withTitleAppearance(new TextAppearance.Builder().setTextColor(Color.BLACK).setTextSize(14.0F).build())
							.build();
					nativeAdView.applyAppearance(bannerStyle);
					nativeAdView.setAd(adViewHolder.nativeAd);
					// The container is emptied before the view is added. This also detaches the
					// shared view when a reload adds it to the same container again.
					if(adViewHolder.adContainer != null){
						adViewHolder.adContainer.removeAllViews();
						adViewHolder.adContainer.addView(nativeAdView);
					}
				}
				@Override
				public void onAdFailedToLoad(@NonNull AdRequestError error) {
					adViewHolder.placeholder.setVisibility(View.GONE);
					if(MovieAdManager.isContextAlive(context)){
						inflateAd(adViewHolder.adContainer);
					}
				}
			});
			return adViewHolder.loader;
		}

		// In-house promo shown when a network ad fails to load
		private void inflateAd(FrameLayout adPlaceHolder){
			View view = LayoutInflater.from(context).inflate(R.layout.custom_native_ad, adPlaceHolder, false);
			final ImageView adIcon = view.findViewById(R.id.custom_ad_icon);
			final TextView titleText = view.findViewById(R.id.custom_ad_title);
			final TextView bodyText = view.findViewById(R.id.custom_ad_body);
			Random rand = new Random();
			// nextInt(2) + 1 gives 1 or 2 with equal chance. A 1 keeps the layout's own icon and
			// text and opens the quiz redirect on click. A 2 replaces the icon and strings and
			// opens the game redirect.
			int show = rand.nextInt(2) + 1;
			if(show == 1){
				try{
					// The listener goes on the slot's container rather than on the inflated view,
					// so the whole slot is clickable and the listener survives the removeAllViews
					// below.
					adPlaceHolder.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							openQuizLink(v);
						}
					});
				}catch(Exception e){
					e.printStackTrace();
				}
			}else{
				try{
					adIcon.setImageResource(R.drawable.custom_ad_icon);
					titleText.setText(R.string.custom_ad_title_text);
					bodyText.setText(R.string.custom_ad_body_text);
					adPlaceHolder.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							openGameLink(v);
						}
					});
				}catch(Exception e){
					e.printStackTrace();
				}
			}

			// Earlier content, such as a network ad view from a previous bind, is removed so the
			// promo is the only child.
			adPlaceHolder.removeAllViews();
			adPlaceHolder.addView(view);
		}

		public final void openCategory(CategoryItem item, View v){
			Intent intent = new Intent(context, MoviesAll.class);
			intent.putExtra("cat_title", item.getCatName());
			MovieAdManager adManager = new MovieAdManager(context);
			adManager.launchWithAd(intent);
		}

		/**
		 * Opens the category name through GameLauncher with empty second and fourth arguments, and
		 * without going through MovieAdManager.
		 */
		public final void openCategoryUrl(CategoryItem item, View v){
			GameLauncher gameLauncher = new GameLauncher();
			gameLauncher.openGame(context, "", item.getCatName(), "");
		}

		/**
		 * The redirect URL comes from a MovieAdManager built with the adapter's context.
		 */
		private void openQuizLink(View v){
			MovieAdManager adManager = new MovieAdManager(context);
			GameLauncher gameLauncher = new GameLauncher();
			gameLauncher.openGame(context, "", adManager.getRedirectQuizUrl(), "");
		}

		public final void openGameLink(View v){
			MovieAdManager adManager = new MovieAdManager(context);
			GameLauncher gameLauncher = new GameLauncher();
			gameLauncher.openGame(context, "", adManager.getRedirectGameUrl(), "");
		}

		/**
		 * A common supertype, so that onCreateViewHolder can return any of the three holders and
		 * bindItem can take a single parameter type.
		 */
		public abstract class BaseCategoryHolder extends RecyclerView.ViewHolder{
			public BaseCategoryHolder(@NonNull View itemView) {
				super(itemView);
			}
		}

		public class CategoryViewHolder extends BaseCategoryHolder{
			public final TextView titleText;
			public final ImageView thumbImage;
			public CategoryViewHolder(@NonNull View itemView) {
				super(itemView);
				titleText = itemView.findViewById(R.id.category_title);
				thumbImage = itemView.findViewById(R.id.category_thumb);
			}
		}

		/**
		 * Besides its views, keeps per-row ad state across rebinds: the cached Yandex loader, the
		 * last Yandex ad, and the last AppLovin ad, which the next AppLovin load for this row
		 * destroys.
		 */
		public class AdViewHolder extends BaseCategoryHolder{
			public final FrameLayout adContainer;
			public NativeAdLoader loader;
			public final TextView placeholder;
			public NativeAd nativeAd;
			public MaxAd maxAd;
			public AdViewHolder(@NonNull View itemView) {
				super(itemView);
				placeholder = itemView.findViewById(R.id.ad_placeholder);
				adContainer = itemView.findViewById(R.id.ad_container);
			}
		}
	
		public class CategoryThumbHolder extends BaseCategoryHolder{
			public final ImageView thumbImage;
			public CategoryThumbHolder(@NonNull View itemView) {
				super(itemView);
				thumbImage = itemView.findViewById(R.id.category_wide_thumb);
			}
		}
		
	}

	/**
	 * Shows each stored language name as a card. A click opens that language's screen, except for
	 * English.
	 */
	public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder> {
		public ArrayList languages;
		public Context context;
		public LanguageAdapter(Context context, ArrayList languages){
			this.context = context;
			this.languages = languages;
		}

		@Override
		public int getItemCount() {
			return languages.size();
		}

		@Override
		public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View itemView = LayoutInflater.from(context).inflate(R.layout.item_language, parent, false);
			return new LanguageViewHolder(itemView);
		}

		@Override
		public void onBindViewHolder(LanguageViewHolder holder, int position) {
			bindLanguage(holder, position);
		}

		public void bindLanguage(LanguageViewHolder holder, int position){
			final String language = (String) languages.get(position);
			// Position 0 always gets the highlight color and other cards get a color state list.
			// Because the color is set on every bind, a recycled card never keeps a stale one.
			// getResources is the fragment's, so this must run while the fragment is attached.
			if(position == 0){
				holder.cardView.setCardBackgroundColor(getResources().getColor(R.color.highlight));
			}else{
				ColorStateList colorStateList = ContextCompat.getColorStateList(context, R.color.language_card_tint);
				holder.cardView.setCardBackgroundColor(colorStateList);
			}
			// Two stored names get different labels, but the click still passes the stored name.
			// For example, a row stored as Bollywood reads Hindi yet opens with Bollywood.
			if(language.equals("Bollywood")){
				holder.titleText.setText("Hindi");
			}else if(language.equals("South")){
				holder.titleText.setText("South Indian");
			}else{
				holder.titleText.setText(language);
			}

			holder.container.setOnClickListener(view -> onLanguageClicked(language, view));
		}

		public class LanguageViewHolder extends RecyclerView.ViewHolder{
			public View container;
			public CardView cardView;
			public TextView titleText;
			public LanguageViewHolder(View container){
				super(container);
				this.container = container;
				cardView = container.findViewById(R.id.language_card);
				titleText = container.findViewById(R.id.language_title);
			}
		}
	
		public final void onLanguageClicked(String language, View v){
			// English rows ignore clicks. Any other language opens TrailerLangDetails with the
			// same name under both dbName and lang.
			if(!language.equals("English")){
				Intent intent = new Intent(context, TrailerLangDetails.class);
				intent.putExtra("dbName", language);
				intent.putExtra("lang", language);
				MovieAdManager adManager = new MovieAdManager(context);
				adManager.launchWithAd(intent);
			}
		}
	
	}

	/**
	 * Binds the shared history list. Removing a row deletes it from the database and then rebuilds
	 * the strip through bindHistory.
	 */
	public class HistoryAdapter extends RecyclerView.Adapter{
		public final ArrayList history;
		public final Context context;

		public HistoryAdapter(Context context, ArrayList history){
			this.context = context;
			this.history = history;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View historyView = LayoutInflater.from(context).inflate(R.layout.item_history, parent, false);
			return new HistoryViewHolder(historyView);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			bindItem((HistoryViewHolder) holder, position);
		}

		public void bindItem(HistoryViewHolder holder, final int position){
			final VideoItem item = (VideoItem) history.get(position);
			holder.titleText.setText(item.getTitle());
			// setSelected(true) is what lets a TextView run marquee scrolling when its layout
			// enables it.
			holder.titleText.setSelected(true);
			if(MovieAdManager.isContextAlive(context)){
				try{
					Glide.with(context)
							.load(item.getThumb())
							.placeholder(R.drawable.history_thumb_default)
							.error(R.drawable.thumb_default)
							.listener(new RequestListener<Drawable>() {
								@Override
								public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
									return false;
								}

								@Override
								public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
									return false;
								}
							})
							.into(holder.thumbImage);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			int time = item.getTime();
			int totalTime = item.getTotalTime();
			holder.progressBar.setVisibility(View.VISIBLE);
			// Progress is an integer percent, truncated. For example, 45 of 120 gives 4500 / 120 =
			// 37. Multiplying before dividing keeps short times from truncating to 0.
			int timePercent = (time * 100) / totalTime;
			holder.progressBar.setProgress(timePercent);
			holder.itemRoot.setOnClickListener(view -> openDetail(item, view));
			// The position captured here is the one removeFromHistory removes from the in-memory
			// list. bindHistory then replaces the list contents with a fresh read anyway.
			holder.removeButton.setOnClickListener(view -> confirmRemove(item, position, view));
		}

		@Override
		public int getItemCount() {
			return history.size();
		}

		public class HistoryViewHolder extends RecyclerView.ViewHolder{
			public View itemRoot;
			public ProgressBar progressBar;
			public TextView titleText;
			public ImageView thumbImage;
			public ImageView removeButton;
			public HistoryViewHolder(View itemView){
				super(itemView);
				itemRoot = itemView;
				progressBar = itemView.findViewById(R.id.history_progress);
				titleText = itemView.findViewById(R.id.history_title);
				thumbImage = itemView.findViewById(R.id.history_thumb);
				removeButton = itemView.findViewById(R.id.history_remove);
			}
		}
	
		private void openDetail(VideoItem item, View v){
			Intent intent = new Intent(context, DetailActivityShort.class);
			intent.putExtra("videoName", item.getTitle());
			intent.putExtra("videoThumb", item.getThumb());
			intent.putExtra("videoUrl", item.getVideoId());
			intent.putExtra("videoDescp", item.getDescp());
			intent.putExtra("language", item.getLanguage());
			intent.putExtra("Type", "Movies");
			MovieAdManager adManager = new MovieAdManager(context);
			adManager.launchWithAd(intent);
		}

		public final void confirmRemove(final VideoItem item, final int position, final View v){
			final DatabaseHelper db = new DatabaseHelper(HomeFragment.this.context);
			// The Snackbar appears only when DatabaseHelper reports the video id as present;
			// otherwise the tap does nothing. Its YES action performs the deletion.
			if(db.isMovieInHistory(item.getVideoId())){
				Snackbar snackbar = Snackbar.make(v, "Remove Movie from History?", Snackbar.LENGTH_LONG).setAction("YES", view -> removeFromHistory(item, position, view));
				snackbar.setActionTextColor(Color.WHITE);
				snackbar.setBackgroundTint(getResources().getColor(R.color.highlight));
				// The message view is found by the Snackbar's snackbar_text id so that its text
				// can be set to white.
				TextView snackbarTextV = snackbar.getView().findViewById(R.id.snackbar_text);
				snackbarTextV.setTextColor(Color.WHITE);
				snackbar.show();
			}
		}

		public final void removeFromHistory(final VideoItem item, final int position, View v){
			final DatabaseHelper db = new DatabaseHelper(HomeFragment.this.context);
			// The list changes and the strip reloads only when the delete reports at least one
			// affected row.
			if(db.deleteMovieHistory(item.getVideoId())>0){
				history.remove(position);
				bindHistory();
			}
		}
	}

	/**
	 * Pager adapter over the paired slider lists. The movies list is passed to the superclass, and
	 * a null at a position marks that slide as an ad whose data sits at the same index in ads.
	 */
	public class MovieSliderAdapter extends InfinitePagerAdapter {
		public final int viewTypeMovie = 0;
		public final int viewTypeAd = 1;
		public final ArrayList movies;
		public final ArrayList ads;
		public MovieSliderAdapter(Context context, ArrayList movies, ArrayList ads, boolean canLoop) {
			super(context, movies, canLoop);
			this.movies = movies;
			this.ads = ads;
		}

		@Override
		public int getViewType(int position) {
			// The type is read from the movies list alone, so an ad slide depends on movies
			// holding null at that index.
			if(movies.get(position) != null){
				return viewTypeMovie;
			}else{
				return viewTypeAd;
			}
		}

		@Override
		public View createView(int viewType, ViewGroup container, int position) {
			View mView = null;
			if(viewType == viewTypeMovie){
				mView = LayoutInflater.from(context).inflate(R.layout.item_slider_movie, container, false);
			}else if(viewType == viewTypeAd){
				mView = LayoutInflater.from(context).inflate(R.layout.item_slider_ad, container, false);
			}
			return mView;
		}

		@Override
		public void bindView(View view, int position, int viewType) {
			// The branch is chosen again from the movies list rather than from viewType, which
			// leads to the same split.
			if(movies.get(position) != null){
				final VideoItem movie = (VideoItem) movies.get(position);
				ImageView thumbImage = view.findViewById(R.id.slider_thumb);
				TextView textLanguage = view.findViewById(R.id.slider_language);
				textLanguage.setText(movie.getLanguage());

				if(MovieAdManager.isContextAlive(context)){
					try{
						Glide.with(context)
								.load(movie.getThumb())
								.listener(new RequestListener<Drawable>() {
									@Override
									public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
										return false;
									}

									@Override
									public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
										return false;
									}
								})
								.into(thumbImage);
					}catch(Exception e){
						e.printStackTrace();
					}
				}

				// Movie slides start DetailActivityShort directly with startActivity. History
				// rows, by contrast, go through launchWithAd.
				view.setOnClickListener(v -> openDetail(movie, v));
			}else{
				final VideoItem movie = (VideoItem) ads.get(position);
				CardView adContainer = view.findViewById(R.id.slider_ad_card);
				// An ad slide with an empty thumb returns before anything is set, so its card
				// keeps whatever visibility the layout gives it.
				if(movie.getThumb().equals("")){
					return;
				}
				// A non-blank videoId makes the slide open that id through GameLauncher. A blank
				// id still shows the image, but the click is ignored.
				if (!movie.getVideoId().trim().equals("") && !movie.getThumb().equals("")) {
					adContainer.setVisibility(View.VISIBLE);
					ImageView adImage = view.findViewById(R.id.slider_ad_image);
					if(MovieAdManager.isContextAlive(context)){
						try{
							Glide.with(context)
									.load(Uri.parse(movie.getThumb()))
									.error(R.drawable.thumb_default)
									.listener(new RequestListener<Drawable>() {
										@Override
										public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
											return false;
										}

										@Override
										public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
											return false;
										}
									})
									.into(adImage);
						}catch(Exception e){
							e.printStackTrace();
						}
					}
					view.setOnClickListener(v -> openOtherLink(movie, v));
				}else if(movie.getVideoId().trim().equals("") && !movie.getThumb().equals("")){
					adContainer.setVisibility(View.VISIBLE);
					ImageView adImage = view.findViewById(R.id.slider_ad_image);
					if(MovieAdManager.isContextAlive(context)){
						try{
							Glide.with(context)
									.load(Uri.parse(movie.getThumb()))
									.error(R.drawable.thumb_default)
									.listener(new RequestListener<Drawable>() {
										@Override
										public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
											return false;
										}

										@Override
										public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
											return false;
										}
									})
									.into(adImage);
						}catch(Exception e){
							e.printStackTrace();
						}
						// An empty listener makes the slide clickable but does nothing when it is
						// tapped. It is set only when the context is alive.
						view.setOnClickListener(v -> { });
					}
				}
			}
		}

		public final void openDetail(VideoItem item, View v){
			Intent intent = new Intent(HomeFragment.this.context, DetailActivityShort.class);
			intent.putExtra("videoThumb", item.getThumb());
			intent.putExtra("videoName", item.getTitle());
			intent.putExtra("videoUrl", item.getVideoId());
			intent.putExtra("videoDescp", item.getDescp());
			intent.putExtra("language", item.getLanguage());
			intent.putExtra("Type", "Movies");
			startActivity(intent);
		}

		public final void openOtherLink(VideoItem item, View v){
			GameLauncher gameLauncher = new GameLauncher();
			// Passes the fixed label "Other", the slot's videoId as the target and the trimmed
			// description to openGame.
			gameLauncher.openGame(context, "Other", item.getVideoId(), item.getDescp().trim());
		}
	}

}
