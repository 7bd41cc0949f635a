/*
 * Builds a short-film screen from four parts: a looping slider, a language strip and a two-column
 * film grid fed by Firebase Realtime Database, and a watch-history strip read from a local table
 * through DatabaseHelper. onCreateView finds the views and then, for each Firebase-backed list,
 * either starts a read or rebinds the data this fragment instance still holds from an earlier
 * view. Firebase callbacks pass the context to MovieAdManager.isContextAlive before touching
 * views, because context is set in onAttach and cleared in onDetach. showVideos rebuilds the grid.
 * For non-premium users it inserts ad items into a second list and gives VideoAdapter a parallel
 * list of stored banners with the same positions, and each ad row picks its ad source when it
 * binds. Taps open DetailActivityShort, ShortFilmLang or an outside URL, and the history strip is
 * re-read from the database after each removal and on every resume after a stop.
 */
package app.games;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import app.ads.DatabaseHelper;
import app.ads.GameLauncher;
import app.ads.MovieAdManager;
import app.ads.ShortFilmSearchDialog;
import app.ui.pager.CachedPagerAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdViewAttributes;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import movietrailers.bollywood.hollywood.movies.movieshd.R;
import movietrailers.bollywood.hollywood.movies.movieshd.Slider.LoopingViewPagerSF;
import movietrailers.bollywood.hollywood.movies.movieshd.activities.DetailActivityShort;
import movietrailers.bollywood.hollywood.movies.movieshd.activities.ShortFilmLang;
import movietrailers.bollywood.hollywood.movies.movieshd.model.AdBanner;
import movietrailers.bollywood.hollywood.movies.movieshd.model.LangChild;
import movietrailers.bollywood.hollywood.movies.movieshd.model.TrailerItem;
import movietrailers.bollywood.hollywood.movies.movieshd.model.VideoInfo;
import movietrailers.bollywood.hollywood.movies.movieshd.model.WebSliderItem;

/**
 * Keeps its loaded lists in instance fields rather than in the view, so when the view is destroyed
 * and recreated on the same instance, onCreateView can rebind them without another Firebase read.
 */
public class ShortFilmsFragment extends Fragment {

    /**
     * Set in onAttach and cleared in onDetach; asynchronous callbacks check it through
     * MovieAdManager.isContextAlive before using views, and onCreateView returns the bare layout
     * when it is null.
     */
    public Context context;
    public View rootView;
    public ProgressBar progressBar;
    public RecyclerView videoRecycler, languageRecycler, historyRecycler;
    /**
     * Filled one child at a time by the language listener and never cleared in the shown code, so
     * it grows for as long as the listener is attached.
     */
    public final ArrayList languageList = new ArrayList();
    /**
     * Film list for the English database child; loadVideos clears and refills it, shuffled, and
     * showVideos reads it to build the grid.
     */
    public final ArrayList videoList = new ArrayList();
    public DatabaseReference videosRef, languagesRef, sliderRef;
    /**
     * While history is shown this is the same object as the HistoryAdapter's items, because
     * loadHistory clears and refills it in place.
     */
    public ArrayList historyList = new ArrayList();
    /**
     * Set in onStop and never reset, so from the first stop on, every onResume re-reads the
     * history strip.
     */
    public boolean stopped = false;
    public LinearLayout historyLayout;
    public LoopingViewPagerSF sliderPager;
    /**
     * Parallel to sliderAdList: at each index exactly one of the two lists holds an item and the
     * other holds null, which is how SliderAdapter tells a film page from a sponsor page.
     */
    public final ArrayList sliderList = new ArrayList();
    /**
     * Holds the sponsor entries, with their ad URL, at the indexes where sliderList holds null.
     */
    public final ArrayList sliderAdList = new ArrayList();
    public FloatingActionButton fab;
    /**
     * Kept so onDestroyView can detach it from languagesRef.
     */
    public ChildEventListener languageListener;

    // =========================================================================
    //  ONCREATEVIEW
    // =========================================================================
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // Inflated even without a context so the framework always gets a view back; with no
        // context nothing below runs and no list is bound.
        rootView = inflater.inflate(R.layout.fragment_shortfilms, container, false);
        if (context == null) return rootView;

        // Must run first: it finds every view used below and creates sliderRef, which loadSliders
        // reads.
        this.initViews();

        // Hidden again only by showVideos, once the film grid has an adapter.
        this.progressBar.setVisibility(View.VISIBLE);

        // A non-empty list means this instance already loaded the sliders for an earlier view, so
        // only the new pager needs an adapter.
        if (this.sliderList.isEmpty()) {
            this.loadSliders();
        } else {
            this.showSliders();
        }

        // languageList is filled only through the listener, so an empty list starts it and a
        // non-empty one is just rebound to the new recycler.
        if (this.languageList.isEmpty()) {
            this.initLanguages();
        } else {
            this.showLanguages();
        }

        // The grid always starts on the English child "eng_sf"; other languages open in
        // ShortFilmLang instead of replacing this grid.
        if (this.videoList.isEmpty()) {
            this.loadVideos("eng_sf", "English");
        } else {
            this.showVideos("English");
        }

        // History comes from the local database and is read synchronously on every view creation.
        this.setupHistory();

        fab.setOnClickListener(this::onFabClick);

