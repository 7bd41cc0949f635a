/*
 * Builds a web series home screen from three Firebase Realtime Database nodes and a local SQLite
 * history table. It shows a looping slider that mixes normal slides with sponsor slides, a
 * horizontal language list, a two-column grid of every series with ad rows between them, and a
 * horizontal watch history list. onCreateView starts each network load only when its
 * fragment-level list is still empty; otherwise it rebinds the cached list, so data outlives a
 * destroyed view while the fragment instance survives. Asynchronous callbacks check
 * MovieAdManager.isContextAlive against the context field, which onAttach sets and onDetach
 * clears, before they touch views. Taps open WebSeriesDetail, WebSeriesLang, the search dialog, a
 * sponsor game or an ad URL.
 */
package app.games;

import app.ads.DatabaseHelper;
import app.ads.GameLauncher;
import app.ads.MovieAdManager;
import app.ads.WebSeriesSearchDialog;
import app.ui.pager.RecyclingPagerAdapter;

import android.app.Activity;
import android.app.ProgressDialog;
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
import com.bumptech.glide.Glide;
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
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;

import movietrailers.bollywood.hollywood.movies.movieshd.R;
import movietrailers.bollywood.hollywood.movies.movieshd.Slider.LoopingViewPagerWS;
import movietrailers.bollywood.hollywood.movies.movieshd.activities.WebSeriesDetail;
import movietrailers.bollywood.hollywood.movies.movieshd.activities.WebSeriesLang;
import movietrailers.bollywood.hollywood.movies.movieshd.model.AdBanner;
import movietrailers.bollywood.hollywood.movies.movieshd.model.LangChild;
import movietrailers.bollywood.hollywood.movies.movieshd.model.VideoInfo;
import movietrailers.bollywood.hollywood.movies.movieshd.model.WebSliderItem;

public class WebSeriesFragment extends Fragment {

    /**
     * Set in onAttach and nulled in onDetach. The null check in onCreateView and the
     * isContextAlive checks in Firebase, Glide and ad callbacks read it, because those callbacks
     * may arrive after the fragment has detached.
     */
    public Context context;
    public ProgressBar progressBar;
    public DatabaseReference allWebRef, allLanguageRef, sliderRef;
    /**
     * These lists belong to the fragment, not to its view, so they keep their content across
     * onDestroyView and onCreateView. An empty list is what makes onCreateView start a fresh read.
     */
    public final ArrayList<LangChild> languages = new ArrayList<>();
    /**
     * loadSliders fills sliderItems and sliderOtherItems in step, so they always have equal
     * length, and at each index exactly one of the two holds an item while the other holds null.
     */
    public final ArrayList<WebSliderItem> sliderItems = new ArrayList<>();
    public final ArrayList<WebSliderItem> sliderOtherItems = new ArrayList<>();
    /**
     * Shuffled copies of every series from the all-series node. The language filter in
     * openLanguage and the search dialog also read this list.
     */
    public final ArrayList<WebSliderItem> webSeries = new ArrayList<>();
    public RecyclerView languageList, mainList, historyList;
    public LinearLayout historyContainer;
    public FloatingActionButton fab;
    /**
     * The same list object that readHistory clears and refills and that HistoryAdapter keeps as
     * items.
     */
    public ArrayList<VideoInfo> historyItems = new ArrayList<>();
    /**
     * False until the first onStop. After that every onResume reloads history, so rows written to
     * the table while the fragment was stopped appear on return.
     */
    public boolean resumed = false;
    public View rootView;
    public LoopingViewPagerWS sliderPager;
    /**
     * Kept so that onDestroyView can remove exactly this child listener from allLanguageRef.
     */
    public ChildEventListener languageListener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_web_series, container, false);

        progressBar = rootView.findViewById(R.id.wsProgress);
        // The spinner stays visible until populateWebList hides it and shows the FAB.
        progressBar.setVisibility(View.VISIBLE);
        sliderPager = rootView.findViewById(R.id.webSliderViewPager);
        fab = rootView.findViewById(R.id.adultFloatingActionButton);

        // Without a context, no reference, list or listener is set up, and the view comes back
        // showing only the spinner.
        if (context != null) {

            // keepSynced makes the Firebase client keep this node's local copy current, so the
            // later single-value read can be answered from that copy as well as from the server.
            allWebRef = new MovieAdManager().getWebSeriesRef().child("1ALL WEB LIST");
            allWebRef.keepSynced(true);

            allLanguageRef = new MovieAdManager().getWebSeriesRef().child("1_ALL LANGUAGE");
            allLanguageRef.keepSynced(true);
            languageList = rootView.findViewById(R.id.languageList);
            languageList.hasFixedSize();
            languageList.setNestedScrollingEnabled(true);
            LinearLayoutManager layoutManager
                    = new LinearLayoutManager(
                    context,
                    LinearLayoutManager.HORIZONTAL,
                    false
            );
            languageList.setLayoutManager(layoutManager);
            // On the first view this attaches the child listener. On a rebuilt view it only
            // rebinds the languages gathered earlier and attaches no new listener.
            if (languages.isEmpty()) {
                loadLanguages();
            } else {
                showLanguageList();

            }

            sliderRef = new MovieAdManager().getWebSeriesRef().child("1SlideListNew");
            sliderRef.keepSynced(true);
            // Same pattern as the languages. An earlier failed or empty read leaves sliderItems
            // empty, so the next view tries the read again.
            if (sliderItems.isEmpty()) {
                loadSliders();
            } else {
                showSliders();
            }

            mainList = rootView.findViewById(R.id.allWebList);
            mainList.hasFixedSize();
            // populateWebList needs mainList, which is looked up just above. The cached branch
            // therefore has to come after that lookup.
            if (webSeries.isEmpty()) {
                loadWebList();
            } else {
                populateWebList();
            }
            fab.setOnClickListener(view -> onFabClick(view));
            historyList = rootView.findViewById(R.id.WebHistoryList);
            historyContainer = rootView.findViewById(R.id.WebHistoryContainer);
            historyList.setNestedScrollingEnabled(true);
            historyList.hasFixedSize();

            // reverseLayout is true, so the history rows appear in the reverse of the order the
            // cursor returns them.
            LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, true);
            manager.setStackFromEnd(true);
            historyList.setLayoutManager(manager);
            // History is read again on every view creation, unlike the three network lists, which
            // are cached.
            loadHistory();

        }


        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The language listener belongs to this view; a rebuilt view adds its own if needed.
        if (languageListener != null) {
            allLanguageRef.removeEventListener(languageListener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (resumed) {
            loadHistory();
        }
        // A launch queued in MovieAdManager.pendingIntent while directInterShown was set is
        // started on the next resume, and only when Google ads are off. Clearing the flag first
        // makes sure it fires once and not on every later resume.
        if (!MovieAdManager.isGAdEnabled(context)) {
            if (MovieAdManager.directInterShown) {
                MovieAdManager.directInterShown = false;
                startActivity(MovieAdManager.pendingIntent);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Setting the flag here, and not in onResume, keeps the first onResume from reloading
        // history that onCreateView has just read.
        resumed = true;
    }

    /**
     * Rebuilds the whole history list from the table and installs a fresh adapter each time. When
     * the table has no rows, the container is hidden instead.
     */
    private void loadHistory() {
        if (MovieAdManager.isContextAlive(context)) {
            // readHistory clears and refills historyItems itself and returns it, so this
            // assignment keeps the same list object.
            this.historyItems = readHistory();
            if (!this.historyItems.isEmpty()) {
                historyContainer.setVisibility(View.VISIBLE);
                RecyclerView.Adapter adapter = new HistoryAdapter(context, historyItems);
                historyList.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } else {
                historyContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Column 0 is skipped. Columns 1 to 5 are read by position as url, title, thumbnail, language
     * and saved time, so the table's column order must match. The cursor and the helper are closed
     * after the loop.
     */
    private ArrayList<VideoInfo> readHistory() {
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        Cursor cursor = dbHelper.runRawQuery("SELECT * FROM history_table_web");
        // Cleared before the loop so that repeated loads do not append duplicates of the same
        // rows.
        historyItems.clear();
        while (cursor.moveToNext()) {
            String url = cursor.getString(1);
            String title = cursor.getString(2);
            String thumb = cursor.getString(3);
            String lang = cursor.getString(4);
            int time = cursor.getInt(5);
            historyItems.add(new VideoInfo(url, title, thumb, lang, time));
        }
        cursor.close();
        dbHelper.close();
        return historyItems;
    }

    /**
     * Binds the history rows. Its items are the fragment's historyItems, so removing an entry here
     * also removes it from the fragment's list.
     */
    public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryHolder> {

        public final Context context;
        public final ArrayList<VideoInfo> items;

        public HistoryAdapter(Context context, ArrayList<VideoInfo> historyItems) {
            this.context = context;
            this.items = historyItems;
        }

        @NonNull
        @Override
        public HistoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.history_item, parent, false);
            return new HistoryHolder(itemView);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull HistoryHolder holder, int pos) {
            VideoInfo item = items.get(pos);

            holder.titleView.setText(item.getWebTitle());
            holder.titleView.setSelected(true);
            holder.loadThumb(item.getWebThumb());

            // Each tap handler captures the item and the position from this bind.
            holder.itemView.setOnClickListener(view -> openDetail(item, view));

            holder.deleteView.setOnClickListener(view -> showDeleteSnackbar(item, pos, view));
        }

        /**
         * Unlike the slider and grid versions, this adds the stored videoUrl and Time values from
         * the history row. It launches through MovieAdManager.launchWithAd rather than
         * startActivity.
         */
        public final void openDetail(VideoInfo item, View view) {
            String videoUrl = item.getUrl();
            String webName = item.getWebTitle();
            String webThumb = item.getWebThumb();
            String webLang = item.getWebLang();
            int time = item.getTime();
            Intent intent = new Intent(context, WebSeriesDetail.class);
            intent.putExtra("videoUrl", videoUrl);
            intent.putExtra("webSeriesLang", webLang);
            intent.putExtra("webSeriesName", webName);
            intent.putExtra("webSeriesThumb", webThumb);
            intent.putExtra("Time", time);
            MovieAdManager adManager = new MovieAdManager(context);
            adManager.launchWithAd(intent);
        }

        /**
         * The snackbar is offered only while the database still has a row for this thumbnail. The
         * thumbnail URL serves as the key both here and in deleteWebHistory.
         */
        private void showDeleteSnackbar(VideoInfo item, int pos, View view) {
            if (new DatabaseHelper(WebSeriesFragment.this.context).isWebInHistory(item.getWebThumb())) {
                Snackbar snackbar = Snackbar
                        .make(view, "Remove Web Series from History?", Snackbar.LENGTH_LONG)
                        .setAction("YES", v -> removeHistoryItem(item, pos, v));
                snackbar.setActionTextColor(Color.WHITE);
                snackbar.setBackgroundTint(getResources().getColor(R.color.red));
                TextView snackBarTextView = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
                snackBarTextView.setTextColor(Color.WHITE);
                snackbar.show();
            }
        }

        /**
         * Acts only when at least one row was deleted. loadHistory then re-reads the table and
         * installs a new adapter, so positions captured by older bindings stop mattering, and
         * removing the last row hides the container.
         */
        private void removeHistoryItem(VideoInfo item, int pos, View view) {
            DatabaseHelper dbHelper = new DatabaseHelper(WebSeriesFragment.this.context);
            if (dbHelper.deleteWebHistory(item.getWebThumb()) > 0) {
                items.remove(pos);
                loadHistory();
            }
        }

        public class HistoryHolder extends RecyclerView.ViewHolder {
            public TextView titleView;
            public ImageView thumbView, deleteView;

            public HistoryHolder(@NonNull View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.itemWebTitle);
                deleteView = itemView.findViewById(R.id.historyDelete);
            }

            /**
             * thumbView is looked up on every bind, not in the constructor. Both listener
             * callbacks return false, which lets Glide set the loaded image or the error drawable
             * itself. web_default shows while the image loads and when it fails.
             */
            public void loadThumb(String url) {
                thumbView = itemView.findViewById(R.id.itemWebThumb);
                // context here is the enclosing HistoryAdapter's field.
                if (MovieAdManager.isContextAlive(context)) {
                    try {
                        Glide.with(context)
                                .load(url)
                                .placeholder(R.drawable.web_default)
                                .error(R.drawable.web_default)
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, @NonNull Target<Drawable> target, boolean isFirstResource) {
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(@NonNull Drawable resource, Object model, Target<Drawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
                                        return false;
                                    }
                                })
                                .into(thumbView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }

    }

    /**
     * One-off read of the all-series node. Each child is copied field by field (thumbnail, title,
     * language) into a fresh item, and the list is shuffled so the grid order differs between
     * loads. If the context is already gone, nothing is added, and webSeries stays empty so that
     * the next view reads again.
     */
    private void loadWebList() {
        // Cleared first so that a reload does not append to an earlier result.
        webSeries.clear();
        allWebRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (MovieAdManager.isContextAlive(context)) {
                    for (DataSnapshot dataSnapshot : snapshot.getChildren()) {
                        WebSliderItem item = new WebSliderItem();
                        WebSliderItem value = dataSnapshot.getValue(WebSliderItem.class);
                        item.webThumb = value.getWebThumb();
                        item.webTitle = value.getWebTitle();
                        item.webLang = value.getWebLang();
                        webSeries.add(item);

                    }
                    Collections.shuffle(webSeries);
                    populateWebList();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // Shows the grid empty, as a read with no series would.
                populateWebList();
            }
        });
    }

    /**
     * One-off read of the slider node that splits children into the two aligned lists. For
     * example, children A, sponsor S, B give [A, null, B] and [null, S, null] for a non-premium
     * user. A premium user skips sponsors entirely and gets [A, B] and [null, null].
     */
    private void loadSliders() {
        sliderItems.clear();
        sliderOtherItems.clear();
        sliderRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (MovieAdManager.isContextAlive(context)) {
                    for (DataSnapshot dataSnapshot : snapshot.getChildren()) {
                        WebSliderItem item = new WebSliderItem();
                        WebSliderItem value = dataSnapshot.getValue(WebSliderItem.class);
                        // Sponsor entries are recognised only by this exact title string.
                        if (value.getWebTitle().equals("otherSponsAd")) {

                            // For a premium user a sponsor child adds nothing to either list, so
                            // the two lists stay the same length.
                            if (!MovieAdManager.getPremCheck(context).equals(getString(R.string.premium_value))) {
                                // The null in sliderItems is what getViewType and bindView read as
                                // "sponsor at this index".
                                sliderItems.add(null);
                                item.webTitle = value.getWebTitle();
                                item.webThumb = value.getWebThumb();
                                item.webLang = value.getWebLang();
                                item.webSliderAdUrl = value.getWebSliderAdUrl();
                                sliderOtherItems.add(item);
                            }
                        } else {
                            sliderOtherItems.add(null);
                            item.webTitle = value.getWebTitle();
                            item.webThumb = value.getWebThumb();
                            item.webLang = value.getWebLang();
                            sliderItems.add(item);
                        }
                    }
                    // The adapter is rebuilt only here, after every child has been sorted, so the
                    // pager never sees the lists half-filled.
                    showSliders();
                }
            }

            // On failure nothing is shown and both lists stay empty, so the next onCreateView
            // tries the read again.
            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    /**
     * Pager adapter over two index-aligned lists. A non-null entry in slides is a normal slide; a
     * null one means sponsorItems holds the sponsor at that same index.
     */
    public class SliderAdapter extends RecyclingPagerAdapter {
        /**
         * View type numbers returned by getViewType and checked in createView.
         */
        public final int TYPE_SLIDER = 0;
        public final int TYPE_SPONSOR = 1;
        public final ArrayList<WebSliderItem> slides;
        public final ArrayList<WebSliderItem> sponsorItems;

        /**
         * The adapter keeps the fragment's own lists, not copies. showSliders passes true for
         * isInfinite to get a looping pager.
         */
        public SliderAdapter(Context context, ArrayList<WebSliderItem> slides, ArrayList<WebSliderItem> sponsorItems, boolean isInfinite) {
            super(context, slides, isInfinite);
            this.slides = slides;
            this.sponsorItems = sponsorItems;

        }

        @Override
        public void bindView(View view, int listPosition, int viewType) {
            // A normal slide. It loads the landscape placeholder while the image loads and on
            // failure, shows the language, and opens the detail screen on tap.
            if (slides.get(listPosition) != null) {
                WebSliderItem item = slides.get(listPosition);
                ImageView thumb = view.findViewById(R.id.sliderImage);

                if (MovieAdManager.isContextAlive(context)) {
                    try {
                        Glide.with(context)
                                .load(item.getWebThumb())
                                .placeholder(R.drawable.placeholder_web_series_land)
                                .error(R.drawable.placeholder_web_series_land)
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, @NonNull Target<Drawable> target, boolean isFirstResource) {
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(@NonNull Drawable resource, Object model, Target<Drawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
                                        return false;
                                    }
                                })
                                .into(thumb);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                TextView lang = view.findViewById(R.id.sliderWebLanguage);
                lang.setText(item.getWebLang());

                view.setOnClickListener(view2 -> openDetail(item, view2));
            } else {

                // Relies on loadSliders keeping both lists index-aligned, so this entry is
                // non-null whenever slides holds null here.
                WebSliderItem item = sponsorItems.get(listPosition);
                CardView sponsorCardView = view.findViewById(R.id.sliderSponsor);
                // The card is shown only when the thumbnail is non-empty. If an ad URL is also
                // present, the image gets placeholders and a tap opens the sponsor through
                // GameLauncher. If the ad URL is empty, the image is shown with no tap handler.
                if (item.getWebTitle().equals("otherSponsAd")) {
                    if (!item.getWebThumb().equals("")) {
                        if (!item.getWebSliderAdUrl().equals("") && !item.getWebThumb().equals("")) {
                            sponsorCardView.setVisibility(View.VISIBLE);
                            ImageView thumb = view.findViewById(R.id.sponsorImage);
                            if (MovieAdManager.isContextAlive(context)) {
                                try {
                                    // The thumbnail string goes through Uri.parse before Glide
                                    // loads it, unlike the normal slides, which load the string
                                    // directly.
                                    Glide.with(context)
                                            .load(Uri.parse(item.getWebThumb()))
                                            .placeholder(R.drawable.web_default)
                                            .error(R.drawable.web_default)
                                            .listener(new RequestListener<Drawable>() {
                                                @Override
                                                public boolean onLoadFailed(@Nullable GlideException e, Object model, @NonNull Target<Drawable> target, boolean isFirstResource) {
                                                    return false;
                                                }

                                                @Override
                                                public boolean onResourceReady(@NonNull Drawable resource, Object model, Target<Drawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
                                                    return false;
                                                }
                                            })
                                            .into(thumb);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                            view.setOnClickListener(view2 -> openSponsor(item, view2));
                        } else if (item.getWebSliderAdUrl().equals("") && !item.getWebThumb().equals("")) {
                            sponsorCardView.setVisibility(View.VISIBLE);
                            ImageView thumb = view.findViewById(R.id.sponsorImage);
                            Glide.with(context)
                                    .load(Uri.parse(item.getWebThumb()))
                                    .into(thumb);
                        }
                    }
                }


            }
        }

        @Override
        public int getViewType(int position) {
            // This must agree with bindView: null in slides picks the sponsor layout, and anything
            // else picks the normal slide layout.
            if (slides.get(position) != null) {
                return TYPE_SLIDER;
            } else {
                return TYPE_SPONSOR;
            }

        }


        /**
         * Any other type would yield null, but getViewType returns only the two types, so that
         * branch is not reached.
         */
        @Override
        public View createView(int viewType, ViewGroup container, int position) {
            View view;
            if (viewType == TYPE_SLIDER) {
                view = LayoutInflater.from(context).inflate(R.layout.slider_item, container, false);
            } else if (viewType == TYPE_SPONSOR) {
                view = LayoutInflater.from(context).inflate(R.layout.layout_slider_sponser, container, false);
            } else {
                view = null;
            }
            return view;
        }

        /**
         * Starts the detail screen directly with startActivity. It sends no videoUrl or Time and
         * does not go through launchWithAd.
         */
        private void openDetail(WebSliderItem item, View view) {
            String name = item.getWebTitle();
            String thumb = item.getWebThumb();
            String webLang = item.getWebLang();
            Intent intent = new Intent(WebSeriesFragment.this.context, WebSeriesDetail.class);
            intent.putExtra("webSeriesName", name);
            intent.putExtra("webSeriesThumb", thumb);
            intent.putExtra("webSeriesLang", webLang);
            startActivity(intent);
        }

        /**
         * Passes the fixed sponsor title with this slide's ad URL and language to GameLauncher.
         */
        private void openSponsor(WebSliderItem item, View view) {
            new GameLauncher().openGame(context, "otherSponsAd", item.getWebSliderAdUrl(), item.getWebLang());
        }

    }

    /**
     * onChildAdded fires once for each child already in the node and again for each child added
     * later. Each call appends to languages and rebuilds the adapter.
     */
    private void loadLanguages() {
        // Unlike the single-value reads, this listener stays attached and keeps delivering new
        // children until onDestroyView removes it.
        languageListener = allLanguageRef.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {
                if (MovieAdManager.isContextAlive(context)) {
                    LangChild child = snapshot.getValue(LangChild.class);
                    languages.add(child);
                    // A new adapter is built for every child, so n languages create n adapters
                    // during the first load.
                    showLanguageList();
                }
            }

            // Changes, removals and moves in the database are ignored, so the list only grows
            // while the listener is attached.
            @Override
            public void onChildChanged(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {

            }

            @Override
            public void onChildRemoved(@NonNull DataSnapshot snapshot) {

            }

            @Override
            public void onChildMoved(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {

            }

            // A cancelled listener leaves whatever languages had already arrived.
            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

    }

    /**
     * Shows the fragment's languages list itself, not a copy. Tapping a language filters webSeries
     * and opens WebSeriesLang.
     */
    public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageBaseHolder> {
        public Context context;
        public final ArrayList<LangChild> languages;

        public LanguageAdapter(Context context, ArrayList<LangChild> langChilds) {
            this.context = context;
            this.languages = langChilds;
        }

        @NonNull
        @Override
        public LanguageAdapter.LanguageBaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(WebSeriesFragment.this.context).inflate(R.layout.web_series_item_language, parent, false);
            return new LanguageHolder(view);
        }

        @Override
        public int getItemCount() {
            return languages.size();
        }

        @Override
        public void onBindViewHolder(@NonNull LanguageBaseHolder holder, int pos) {

            LangChild member = languages.get(pos);
            LanguageHolder hold = (LanguageHolder) holder;
            // Marking the holder not recyclable keeps every bound row's view out of the recycle
            // pool.
            hold.setIsRecyclable(false);
            hold.setLanguageName(member.getLang());
            holder.itemView.setOnClickListener(view -> openLanguage(member, view));
        }

        /**
         * Filters by exact string match on the language. For example, with series (X, Hindi), (Y,
         * Tamil) and (Z, Hindi), tapping Hindi sends copies of X and Z. If webSeries has not
         * loaded yet, the list sent is empty.
         */
        private void openLanguage(LangChild child, View view) {
            if (context != null) {
                ProgressDialog pd = new ProgressDialog(context);
                pd.setMessage("Loading...");
                // The dialog is shown and dismissed within this same call, around the filter loop.
                pd.show();
                String lang = child.getLang();
                ArrayList<WebSliderItem> langList = new ArrayList<>();

                for (int x = 0; x < webSeries.size(); x++) {
                    WebSliderItem item = new WebSliderItem();
                    WebSliderItem source = webSeries.get(x);
                    if (source.getWebLang().equals(lang)) {
                        item.webThumb = source.getWebThumb();
                        item.webTitle = source.getWebTitle();
                        item.webLang = source.getWebLang();
                        langList.add(item);
                    }
                }
                pd.dismiss();
                Intent intent = new Intent(context, WebSeriesLang.class);
                intent.putExtra("languageType", lang);
                // ArrayList is passed through the Serializable putExtra overload, so its elements
                // must be serializable for the intent to be delivered.
                intent.putExtra("languageDataList", langList);
                startActivity(intent);
                // Called after startActivity so that the override applies to the transition just
                // started.
                animateTransition();
            }

        }

        /**
         * The only holder type onCreateViewHolder creates, which is why onBindViewHolder can cast
         * to it.
         */
        public class LanguageHolder extends LanguageBaseHolder {

            public LanguageHolder(@NonNull View itemView) {
                super(itemView);
            }

            public void setLanguageName(String lang) {
                TextView langName = itemView.findViewById(R.id.languageName);
                langName.setText(lang);
            }

        }

        public abstract class LanguageBaseHolder extends RecyclerView.ViewHolder {
            public LanguageBaseHolder(@NonNull View itemView) {
                super(itemView);
            }
        }

    }

    /**
     * The dialog gets the fragment's live list, so it searches whatever loadWebList has filled so
     * far. populateWebList is what makes the FAB visible.
     */
    private void onFabClick(View view) {
        WebSeriesSearchDialog.showSearchDialog(context, webSeries, "");
    }

    /**
     * Builds the grid content and installs the grid. For non-premium users, gridItems gets series
     * rows plus ad rows, and adItems gets one AdBanner per gridItems entry for persistent banners.
     * Premium users get webSeries as it is. The result feeds both the span lookup and
     * WebSeriesAdapter, which adds a header at position 0.
     */
    private void populateWebList() {
        if (MovieAdManager.isContextAlive(context)) {

            final ArrayList<WebSliderItem> gridItems = new ArrayList<>();
            ArrayList<AdBanner> persAds = new ArrayList<>(), adItems = new ArrayList<>();
            // The premium value is compared with a string resource, and any other value counts as
            // non-premium.
            if (!MovieAdManager.getPremCheck(context).equals(getString(R.string.premium_value))) {
                if (new MovieAdManager(context).isPersNative()) {
                    // Appends the whole stored banner list on each pass until persAds is longer
                    // than webSeries.size() / 16 + 5. With 40 series and 3 stored banners, the
                    // limit is 7, so persAds grows to 3, 6 and then 9. That length is more than
                    // the number of ad rows, so persAds.get(j) below stays in range.
                    while (persAds.size() <= (webSeries.size() / 16) + 5) {
                        // Preferences and JSON are read again on each pass, and the static
                        // MovieAdManager.adPrefs is reassigned each time.
                        MovieAdManager.adPrefs = context.getSharedPreferences(MovieAdManager.nativePrefName, Context.MODE_PRIVATE);
                        Gson gson = new Gson();
                        String adString = MovieAdManager.adPrefs.getString("persNative", "");
                        Type type = new TypeToken<ArrayList<AdBanner>>() {
                        }.getType();
                        ArrayList<AdBanner> stored = gson.fromJson(adString, type);
                        // An empty or missing stored list gives no persistent banners.
                        if (stored == null || stored.isEmpty()) break;
                        persAds.addAll(stored);
                    }
                    // One entry per row of gridItems below: the banner at its ad row (row 3 with
                    // Google ads on, else rows 9, 25, ...) and a blank one at each series row.
                    int a = MovieAdManager.isGAdEnabled(context) ? 3 : 9, j = 0;
                    // With Google ads off and 40 series, this adds banners at i 9 and 25, so
                    // adItems has 42 entries. Index 9 is a banner, index 10 is blank, and so on,
                    // matching gridItems, where index 9 is an ad row and index 10 is series 9.
                    for (int i = 0; i < webSeries.size() && !persAds.isEmpty(); i++) {
                        if (i != 0) {
                            if (i == a) {
                                adItems.add(persAds.get(j));
                                j++;
                                a += 16;
                            }
                        }
                        adItems.add(new AdBanner("", ""));

                    }
                }
                // Grid ad rows go before series 9, 25, 41 and so on when Google ads are off. When
                // they are on, there is one row before series 3.
                int a = 9, j = 0;
                for (int i = 0; i < webSeries.size(); i++) {
                    WebSliderItem item = webSeries.get(i);
                    if (!MovieAdManager.isGAdEnabled(context)) {
                        if (i != 0) {
                            if (i == a) {
                                // The ad number cycles 1, 2, 3, 1: with ad rows before series 9,
                                // 25, 41 and 57, the rows get 1, 2, 3 and 1. WebSeriesAdapter uses
                                // it to pick the Facebook or AppLovin placement.
                                j++;
                                gridItems.add(new WebSliderItem("",
                                        "",
                                        "",
                                        true, j));
                                if (j == 3) {
                                    j = 0;
                                }
                                a += 16;
                            }
                        }
                    } else {
                        // With Google ads on, there is a single ad row and its ad number is 0,
                        // because j is never advanced on this path.
                        if (i == 3) {
                            gridItems.add(new WebSliderItem("",
                                    "",
                                    "",
                                    true, j));
                        }
                    }
                    // Entries built with false are the series rows, and the ones built with true
                    // and a number are the ad rows.
                    gridItems.add(new WebSliderItem(
                            item.getWebThumb(),
                            item.getWebTitle(),
                            item.getWebLang(),
                            false));

                }
            }
            // stop progressbar and show widgets
            progressBar.setVisibility(View.INVISIBLE);
            fab.setVisibility(View.VISIBLE);
            // The span lookup and the adapter both use the list with the ad rows (non-premium
            // users) or webSeries itself (premium users, for whom gridItems stays empty), so
            // their positions always refer to the same list.
            ArrayList<WebSliderItem> shown = gridItems.isEmpty() ? webSeries : gridItems;
            GridLayoutManager grid = createGridManager(shown);
            mainList.setLayoutManager(grid);
            WebSeriesAdapter adapter = new WebSeriesAdapter(context, shown);
            // adItems is set right after construction. onBindViewHolder reads it with the same
            // position-minus-one index it uses for items.
            adapter.adItems = adItems;
            mainList.setAdapter(adapter);

        }
    }

    /**
     * Two columns. The header at position 0 always spans both. For non-premium users an ad row
     * also spans both, because adapter position p shows gridItems[p - 1]. With the 40-series
     * example, position 10 holds the ad row and gets span 2, while series rows take one column
     * each.
     */
    private GridLayoutManager createGridManager(ArrayList<WebSliderItem> gridItems) {
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2, RecyclerView.VERTICAL, false);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                // The premium value is read again on every span lookup. The premium branch never
                // calls isAd, so it does not depend on webSeries entries carrying an ad flag.
                if (!MovieAdManager.getPremCheck(context).equals(getString(R.string.premium_value))) {
                    if (position == 0 || gridItems.get(position - 1).isAd()) {
                        return 2;
                    } else {
                        return 1;
                    }
                } else {
                    if (position == 0) {
                        return 2;
                    } else {
                        return 1;
                    }
                }
            }
        });
        return layoutManager;
    }

    /**
     * Grid adapter with a header at position 0 and items shifted by one. Ad rows try persistent
     * banners first, then Facebook, then AppLovin, and fall back to
     * MovieAdManager.showNativeBanner when a network ad fails.
     */
    public class WebSeriesAdapter extends RecyclerView.Adapter<WebSeriesAdapter.BaseHolder> {

        public Context context;
        public final ArrayList<WebSliderItem> items;
        public ArrayList<AdBanner> adItems;
        /**
         * TYPE_HEADER is returned only for position 0, and TYPE_AD and TYPE_ITEM follow each
         * entry's isAd.
         */
        public int TYPE_ITEM = 0, TYPE_AD = 1, TYPE_HEADER = 2;

        public WebSeriesAdapter(Context context, ArrayList<WebSliderItem> items) {
            this.context = context;
            this.items = items;
        }

        @NonNull
        @Override
        public BaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Any other view type would return null, but getItemViewType returns only these three.
            if (viewType == TYPE_HEADER) {
                View view = LayoutInflater.from(WebSeriesFragment.this.context).inflate(R.layout.item_banner_web_series, parent, false);
                return new HeaderHolder(view);
            } else if (viewType == TYPE_ITEM) {
                View view = LayoutInflater.from(WebSeriesFragment.this.context).inflate(R.layout.web_series_list_item, parent, false);
                return new ItemHolder(view);
            } else if (viewType == TYPE_AD) {
                View view = LayoutInflater.from(WebSeriesFragment.this.context).inflate(R.layout.list_item_dual_ads, parent, false);
                return new NativeAdHolder(view);
            }
            //noinspection DataFlowIssue
            return null;
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 is always the header, and the list entries follow it one position later,
            // so every entry is drawn.
            if (position == 0) {
                return TYPE_HEADER;
            } else if (items.get(position - 1).isAd()) {
                return TYPE_AD;
            } else {
                return TYPE_ITEM;
            }
        }

        public abstract class BaseHolder extends RecyclerView.ViewHolder {

            public BaseHolder(@NonNull View itemView) {
                super(itemView);
            }

        }

        /**
         * nativeAd and maxAd stay on the holder across rebinds. Later callbacks compare against
         * them or destroy the previous ad.
         */
        public class NativeAdHolder extends BaseHolder {
            public NativeAd nativeAd;
            public MaxAd maxAd;
            public final FrameLayout adContainer;
            public final TextView adLabel;

            public NativeAdHolder(@NonNull View itemView) {
                super(itemView);
                adLabel = itemView.findViewById(R.id.adText);
                adContainer = itemView.findViewById(R.id.nativeBannerContainer);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull BaseHolder holder, int pos) {

            if (holder.getItemViewType() == TYPE_ITEM) {
                // The header takes adapter position 0, so the entry is looked up one index lower.
                WebSliderItem item = items.get(holder.getAdapterPosition() - 1);
                ItemHolder hold = (ItemHolder) holder;
                hold.titleView.setText(item.getWebTitle());
                hold.titleView.setSelected(true);
                hold.loadThumb(item.getWebThumb());
                hold.setLanguage(item.getWebLang());

                hold.itemView.setOnClickListener(view -> openDetail(item, view));

            } else if (holder.getItemViewType() == TYPE_AD) {
                NativeAdHolder hold = (NativeAdHolder) holder;
                // Persistent banners are used only when they are enabled, adItems was built
                // (stored banners were found) and the layout has the container. Otherwise the
                // Facebook or AppLovin branches are tried, in that order.
                if (new MovieAdManager(context).isPersNative() && !adItems.isEmpty() && hold.adContainer != null) {
                    // adItems is index-aligned with items, so the banner at this index is the one
                    // populateWebList placed for this ad row.
                    AdBanner adBanner = adItems.get(hold.getAdapterPosition() - 1);

                    if (MovieAdManager.isContextAlive(context)) {
                        try {
                            ImageView img = new ImageView(context);
                            int height = context.getResources().getDimensionPixelSize(R.dimen.appHeight);
                            img.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                            // Clearing first keeps a recycled holder from stacking one image on
                            // top of another.
                            hold.adContainer.removeAllViews();
                            hold.adContainer.addView(img);
                            Glide.with(context)
                                    .load(adBanner.getAdImg())
                                    .listener(new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, @NonNull Target<Drawable> target, boolean isFirstResource) {
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(@NonNull Drawable resource, Object model, Target<Drawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
                                            // image loaded, hide the ad label
                                            hold.adLabel.setVisibility(View.GONE);
                                            return false;
                                        }
                                    })
                                    .into(img);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Each banner opens its own ad URL in an external viewer.
                    hold.adContainer.setOnClickListener(view2 -> openAdUrl(adBanner, view2));
                } else if (MovieAdManager.isFbAdEnabled(context)) {
                    // The placement ID is chosen by the ad row's ad number. The new NativeAd
                    // replaces any earlier one on this holder.
                    hold.nativeAd = new NativeAd(context, MovieAdManager.getFbNativeId(context, items.get(hold.getAdapterPosition() - 1).getAdNo()));

                    NativeAdListener listener = new NativeAdListener() {
                        @Override
                        public void onMediaDownloaded(Ad ad) {
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {

                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            // A recycled holder may get a newer NativeAd before an older load
                            // finishes. The identity check drops callbacks from any ad other than
                            // the current one.
                            if (hold.nativeAd != null && hold.nativeAd == ad) {
                                if (hold.adContainer != null) {
                                    hold.adLabel.setVisibility(View.GONE);
                                    hold.adContainer.setVisibility(View.VISIBLE);
                                    hold.nativeAd.unregisterView();
                                    // Add the Ad view into the ad container.
                                    NativeAdViewAttributes attrs = new NativeAdViewAttributes(context)
                                            .setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary))
                                            .setTitleTextColor(Color.WHITE)
                                            .setDescriptionTextColor(Color.LTGRAY)
                                            .setButtonColor(Color.WHITE)
                                            .setButtonTextColor(Color.BLACK);
                                    // A fixed height in raw pixels, because ViewGroup.LayoutParams
                                    // takes pixels, for the rendered Facebook view.
                                    int ad_height = 800;
                                    android.view.View adView = NativeAdView.render(context, hold.nativeAd, attrs);
                                    hold.adContainer.removeAllViews();
                                    hold.adContainer.addView(adView,
                                            new android.view.ViewGroup.LayoutParams(
                                                    ViewGroup.LayoutParams.MATCH_PARENT, ad_height));

                                }
                            }
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            // On a Facebook error, the label is hidden and the container is handed
                            // to the fallback banner, provided the context is still alive.
                            hold.adLabel.setVisibility(View.GONE);
                            if (MovieAdManager.isContextAlive(context)) {
                                new MovieAdManager(context).showNativeBanner(hold.adContainer);
                            }

                        }

                        @Override
                        public void onAdClicked(Ad ad) {

                        }
                    };
                    hold.nativeAd.loadAd(
                            hold.nativeAd.buildLoadAdConfig()
                                    .withAdListener(listener)
                                    .build());
                } else if (MovieAdManager.isApLovAdEnabled(context)) {
                    MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(R.layout.list_item_dual_view_ad)
                            .setTitleTextViewId(R.id.ad_app_name)
                            .setBodyTextViewId(R.id.ad_body)
                            .setAdvertiserTextViewId(R.id.ad_advertiser)
                            .setIconImageViewId(R.id.ad_app_icon)
                            .setMediaContentViewGroupId(R.id.ad_media)
                            .setOptionsContentViewGroupId(R.id.ad_options_view)
                            .setCallToActionButtonId(R.id.ad_call_to_action)
                            .build();
                    // Both the view and the loader cast context to Activity, so this branch needs
                    // an Activity context.
                    MaxNativeAdView view = new MaxNativeAdView(binder, (Activity) context);
                    // The AppLovin ad unit is chosen by the ad row's ad number, the same way as
                    // the Facebook placement above.
                    MaxNativeAdLoader loader = new MaxNativeAdLoader(MovieAdManager.getMaxNativeId(context, items.get(holder.getAdapterPosition() - 1).getAdNo()), (Activity) context);
                    loader.loadAd(view);
                    loader.setNativeAdListener(new MaxNativeAdListener() {
                        @Override
                        public void onNativeAdClicked(MaxAd ad) {

                        }

                        @Override
                        public void onNativeAdLoadFailed(String adUnitId, MaxError error) {
                            // On failure the label is hidden and the fallback banner fills the
                            // container. Unlike the Facebook error path, there is no
                            // isContextAlive check here.
                            hold.adLabel.setVisibility(View.GONE);
                            new MovieAdManager(context).showNativeBanner(hold.adContainer);
                        }

                        @Override
                        public void onNativeAdLoaded(MaxNativeAdView nativeAdView, MaxAd ad) {
                            hold.adLabel.setVisibility(View.GONE);
                            // Each row keeps its own MaxAd. A new load destroys the ad this row
                            // showed before, and other rows keep theirs.
                            if (hold.maxAd != null) {
                                loader.destroy(hold.maxAd);
                            }
                            hold.maxAd = ad;
                            if (hold.adContainer != null) {
                                hold.adContainer.removeAllViews();
                                hold.adContainer.addView(nativeAdView);
                            }
                        }
                    });
                }
            }

        }

        /**
         * Series row. Its title is selected so that long titles can scroll (marquee), and the
         * thumbnail uses the landscape placeholder while loading and on failure.
         */
        public class ItemHolder extends BaseHolder {
            public TextView titleView;

            public ItemHolder(@NonNull View view) {
                super(view);
                titleView = itemView.findViewById(R.id.itemWebTitle);
            }

            public void setLanguage(String language) {
                TextView langView = itemView.findViewById(R.id.lang);
                langView.setText(language);
            }

            /**
             * The image view is looked up on every bind. Glide's listener returns false in both
             * cases so that Glide sets the image or the error drawable itself.
             */
            public void loadThumb(String poster) {
                ImageView img = itemView.findViewById(R.id.itemWebThumb);
                if (MovieAdManager.isContextAlive(context)) {
                    try {
                        Glide.with(context)
                                .load(poster)
                                .placeholder(R.drawable.placeholder_web_series_land)
                                .error(R.drawable.placeholder_web_series_land)
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, @NonNull Target<Drawable> target, boolean isFirstResource) {
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(@NonNull Drawable resource, Object model, Target<Drawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
                                        return false;
                                    }
                                })
                                .into(img);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }
        }

        public class HeaderHolder extends BaseHolder {
            public HeaderHolder(@NonNull View itemView) {
                super(itemView);

            }
        }

        @Override
        public int getItemCount() {
            // One extra slot for the header at position 0.
            return items.size() + 1;
        }

        /**
         * Sends no videoUrl or Time extras. The animation override is set before the launch
         * through launchWithAd.
         */
        private void openDetail(WebSliderItem item, View view) {
            String name = item.getWebTitle();
            String lang = item.getWebLang();
            String thumb = item.getWebThumb();
            Intent intent = new Intent(context, WebSeriesDetail.class);
            intent.putExtra("webSeriesLang", lang);
            intent.putExtra("webSeriesName", name);
            intent.putExtra("webSeriesThumb", thumb);
            animateTransition();
            MovieAdManager adManager = new MovieAdManager(context);
            adManager.launchWithAd(intent);
        }

        /**
         * Opens the banner's URL with ACTION_VIEW, using the adapter's context to start the
         * activity.
         */
        private void openAdUrl(AdBanner adBanner, View view) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(adBanner.getAdUrl()));
            context.startActivity(intent);
        }

    }

    /**
     * A new adapter is built on every call over the same two lists, so later changes to the lists
     * show only after another call.
     */
    private void showSliders() {
        if (MovieAdManager.isContextAlive(context)) {
            SliderAdapter adapter = new SliderAdapter(context, sliderItems, sliderOtherItems, true);
            sliderPager.setAdapter(adapter);
        }
    }

    /**
     * Called once for each language that arrives, so each call replaces the adapter with one over
     * the now longer list.
     */
    private void showLanguageList() {
        if (MovieAdManager.isContextAlive(context)) {
            LanguageAdapter adapter = new LanguageAdapter(context, languages);
            languageList.setAdapter(adapter);
        }
    }

    /**
     * Applies the enter and exit animations to the host activity's next or just-started
     * transition. It needs an attached activity.
     */
    public void animateTransition() {
        getActivity().overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
    }

}