        return rootView;
    }

    // =========================================================================
    //  FAB CLICK
    // =========================================================================
    private void onFabClick(View view) {

        // loadVideos clears videoList at once and fills it only when the read answers, so the
        // dialog below opens with whatever videoList holds at this moment.
        if (this.videoList.isEmpty() || this.context == null) {
            this.loadVideos("eng_sf", "English");
        }

        // The language label is fixed to English, matching the list the grid shows.
        ShortFilmSearchDialog.showSearchDialog(
                this.context, this.videoList, "English"
        );
    }

    // =========================================================================
    //  LANGUAGES
    // =========================================================================
    public final void initLanguages() {
        // Created before loadLanguages attaches to it, and kept so onDestroyView can remove the
        // listener from the same reference.
        this.languagesRef = new MovieAdManager().getLangListRef();
        // keepSynced asks the Firebase client to keep this path cached locally, so reads can be
        // answered from the local copy.
        this.languagesRef.keepSynced(true);
        this.loadLanguages();
    }

    public final void loadLanguages() {
        // Removed in onDestroyView, so a rebuilt view never adds a second one.
        this.languageListener = this.languagesRef.addChildEventListener(new ChildEventListener() {

            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                // Children that arrive while the fragment is detached are dropped, not queued.
                if (MovieAdManager.isContextAlive(context)) {
                    LangChild lang = new LangChild();

                    // Only the lang and child fields are copied into a new LangChild.
                    LangChild value =
                            dataSnapshot.getValue(LangChild.class);

                    lang.lang = value.getLang();
                    lang.child = value.getChild();

                    languageList.add(lang);

                    // Builds a new adapter over the whole list for each added child, so n
                    // languages arriving create n adapters in turn.
                    showLanguages();
                }
            }

            // Changes, removals and moves on the server do nothing here; only additions reach
            // languageList.
            @Override public void onChildChanged(DataSnapshot dataSnapshot, String s) {}
            @Override public void onChildRemoved(DataSnapshot dataSnapshot) {}
            @Override public void onChildMoved(DataSnapshot dataSnapshot, String s) {}
            @Override public void onCancelled(DatabaseError databaseError) {}
        });
    }

    /**
     * Reached from onCreateView when languages are already loaded and from each onChildAdded.
     */
    private void showLanguages() {

        if (MovieAdManager.isContextAlive(context)) {

            LanguageAdapter languageAdapter =
                    new LanguageAdapter(context, languageList);

            languageRecycler.setAdapter(languageAdapter);
            languageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Horizontal strip of language chips; every chip except English opens ShortFilmLang for its
     * database child.
     */
    public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageBaseViewHolder> {

        public Context context;
        /**
         * Same list object as the fragment's languageList.
         */
        public final ArrayList languages;

        public LanguageAdapter(Context context, ArrayList languages) {
            this.context = context;
            this.languages = languages;
        }

        @NonNull
        @Override
        public LanguageBaseViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            // Inflates with the fragment's context rather than the adapter's field; showLanguages
            // passes that same context, so both are the same object.
            View view = LayoutInflater.from(ShortFilmsFragment.this.context).inflate(R.layout.cardview_languages, viewGroup, false);
            return new LanguageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull LanguageBaseViewHolder holder, int position) {
            this.bindLanguage(holder, position);
        }

        @Override
        public int getItemCount() {
            return languages.size();
        }

        /**
         * English is shown in this fragment's own grid, so tapping it does nothing; any other
         * language starts ShortFilmLang with its database child name and label.
         */
        public final void openLanguage(final LangChild lang, View view) {
            if (!lang.getLang().equals("English")) {
                Intent i = new Intent(ShortFilmsFragment.this.context, ShortFilmLang.class);
                i.putExtra("dbName", lang.getChild());
                i.putExtra("lang", lang.getLang());
                ShortFilmsFragment.this.startActivity(i);
            }
        }

        public void bindLanguage(LanguageBaseViewHolder holder, int position){

            final LangChild lang = (LangChild) this.languages.get(position);

            LanguageViewHolder viewHolder = (LanguageViewHolder)holder;

            // With recycling off, the English colours set below stay on the holder bound to
            // English instead of passing to a holder reused for another language.
            holder.setIsRecyclable(false);

            viewHolder.languageText.setText(lang.getLang());

            // Only the English chip gets the highlight colours, marking the language the grid
            // currently shows.
            if (lang.getLang().equals("English")){
                viewHolder.card.setCardBackgroundColor(ShortFilmsFragment.this.getResources().getColor(R.color.cardDarkBlue));
                viewHolder.languageText.setTextColor(ShortFilmsFragment.this.getResources().getColor(R.color.iconColor));
            }

            viewHolder.root.setOnClickListener(view -> openLanguage(lang, view));
        }

        public class LanguageViewHolder extends LanguageBaseViewHolder {

            public View root;
            public CardView card;
            public TextView languageText;

            public LanguageViewHolder(View itemView) {
                super(itemView);
                root = itemView;
                card = itemView.findViewById(R.id.slidersCard);
                languageText = itemView.findViewById(R.id.languageText);
            }
        }

        public abstract class LanguageBaseViewHolder extends RecyclerView.ViewHolder{

            public LanguageBaseViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    // =========================================================================
    //  VIDEOS
    // =========================================================================
    public final void loadVideos(String dbName, String lang) {
        // Cleared at once, so callers see an empty list while the read is pending.
        this.videoList.clear();

        // dbName selects a child under the short-films root, for example "eng_sf" for the English
        // grid.
        this.videosRef = new MovieAdManager().getShortFilmsRef().child(dbName);
        this.videosRef.keepSynced(true);

        // A single read: later server changes to this child do not reach the grid until loadVideos
        // runs again.
        this.videosRef.addListenerForSingleValueEvent(new ValueEventListener() {

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Answers that arrive after the fragment detaches are discarded, and the list
                // stays cleared.
                if (MovieAdManager.isContextAlive(context)) {
                    Iterator iterator = dataSnapshot.getChildren().iterator();

                    // A second load started before this answer came cleared the list too, so each
                    // answer replaces it.
                    videoList.clear();
                    while (iterator.hasNext()) {
                        DataSnapshot snapshot = (DataSnapshot) iterator.next();
                        TrailerItem vid = new TrailerItem();

                        TrailerItem value = snapshot.getValue(TrailerItem.class);

                        // Only title and url are copied into the new item.
                        vid.title = value.getTitle();
                        vid.url = value.getUrl();

                        videoList.add(vid);
                    }

                    // Shuffled once per load, so each load shows the films in a new order and the
                    // ad rows in showVideos fall next to different films.
                    Collections.shuffle(videoList);

                    showVideos(lang);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Shows the grid empty, as a read with no films would.
                showVideos(lang);
            }
        });
    }

    public final void showVideos(String lang) {
        if (!MovieAdManager.isContextAlive(context)) {
            return;
        }

        final ArrayList adList = new ArrayList();
        final ArrayList nativeAdList = new ArrayList();
        final ArrayList nativeAdDummyList = new ArrayList();

        // Premium users skip this whole block, leaving adList and nativeAdDummyList empty.
        if (!MovieAdManager.getPremCheck(context).equals(getString(R.string.premiumUser))) {

            // Stored banners come from a JSON list in shared preferences; the Facebook and
            // AppLovin ad sources are chosen later, when each ad row binds.
            if (new MovieAdManager(context).isPersNative()) {
                // Appends the stored list again and again until it holds more than 5 + n/16
                // entries. For 40 films the bound is 7, so a stored list of 3 banners is appended
                // three times, with sizes 3, 6 and 9.
                while (nativeAdList.size() <= 5 + (this.videoList.size() / (16))) {
                    MovieAdManager.adPrefs = context.getSharedPreferences(MovieAdManager.nativePrefName, Context.MODE_PRIVATE);
                    // The same key is read and parsed on each pass, so every pass appends the same
                    // banners in the same order.
                    String json = MovieAdManager.adPrefs.getString("persNative", "");
                    // The TypeToken carries the generic type, so Gson builds a list of AdBanner
                    // objects rather than plain maps.
                    Type type = new TypeToken<ArrayList<AdBanner>>() {
                    }.getType();
                    ArrayList stored = new Gson().fromJson(json, type);
                    // An empty or missing stored list gives no persistent banners.
                    if (stored == null || stored.isEmpty()) break;
                    nativeAdList.addAll(stored);
                }

                // Ad slots fall where adList below puts them: at rows 8, 24, 40 and so on (the
                // first at 8, then every 16 rows), or at row 2 with Google ads on. Row 0 never
                // gets one.
                int idx = 0, adIdx = MovieAdManager.isGAdEnabled(context) ? 2 : 8;

                // Builds one placeholder per film row plus a real banner at each ad row, so an
                // index into this list lines up with a grid position. Example without Google ads:
                // rows 0 to 7 give placeholders at 0 to 7, and row 8 puts the first banner at 8
                // and its placeholder at 9, just as adList has the ad at 8 and film 8 at 9.
                for (int row = 0; row < this.videoList.size() && !nativeAdList.isEmpty(); ++row) {
                    if (row != 0 && row == adIdx) {
                        nativeAdDummyList.add((AdBanner) nativeAdList.get(idx));
                        ++idx;
                        adIdx += 16;
                    }

                    // Empty placeholder for the film row; VideoAdapter reads this list only at ad
                    // positions.
                    nativeAdDummyList.add(new AdBanner("", ""));
                }
            }

            // index is the ad number stored on each ad item and later passed to the ad-unit
            // lookups; nextAdRow starts at 8 and advances by 16.
            int index = 0, nextAdRow = 8;

            for (int i = 0; i < this.videoList.size(); ++i) {
                TrailerItem vid = (TrailerItem) this.videoList.get(i);

                // Without Google ads, an ad item goes before films 8, 24, 40 and so on. The ad
                // numbers run 1, 2, 3 and then wrap, because index resets to 0 after reaching 3
                // and the next ad raises it to 1.
                if (!MovieAdManager.isGAdEnabled(context)) {
                    if (i != 0 && i == nextAdRow) {
                        ++index;
                        adList.add(new TrailerItem("", "", true, index));

                        if (index == 3) {
                            index = 0;
                        }

                        nextAdRow += 16;
                    }
                } else if (i == 2) {
                    adList.add(new TrailerItem("", "", true, index));
                }

                // Each film is copied into a new item with the ad flag false, so adList ends with
                // all films in videoList order and each ad item just before its row.
                adList.add(new TrailerItem(vid.getUrl(), vid.getTitle(), false));
            }
        }

        // Non-premium users get the list with the ad rows; for premium users adList stays empty
        // and the plain list is shown.
        ArrayList shown = adList.isEmpty() ? this.videoList : adList;
        // Built from the same list the adapter receives, so span lookups and adapter positions
        // agree.
        GridLayoutManager gridLayoutManager = createGridLayoutManager(shown);
        this.videoRecycler.setLayoutManager(gridLayoutManager);

        VideoAdapter adapter = new VideoAdapter(this.context, shown, lang);
        // Set after construction; bindItem reads it only for stored banners and indexes it with
        // the grid position.
        adapter.adItems = nativeAdDummyList;
        this.videoRecycler.setAdapter(adapter);

        // Reached after both success and cancellation of the read, so a failed read also hides the
        // spinner and shows the search button.
        this.progressBar.setVisibility(View.INVISIBLE);
        this.fab.setVisibility(View.VISIBLE);
    }

    private GridLayoutManager createGridLayoutManager(ArrayList items){
        // Two columns; an ad item spans both, so it takes a full row and the film pairs sit intact
        // above and below it.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this.context, 2, GridLayoutManager.VERTICAL, false);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The premium check runs on every lookup. For premium users every item spans one
                // column, which matches showVideos giving them the plain list.
                return !MovieAdManager.getPremCheck(context).equals(getString(R.string.premiumUser)) && ((TrailerItem)items.get(position)).isAd() ? 2 : 1;
            }
        });
        return gridLayoutManager;
    }

    /**
     * Grid adapter over either the plain film list or the list with ad items; each position's view
     * type comes from the item's ad flag.
     */
    public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoBaseViewHolder> {

        public final ArrayList items;
        /**
         * Parallel to items at ad positions only; empty unless stored banners are enabled and
         * present.
         */
        public ArrayList adItems;
        public int TYPE_VIDEO = 0;
        public int TYPE_AD = 1;
        /**
         * The fragment's context when the adapter was built; the AppLovin branch below casts it to
         * Activity.
         */
        public Context context;
        /**
         * Shown on every card and passed to the detail screen; every call in this fragment passes
         * "English".
         */
        public String language;

        public VideoAdapter(Context context, ArrayList items, String language) {
            this.context = context;
            this.items = items;
            this.language = language;
        }

        @Override
        public int getItemViewType(int position) {
            return ((TrailerItem)this.items.get(position)).isAd() ? TYPE_AD : TYPE_VIDEO;
        }

        @NonNull
        @Override
        public VideoBaseViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

            // The two layouts match the only two values getItemViewType returns.
            if (viewType == TYPE_VIDEO) {

                View view = LayoutInflater.from(ShortFilmsFragment.this.context)
                        .inflate(R.layout.cardview_short_films, viewGroup, false);

                return new VideoViewHolder(view);

            } else if (viewType == TYPE_AD) {

                View view = LayoutInflater.from(ShortFilmsFragment.this.context)
                        .inflate(R.layout.cardview_ads, viewGroup, false);

                return new AdViewHolder(view);
            }

            return null;
        }

        @Override
        public void onBindViewHolder(@NonNull VideoBaseViewHolder holder, int position) {
            this.bindItem(holder, position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Hands the banner's URL to whatever app handles ACTION_VIEW for it.
         */
        private void openAd(final AdBanner ad, View view) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(ad.getAdUrl()));
            context.startActivity(intent);
        }

        /**
         * Uses the same extra keys as openSliderVideo and openHistoryVideo, so all three routes
         * open DetailActivityShort the same way.
         */
        private void openVideo(final TrailerItem vid, View view) {
            String videoName = vid.getTitle();
            String videoUrl = vid.getUrl();

            Intent intent = new Intent(context, DetailActivityShort.class);
            intent.putExtra("videoName", videoName);
            intent.putExtra("videoUrl", videoUrl);
            intent.putExtra("language", language);
            intent.putExtra("Type", "Short");

            new MovieAdManager(context).launchWithAd(intent);
        }

        public void bindItem(final VideoBaseViewHolder holder, int position) {

            // Positions come from getAdapterPosition, the holder's current position, rather than
            // from the position argument.
            if (holder.getItemViewType() == TYPE_VIDEO) {

                final TrailerItem vid = (TrailerItem) this.items.get(holder.getAdapterPosition());

                VideoViewHolder videoViewHolder = (VideoViewHolder) holder;

                videoViewHolder.titleText.setText(vid.getTitle());

                // Selecting the title is what starts a marquee ellipsis, if the layout sets one.
                videoViewHolder.titleText.setSelected(true);

                videoViewHolder.loadThumbnail(vid.getUrl());

                videoViewHolder.showLanguage();

                videoViewHolder.itemView.setOnClickListener(view ->
                        this.openVideo(vid, view)
                );

            } else if (holder.getItemViewType() == TYPE_AD) {

                AdViewHolder adViewHolder = (AdViewHolder) holder;

                // Ad sources are tried in order: stored banners when enabled and present, then
                // Facebook Audience Network, then AppLovin MAX; with none enabled, the row stays
                // as inflated.
                if (new MovieAdManager(this.context).isPersNative() && !this.adItems.isEmpty() && adViewHolder.adContainer != null) {

                    // adItems holds a banner exactly where showVideos put an ad item; without
                    // Google ads, grid position 8 is the first ad row and adItems.get(8) is the
                    // first stored banner.
                    final AdBanner ad = (AdBanner) this.adItems.get(holder.getAdapterPosition());

                    if (MovieAdManager.isContextAlive(this.context)) {
                        try {

                            // A fresh ImageView replaces the container's content on every bind, so
                            // a rebound holder shows only its new banner.
                            ImageView adImage = new ImageView(this.context);

                            int height = this.context.getResources()
                                    .getDimensionPixelSize(R.dimen.ad_banner_height);

                            FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT,
                                    height
                            );

                            adImage.setLayoutParams(p);

                            adViewHolder.adContainer.removeAllViews();
                            adViewHolder.adContainer.addView(adImage);

                            // Both callbacks return false, so Glide still handles the target as
                            // usual; the title label is hidden only once the image is ready.
                            com.bumptech.glide.Glide.with(this.context)
                                    .load(ad.getAdImg())
                                    .listener(new RequestListener() {
                                        // Helper reached through onResourceReady, with the
                                        // resource cast to Drawable.
                                        public boolean onDrawableReady(Drawable drawable,
                                                                       Object model,
                                                                       Target target,
                                                                       DataSource dataSource,
                                                                       boolean isFirstResource) {

                                            adViewHolder.titleView.setVisibility(View.GONE);
                                            return false;
                                        }

                                        @Override
                                        public boolean onLoadFailed(GlideException error,
                                                                    Object model,
                                                                    Target target,
                                                                    boolean isFirstResource) {
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Object resource,
                                                                       Object model,
                                                                       Target target,
                                                                       DataSource dataSource,
                                                                       boolean isFirstResource) {
                                            return onDrawableReady((Drawable) resource, model, target, dataSource, isFirstResource);
                                        }
                                    })
                                    .into(adImage);

                        } catch (Exception e) {
                            // A failure while building or loading the image is only logged, and
                            // the click listener below is still set.
                            e.printStackTrace();
                        }
                    }

                    // The click opens the banner's URL even if the image failed to load.
                    adViewHolder.adContainer.setOnClickListener(view ->
                            this.openAd(ad, view)
                    );

                } else if (MovieAdManager.isFbAdEnabled(this.context)) {

                    // The placement id is chosen by the ad number stored on the item, which
                    // showVideos sets from 0 to 3 depending on the row.
                    adViewHolder.nativeAd = new NativeAd(
                            this.context,
                            MovieAdManager.getFbNativeId(
                                    this.context,
                                    ((TrailerItem) this.items.get(holder.getAdapterPosition())).getAdNo()
                            )
                    );

                    NativeAdListener adListener = new NativeAdListener() {

                        @Override public void onMediaDownloaded(Ad ad) {}
                        @Override public void onError(Ad ad, AdError adError) {

                            // On failure the row falls back to MovieAdManager's native banner in
                            // the same container.
                            adViewHolder.titleView.setVisibility(View.GONE);

                            if (MovieAdManager.isContextAlive(VideoAdapter.this.context)) {
                                new MovieAdManager(VideoAdapter.this.context)
                                        .showNativeBanner(adViewHolder.adContainer);
                            }
                        }

                        @Override public void onAdClicked(Ad ad) {}
                        @Override public void onLoggingImpression(Ad ad) {}

                        @Override
                        public void onAdLoaded(Ad ad) {

                            // A holder rebound to another row gets a new nativeAd, so a late
                            // callback for its old ad fails the identity check and is ignored.
                            if (adViewHolder.nativeAd != null &&
                                    adViewHolder.nativeAd == ad &&
                                    adViewHolder.adContainer != null) {

                                adViewHolder.titleView.setVisibility(View.GONE);
                                adViewHolder.adContainer.setVisibility(View.VISIBLE);
                                // Detaches any views the ad was registered with before a new view
                                // is rendered for it.
                                adViewHolder.nativeAd.unregisterView();

                                NativeAdViewAttributes attr =
                                        new NativeAdViewAttributes(VideoAdapter.this.context)
                                                .setBackgroundColor(
                                                        ContextCompat.getColor(
                                                                VideoAdapter.this.context,
                                                                R.color.colorPrimary
                                                        )
                                                )
                                                .setTitleTextColor(Color.WHITE)
                                                .setDescriptionTextColor(Color.LTGRAY)
                                                .setButtonColor(Color.WHITE)
                                                .setButtonTextColor(Color.BLACK);

                                View nativeAdView = NativeAdView.render(
                                        VideoAdapter.this.context,
                                        adViewHolder.nativeAd,
                                        attr
                                );

                                adViewHolder.adContainer.removeAllViews();

                                // Gives the rendered ad a fixed height of 800 pixels, set here
                                // rather than by the container's layout.
                                adViewHolder.adContainer.addView(
                                        nativeAdView,
                                        new ViewGroup.LayoutParams(
                                                ViewGroup.LayoutParams.MATCH_PARENT,
                                                800
                                        )
                                );
                            }
                        }
                    };

                    adViewHolder.nativeAd.loadAd(
                            adViewHolder.nativeAd
                                    .buildLoadAdConfig()
                                    .withAdListener(adListener)
                                    .build()
                    );

                } else if (MovieAdManager.isApLovAdEnabled(this.context)) {

                    // Maps the custom layout's view ids to the parts of a native ad so MAX can
                    // fill them.
                    MaxNativeAdViewBinder binder =
                            new MaxNativeAdViewBinder.Builder(R.layout.applovin_native_large_custom)
                                    .setTitleTextViewId(R.id.title_text_view)
                                    .setBodyTextViewId(R.id.body_text_view)
                                    .setAdvertiserTextViewId(R.id.advertiser_textView)
                                    .setIconImageViewId(R.id.icon_image_view)
                                    .setMediaContentViewGroupId(R.id.media_view_container)
                                    .setOptionsContentViewGroupId(R.id.options_view)
                                    .setCallToActionButtonId(R.id.cta_button)
                                    .build();

                    // These casts require the adapter's context to be an Activity.
                    MaxNativeAdView adView =
                            new MaxNativeAdView(binder, (Activity) this.context);

                    final MaxNativeAdLoader nativeAdLoader =
                            new MaxNativeAdLoader(
                                    MovieAdManager.getMaxNativeId(
                                            this.context,
                                            ((TrailerItem) this.items.get(holder.getAdapterPosition())).getAdNo()
                                    ),
                                    (Activity) this.context
                            );

                    // A new loader and ad view are created on each bind of this row.
                    nativeAdLoader.loadAd(adView);

                    nativeAdLoader.setNativeAdListener(
                            new MaxNativeAdListener() {

                                @Override
                                public void onNativeAdClicked(MaxAd ad) {}

                                @Override
                                public void onNativeAdLoadFailed(String adUnitId, MaxError error) {

                                    // On failure the row falls back to MovieAdManager's native
                                    // banner, as in the Facebook branch.
                                    adViewHolder.titleView.setVisibility(View.GONE);

                                    new MovieAdManager(VideoAdapter.this.context)
                                            .showNativeBanner(adViewHolder.adContainer);
                                }

                                @Override
                                public void onNativeAdLoaded(MaxNativeAdView nativeAdView,
                                                             MaxAd ad) {

                                    adViewHolder.titleView.setVisibility(View.GONE);

                                    // Each holder keeps its own MaxAd. The one it showed before is
                                    // destroyed when a new one arrives, and other holders keep
                                    // theirs.
                                    if (adViewHolder.maxAd != null) {
                                        nativeAdLoader.destroy(adViewHolder.maxAd);
                                    }

                                    adViewHolder.maxAd = ad;

                                    if (adViewHolder.adContainer != null) {
                                        adViewHolder.adContainer.removeAllViews();
                                        adViewHolder.adContainer.addView(nativeAdView);
                                    }
                                }
                            }
                    );
                }
            }
        }

        public class VideoViewHolder extends VideoBaseViewHolder {

            public TextView titleText;

            public VideoViewHolder(View itemView) {
                super(itemView);
                this.titleText = itemView.findViewById(R.id.titleText);
            }

            public void showLanguage() {
                TextView languageText = this.itemView.findViewById(R.id.videoLanguageText);
                languageText.setText(VideoAdapter.this.language);
                languageText.setSelected(true);
            }

            /**
             * The film's url field is used as a YouTube video id, turned into the address of that
             * video's high-quality still on img.youtube.com.
             */
            public void loadThumbnail(String videoUrl){
                String imgUrl = "https://img.youtube.com/vi/" + videoUrl + "/hqdefault.jpg";

                ImageView thumbnail = this.itemView.findViewById(R.id.videothumbnail);

                com.bumptech.glide.Glide.with(VideoAdapter.this.context)
                        .load(imgUrl)
                        .placeholder(R.drawable.thumbnail_placeholder)
                        .centerCrop()
                        .into(thumbnail);
            }
        }

        public class AdViewHolder extends VideoBaseViewHolder {

            public final TextView titleView;
            public final FrameLayout adContainer;
            public NativeAd nativeAd;
            /**
             * Kept per holder so a later callback can be matched to, or a newer ad can replace,
             * the ad this row shows.
             */
            public MaxAd maxAd;

            public AdViewHolder(View itemView) {
                super(itemView);
                this.titleView = itemView.findViewById(R.id.ad_title);
                this.adContainer = itemView.findViewById(R.id.adFrame);
            }
        }

        public abstract class VideoBaseViewHolder extends RecyclerView.ViewHolder {

            public VideoBaseViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    // =========================================================================
    //  SLIDERS
    // =========================================================================
    private void loadSliders() {
        // Both lists are cleared together so they stay the same length as they fill.
        this.sliderList.clear();
        this.sliderAdList.clear();

        // sliderRef must already be set by initViews; a cancelled read leaves both lists empty and
        // sets no adapter.
        this.sliderRef.addListenerForSingleValueEvent(new ValueEventListener() {

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                if (MovieAdManager.isContextAlive(context)) {

                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {

                        WebSliderItem vid = new WebSliderItem();
                        WebSliderItem value = snapshot.getValue(WebSliderItem.class);

                        // Sponsor entries are kept only for non-premium users. Example: film A,
                        // sponsor S and film B give sliderList [A, null, B] and sliderAdList
                        // [null, S, null] for a free user, and [A, B] with [null, null] for a
                        // premium user.
                        if (value.getWebTitle().equals("otherSponsAd") &&
                                !MovieAdManager.getPremCheck(context).equals(getString(R.string.premiumUser))) {

                            sliderList.add(null);

                            vid.webTitle = value.getWebTitle();
                            vid.webThumb = value.getWebThumb();
                            vid.webLang = value.getWebLang();
                            // Only sponsor entries copy the ad URL.
                            vid.webSliderAdUrl = value.getWebSliderAdUrl();

                            sliderAdList.add(vid);

                        } else if (!value.getWebTitle().equals("otherSponsAd")) {

                            sliderAdList.add(null);

                            vid.webTitle = value.getWebTitle();
                            vid.webThumb = value.getWebThumb();
                            vid.webLang = value.getWebLang();

                            sliderList.add(vid);
                        }
                    }

                    showSliders();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Wraps the two lists in a new looping adapter on each call.
     */
    private void showSliders() {
        if (MovieAdManager.isContextAlive(this.context)) {

            SliderAdapter adapter =
                    new SliderAdapter(
                            this.context,
                            this.sliderList,
                            this.sliderAdList,
                            true
                    );

            this.sliderPager.setAdapter(adapter);
        }
    }
    /**
     * Pager adapter that shows a film page where sliderList has an item and a sponsor page where
     * it holds null.
     */
    public class SliderAdapter extends CachedPagerAdapter {

        public final ArrayList videos;
        public final ArrayList sliderAds;

        public final int TYPE_VIDEO = 0;
        public final int TYPE_AD = 1;

        public SliderAdapter(Context context, ArrayList data, ArrayList sliderAds, boolean infinite) {
            super(context, data, infinite);
            this.videos = data;
            this.sliderAds = sliderAds;
        }

        @Override
        public int getViewType(int position) {
            // A null in the film list marks a sponsor page, matching the pairing loadSliders
            // builds.
            return this.videos.get(position) != null ? TYPE_VIDEO : TYPE_AD;
        }

        @Override
        public View createView(int viewType, ViewGroup container, int position) {

            if (viewType == TYPE_VIDEO) {

                return LayoutInflater.from(context)
                        .inflate(R.layout.cardview_sliders, container, false);

            } else if (viewType == TYPE_AD) {

                return LayoutInflater.from(context)
                        .inflate(R.layout.cardview_maxads, container, false);
            }

            return null;
        }

        @Override
        public void bindView(View view, int position, int viewType) {

            // Tests the film list again rather than viewType; both come from the same null test,
            // so they agree.
            if (this.videos.get(position) != null) {

                final WebSliderItem slider = (WebSliderItem) this.videos.get(position);

                ImageView imageView = view.findViewById(R.id.sliderThumbnail);

                // For films, webThumb holds a YouTube video id, and openSliderVideo passes that
                // same value as the video url.
                String imgUrl =
                        "https://img.youtube.com/vi/" + slider.getWebThumb() + "/hqdefault.jpg";

                com.bumptech.glide.Glide
                        .with(context)
                        .load(imgUrl)
                        .placeholder(R.drawable.brand_logo_gif)
                        .into(imageView);

                TextView language = view.findViewById(R.id.sliderLanguageText);
                language.setText(slider.getWebLang());

                view.setOnClickListener(v -> openSliderVideo(slider, v));

            } else {

                // At this index sliderAds holds the sponsor entry, since sliderList holds null
                // here.
                final WebSliderItem slider = (WebSliderItem) this.sliderAds.get(position);

                CardView card = view.findViewById(R.id.web_slider_card);

                // Returns early, leaving the card as inflated, when the entry is not a sponsor or
                // has no image.
                if (!slider.getWebTitle().equals("otherSponsAd") ||
                        slider.getWebThumb().equals("")) {
                    return;
                }

                // With an ad URL the image can be tapped to open the sponsor through GameLauncher;
                // without one the image is shown with no tap action.
                if (!slider.getWebSliderAdUrl().equals("") &&
                        !slider.getWebThumb().equals("")) {

                    card.setVisibility(View.VISIBLE);

                    ImageView adImage = view.findViewById(R.id.sliderImage);

                    // For sponsors, webThumb is a full image address, not a video id as it is for
                    // films.
                    com.bumptech.glide.Glide
                            .with(context)
                            .load(Uri.parse(slider.getWebThumb()))
                            .into(adImage);

                    view.setOnClickListener(v -> openSliderAd(slider, v));

                } else if (slider.getWebSliderAdUrl().equals("") &&
                        !slider.getWebThumb().equals("")) {

                    card.setVisibility(View.VISIBLE);

                    ImageView adImage = view.findViewById(R.id.sliderImage);

                    com.bumptech.glide.Glide
                            .with(context)
                            .load(Uri.parse(slider.getWebThumb()))
                            .into(adImage);
                }
            }
        }

        private void openSliderVideo(final WebSliderItem vid, View view) {
            Intent intent = new Intent(ShortFilmsFragment.this.context, DetailActivityShort.class);
            intent.putExtra("videoUrl", vid.getWebThumb());
            intent.putExtra("videoName", vid.getWebTitle());
            intent.putExtra("language", vid.getWebLang());
            intent.putExtra("Type", "Short");
            ShortFilmsFragment.this.startActivity(intent);
        }

        /**
         * Sends the sponsor's URL and trimmed language to GameLauncher.openGame under the fixed
         * name "otherSponsAd".
         */
        private void openSliderAd(final WebSliderItem vid, View view) {
            GameLauncher launcher = new GameLauncher();
            launcher.openGame(
                    context,
                    "otherSponsAd",
                    vid.getWebSliderAdUrl(),
                    vid.getWebLang().trim()
            );
        }
    }

    // =========================================================================
    //  HISTORY
    // =========================================================================
    private void setupHistory() {
        // History is local, so it is shown at once, while the Firebase lists are still loading.
        this.historyLayout = rootView.findViewById(R.id.history_layout);

        this.historyRecycler = rootView.findViewById(R.id.history_recycler);
        this.historyRecycler.setNestedScrollingEnabled(true);
        this.historyRecycler.hasFixedSize();

        // reverseLayout true lays item 0 out at the end edge of the strip rather than at the
        // start.
        LinearLayoutManager historyLayoutManager =
                new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, true);

        historyLayoutManager.setStackFromEnd(true);

        this.historyRecycler.setLayoutManager(historyLayoutManager);

        this.showHistory();
    }

    private void showHistory() {
        if (MovieAdManager.isContextAlive(this.context)) {
            // loadHistory refills historyList in place and returns it, so this assignment keeps
            // the same object.
            this.historyList = this.loadHistory();

            // An empty history hides the whole section rather than showing an empty strip.
            if (!this.historyList.isEmpty()) {
                this.historyLayout.setVisibility(View.VISIBLE);

                HistoryAdapter adapter =
                        new HistoryAdapter(this.context, this.historyList);

                this.historyRecycler.setAdapter(adapter);
                adapter.notifyDataSetChanged();

            } else {
                this.historyLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reads columns 1 to 5 by position as title, url, language, watched time and total time, so it
     * depends on that column order in history_table_short; column 0 is not read.
     */
    private ArrayList loadHistory() {
        DatabaseHelper db = new DatabaseHelper(this.context);
        Cursor cursor = db.runRawQuery("SELECT * FROM history_table_short");

        // Clearing here also empties the list the current HistoryAdapter shows, until showHistory
        // sets a new adapter.
        this.historyList.clear();

        while (cursor.moveToNext()) {

            String videoName = cursor.getString(1);
            String videoUrl = cursor.getString(2);
            String videoLang = cursor.getString(3);
            int videoTime = cursor.getInt(4);
            int videoTotalTime = cursor.getInt(5);

            VideoInfo videoInfo =
                    new VideoInfo(videoName, videoUrl, videoLang, videoTime, videoTotalTime);

            this.historyList.add(videoInfo);
        }
        // The cursor and helper are closed before returning; the list keeps the values read from
        // them.
        cursor.close();
        db.close();

        return this.historyList;
    }

    /**
     * Horizontal strip of watched films, each with a progress bar, a tap that opens the film and a
     * delete button that asks for confirmation.
     */
    public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {

        public final Context context;
        /**
         * Same object as the fragment's historyList.
         */
        public final ArrayList items;

        public HistoryAdapter(Context context, ArrayList items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        @NonNull
        @Override
        public HistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(this.context)
                    .inflate(R.layout.cardview_list, parent, false);

            return new HistoryViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull HistoryViewHolder holder, int position) {
            this.bindHistory(holder, position);
        }

        private void openHistoryVideo(final String url,
                                      final String title,
                                      final String lang,
                                      View view) {

            Intent intent = new Intent(ShortFilmsFragment.this.context, DetailActivityShort.class);
            intent.putExtra("videoUrl", url);
            intent.putExtra("videoName", title);
            intent.putExtra("language", lang);
            intent.putExtra("Type", "Short");

            // Opens DetailActivityShort through launchWithAd, as the film cards do.
            new MovieAdManager(context).launchWithAd(intent);
        }

        /**
         * Reached only from the snackbar's YES action. The delete is keyed by url, and the list
         * changes only when at least one row was removed.
         */
        private void removeHistory(VideoInfo videoInfo, int position, View view) {

            DatabaseHelper db = new DatabaseHelper(ShortFilmsFragment.this.context);

            int removed = db.deleteShortHistory(videoInfo.getUrl()).intValue();

            if (removed > 0) {
                // Removes the bound position; showHistory then re-reads the table and sets a new
                // adapter, so the strip ends up matching the database.
                this.items.remove(position);
                ShortFilmsFragment.this.showHistory();
            }
        }

        private void confirmRemove(final VideoInfo videoInfo, final int position, View view) {
            DatabaseHelper db = new DatabaseHelper(ShortFilmsFragment.this.context);

            // Checked again at tap time, so a film already gone from the table shows no prompt.
            if (db.isShortInHistory(videoInfo.getUrl())) {

                Snackbar snackbar = Snackbar.make(
                        view,
                        "Remove Short Film from History?",
                        Snackbar.LENGTH_LONG
                );

                // Nothing is removed unless YES is tapped before the long snackbar closes.
                snackbar.setAction("YES", v -> removeHistory(videoInfo, position, v));
                snackbar.setActionTextColor(Color.WHITE);
                snackbar.setBackgroundTint(
                        ShortFilmsFragment.this.getResources().getColor(R.color.colorAccent)
                );

                ((TextView) snackbar
                        .getView()
                        .findViewById(com.google.android.material.R.id.snackbar_text))
                        .setTextColor(Color.WHITE);

                snackbar.show();
            }
        }

        /**
         * position is captured at bind time; each removal reloads the strip through showHistory,
         * so rows are rebound from the fresh list.
         */
        public void bindHistory(HistoryAdapter.HistoryViewHolder holder, int position) {

            final VideoInfo videoInfo = (VideoInfo) this.items.get(position);

            holder.setTitle(videoInfo.getTitle());
            holder.loadThumbnail(videoInfo.getUrl());

            final String url = videoInfo.getUrl();
            final String title = videoInfo.getTitle();
            final String language = videoInfo.getLanguage();

            int videoTime = videoInfo.getTime();
            int videoTotalTime = videoInfo.getTotalTime();

            // The bar is made visible on every bind.
            holder.progress.setVisibility(View.VISIBLE);

            // Integer percent watched, rounded down: 45 of 120 gives 4500 / 120 = 37.
            // videoTotalTime must be non-zero, because integer division by zero throws.
            int progressPercent = 100 * videoTime / videoTotalTime;
            holder.progress.setProgress(progressPercent);

            holder.itemView.setOnClickListener(v ->
                    openHistoryVideo(url, title, language, v)
            );

            holder.deleteButton.setOnClickListener(v ->
                    confirmRemove(videoInfo, position, v)
            );
        }

        public class HistoryViewHolder extends RecyclerView.ViewHolder {

            /**
             * Found in loadThumbnail, not in the constructor.
             */
            public ImageView thumbnail;
            public TextView titleText;
            public ProgressBar progress;
            public ImageView deleteButton;

            public HistoryViewHolder(View itemView) {
                super(itemView);

                this.progress = itemView.findViewById(R.id.historyProgress);
                this.titleText = itemView.findViewById(R.id.titleText);
                this.deleteButton = itemView.findViewById(R.id.delete);
            }

            public void loadThumbnail(String videoUrl){
                String imgUrl =
                        "https://img.youtube.com/vi/" + videoUrl + "/hqdefault.jpg";

                // Uses the same YouTube still address as the grid, with the brand placeholder
                // shown while it loads.
                this.thumbnail = this.itemView.findViewById(R.id.videothumbnail);

                RequestBuilder<Drawable> thumbRequest =
                        com.bumptech.glide.Glide
                                .with(HistoryAdapter.this.context)
                                .load(imgUrl);
                thumbRequest
                        .placeholder(R.drawable.brand_logo_gif)
                        .into(this.thumbnail);
            }

            public void setTitle(String title) {
                this.titleText.setText(title);
                this.titleText.setSelected(true);
            }
        }
    }

    // =========================================================================
    //  LIFECYCLE
    // =========================================================================
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // This is the context every callback checks before touching views.
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After this, late Firebase callbacks pass null to isContextAlive before they use any
        // view.
        this.context = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null until loadLanguages has run on this instance, for example when the first
        // onCreateView returned early without a context.
        if (this.languageListener != null) {
            this.languagesRef.removeEventListener(this.languageListener);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        this.stopped = true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-reads the table so the strip matches the database as it is when the fragment comes
        // back to the front.
        if (this.stopped) {
            this.showHistory();
        }

        // With Google ads off and the flag set, the stored pendingIntent is started once; the flag
        // is cleared first so the next resume does not start it again.
        if (!MovieAdManager.isGAdEnabled(context) && MovieAdManager.directInterShown) {
            MovieAdManager.directInterShown = false;
            startActivity(MovieAdManager.pendingIntent);
        }
    }

    public final void initViews() {
        // Views are looked up once per created view, and every method that touches them runs after
        // this.
        this.progressBar = rootView.findViewById(R.id.progressbar);
        this.fab = rootView.findViewById(R.id.fab);

        this.videoRecycler = rootView.findViewById(R.id.video_recycler);
        this.videoRecycler.hasFixedSize();

        this.languageRecycler = rootView.findViewById(R.id.language_recycler);
        this.languageRecycler.hasFixedSize();
        this.languageRecycler.setNestedScrollingEnabled(true);

        // Horizontal and not reversed, so languages appear in the order the listener added them.
        LinearLayoutManager horizontalLayoutManager =
                new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false);

        this.languageRecycler.setLayoutManager(horizontalLayoutManager);

        this.sliderPager = rootView.findViewById(R.id.slider_pager);
        // sliderRef is created here, not in loadSliders, so loadSliders depends on initViews
        // having run first.
        this.sliderRef = new MovieAdManager().getSliderShortFilmsRef();
        this.sliderRef.keepSynced(true);
    }
}
