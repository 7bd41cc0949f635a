/*
 * Builds the short-films tab, which holds a looping image slider, a language list, a grid of films
 * and a strip of recently watched items. onCreateView resolves the Realtime Database URL and
 * creates references under the short-films node. For each list it either starts a fetch or reuses
 * a list the fragment already holds, because those fields outlive the view. setupSlider and
 * setupShortGrid turn the filled lists into adapters, and loadHistory reads the local history
 * table. The lifecycle methods start and stop the slider's AutoScroller and reload history once
 * the fragment has been stopped.
 */
package movietrailers.bollywood.hollywood.movies.movieshd.fragments;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;

import java.util.ArrayList;

import movietrailers.bollywood.hollywood.movies.movieshd.R;

import unnamed.ActivityLauncher;
import unnamed.AppStartupHelper;
import unnamed.AspectRatio;
import unnamed.AutoScroller;
import unnamed.ClickActionListener;
import unnamed.DataCallback;
import unnamed.DataListener;
import unnamed.DatabaseConfig;
import unnamed.DatabaseReference;
import unnamed.DbReferenceFactory;
import unnamed.DecorViewHelper;
import unnamed.EventRegistration;
import unnamed.FirebaseApp;
import unnamed.FirebaseDatabaseProvider;
import unnamed.GamesAdapter;
import unnamed.GridSpanLookup;
import unnamed.HistoryItem;
import unnamed.LanguageAdapter;
import unnamed.Logger;
import unnamed.NativeAdItem;
import unnamed.QuerySpec;
import unnamed.ShortFilmsAdapter;
import unnamed.ShortItem;
import unnamed.SliderAdapter;
import unnamed.ViewPagerHelper;

public class ShortFilms extends Fragment {
    public ProgressBar loadingProgress;
    public RecyclerView languageListRecycler;
    public ViewPager2 flipPager;
    public RecyclerView homeRecycler;
    public RecyclerView historyRecycler;
    /**
     * These lists are instance fields, so they survive onDestroyView; when the view is created
     * again they are reused instead of fetched again.
     */
    public final ArrayList langList = new ArrayList<>();
    public final ArrayList shortFilmList = new ArrayList<>();
    public ArrayList historyList = new ArrayList<>();
    public DatabaseReference engSfRef;
    public DatabaseReference langListRef;
    public DatabaseReference sliderRef;

    public final ArrayList sliderUrls = new ArrayList<>();
    public final ArrayList sliderTitles = new ArrayList<>();

    public AutoScroller sliderController;
    /**
     * Set on every stop. After the first stop, each resume reloads history, so rows written while
     * another screen was in front appear.
     */
    public boolean needsHistoryRefresh = false;
    public FloatingActionButton searchButton;
    public View rootView;
    public Context context;
    public LinearLayout historyLayout;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The context is kept from onAttach until onDetach clears it. onCreateView and the setup
        // methods do nothing when it is null or fails ActivityLauncher.isContextValid.
        this.context = context;
    }

    /**
     * Turns shortFilmList into the film grid. Unless the check value equals R.string.tr_check, it
     * first builds an ad-interleaved copy of the list. It then installs the grid layout and a
     * ShortFilmsAdapter over that copy (shortFilmList when none was built), hides the progress bar and shows the search button.
     * shortFilmList must already be filled, either by a fetch or from the cached list.
     */
    public final void setupShortGrid() {
        if (ActivityLauncher.isContextValid(context)) {
            ArrayList gridItems = new ArrayList();
            ArrayList nativeAds = new ArrayList();
            ArrayList nativeAdSlots = new ArrayList();
            int singleAdPosition = 2;
            int adPosition = 0;
            if (!ActivityLauncher.getCheckValue(context).equals(getString(R.string.tr_check))) {
                ActivityLauncher.preferences = context.getSharedPreferences("MovieFlixPreference", Context.MODE_PRIVATE);
                if (ActivityLauncher.preferences.getBoolean("persNative", false)) {
                    // Each pass parses the stored JSON ad list again and appends all of it. The
                    // loop ends once the list has more than size/16 + 5 entries: with 40 films
                    // that is 40/16 + 5 = 7, so at least 8 ads are collected, which covers the two
                    // ad slots. A missing or empty stored list ends it at once, with no banners.
                    while (nativeAds.size() <= (shortFilmList.size() / 16) + 5) {
                        ActivityLauncher.nativePreferences = context.getSharedPreferences("NativeSPrefMF", Context.MODE_PRIVATE);
                        String string = ActivityLauncher.nativePreferences.getString("persNative", "");
                        Gson gson = new Gson();
                        ArrayList stored = (ArrayList) gson.fromJson(string, new ShortFilmsAdListType().type);
                        if (stored == null || stored.isEmpty()) {
                            break;
                        }
                        nativeAds.addAll(stored);
                    }
                    int size = shortFilmList.size();
                    int nextAdPosition = 8;
                    // a native ad every 16 items, starting at item 8
                    for (int position = 0; position < size; position++) {
                        // The test is true only when position is nonzero and equals
                        // nextAdPosition. With 40 films, real ads therefore go before items 8 and
                        // 24, and every film also gets a blank NativeAdItem placeholder.
                        if (!nativeAds.isEmpty() && !(position == 0 || position != nextAdPosition)) {
                            nativeAdSlots.add((NativeAdItem) nativeAds.get(adPosition));
                            nextAdPosition += 16;
                            adPosition++;
                        }
                        nativeAdSlots.add(new NativeAdItem("", ""));
                    }
                }
                int itemCount = shortFilmList.size();
                int adType = 0;
                adPosition = 8;
                // In normal mode an ad entry is added before items 8, 24, 40 and so on. Its adType
                // cycles 1, 2, 3, 1, because it is incremented first and reset to 0 after reaching
                // 3. In single-ad mode exactly one type-0 ad goes before item 2, so lists with two
                // films or fewer get no ad.
                for (int position = 0; position < itemCount; position++) {
                    ShortItem shortItem = (ShortItem) shortFilmList.get(position);
                    if (!ActivityLauncher.isSingleAdMode(context)) {
                        if (!(position == 0 || position != adPosition)) {
                            adType++;
                            gridItems.add(new ShortItem("", "", true, adType));
                            if (adType == 3) {
                                adType = 0;
                            }
                            adPosition += 16;
                        }
                    } else if (position == singleAdPosition) {
                        gridItems.add(new ShortItem("", "", true, adType));
                    }
                    gridItems.add(new ShortItem(shortItem.getUrl(), shortItem.getTitle(), false));
                }
            }
            // The span count from ActivityLauncher is used for the GridLayoutManager and is also
            // passed to GridSpanLookup together with the shown list: the ad-interleaved one, or
            // shortFilmList when none was built (the check value matched).
            int spanCount = ActivityLauncher.getSpanCount(context, AspectRatio.WIDE_4_3);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, spanCount);
            ArrayList shownItems = gridItems.isEmpty() ? shortFilmList : gridItems;
            gridLayoutManager.setSpanSizeLookup(new GridSpanLookup(this, shownItems, spanCount, 4));
            homeRecycler.setLayoutManager(gridLayoutManager);
            ShortFilmsAdapter flipAdapter = new ShortFilmsAdapter(this, context, shownItems);
            homeRecycler.setAdapter(flipAdapter);
            // INVISIBLE keeps the bar's space.
            loadingProgress.setVisibility(View.INVISIBLE);
            searchButton.setVisibility(View.VISIBLE);
        }
    }

    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        rootView = layoutInflater.inflate(R.layout.fragment_short_films, viewGroup, false);
        // context is null when the view is created while the fragment is detached; then only the
        // bare inflated view is returned and nothing is fetched.
        if (context != null) {
            loadingProgress = (ProgressBar) rootView.findViewById(R.id.loadingProgress);
            searchButton = (FloatingActionButton) rootView.findViewById(R.id.searchBtn);
            homeRecycler = (RecyclerView) rootView.findViewById(R.id.homeRecyclerView);
            homeRecycler.hasFixedSize();
            languageListRecycler = (RecyclerView) rootView.findViewById(R.id.languageListRecyclerView);
            languageListRecycler.hasFixedSize();
            languageListRecycler.setNestedScrollingEnabled(true);
            languageListRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            flipPager = (ViewPager2) rootView.findViewById(R.id.flip_pagerSF);
            FirebaseApp app = FirebaseApp.getInstance();
            app.checkState();
            DatabaseConfig databaseConfig = app.config;
            String databaseUrl = databaseConfig.databaseUrl;
            String projectId = databaseConfig.projectId;
            // Uses the configured database URL. If that is missing, it builds one from the project
            // ID; if both are missing, it logs and returns null, so the fragment gets no view. The
            // language and film references below repeat the same steps.
            if (databaseUrl == null) {
                app.checkState();
                if (projectId == null) {
                    Logger.error("Failed to get FirebaseDatabase instance: Can't determine Firebase Database URL. Be sure to include a Project ID in your configuration.");
                    return null;
                }
                databaseUrl = DbReferenceFactory.buildUrl("https://", app, projectId, "-default-rtdb.firebaseio.com");
            }
            sliderRef = DbReferenceFactory.createReference("https://backup-db.example/", "MF", FirebaseDatabaseProvider.getInstance(app, databaseUrl).getReference(), "1Short_Films", "SliderSF");
            sliderRef.sync();
            loadingProgress.setVisibility(View.VISIBLE);
            // Slider data is fetched only while the cached lists are empty. When the view is
            // created again, the cached URLs and titles go straight to setupSlider.
            if (sliderUrls.isEmpty()) {
                sliderUrls.clear();
                sliderTitles.clear();
                sliderRef.addSingleListener(new DataListener(this, 6));
            } else {
                setupSlider();
            }
            // The language reference is created only when the list is empty; a cached list is
            // bound to a new LanguageAdapter at once.
            if (langList.isEmpty()) {
                FirebaseApp langApp = FirebaseApp.getInstance();
                langApp.checkState();
                DatabaseConfig langConfig = langApp.config;
                String langDatabaseUrl = langConfig.databaseUrl;
                String langProjectId = langConfig.projectId;
                if (langDatabaseUrl == null) {
                    langApp.checkState();
                    if (langProjectId == null) {
                        Logger.error("Failed to get FirebaseDatabase instance: Can't determine Firebase Database URL. Be sure to include a Project ID in your configuration.");
                        return null;
                    }
                    langDatabaseUrl = DbReferenceFactory.buildUrl("https://", langApp, langProjectId, "-default-rtdb.firebaseio.com");
                }
                langListRef = DbReferenceFactory.createReference("https://backup-db.example/", "MF", FirebaseDatabaseProvider.getInstance(langApp, langDatabaseUrl).getReference(), "1Short_Films", "lang_list");
                langListRef.sync();
                DatabaseReference ref = langListRef;
                ref.addRegistration(new EventRegistration(ref.repo, new DecorViewHelper(this, 6), new QuerySpec(ref.path, ref.params)));
            } else if (ActivityLauncher.isContextValid(context)) {
                RecyclerView.Adapter langAdapter = new LanguageAdapter(this, langList, 1);
                languageListRecycler.setAdapter(langAdapter);
                langAdapter.notifyDataSetChanged();
            }
            // An empty shortFilmList starts a one-shot read of the eng_sf node; otherwise the
            // cached list is laid out at once by setupShortGrid.
            if (shortFilmList.isEmpty()) {
                shortFilmList.clear();
                FirebaseApp filmsApp = FirebaseApp.getInstance();
                filmsApp.checkState();
                DatabaseConfig filmsConfig = filmsApp.config;
                String filmsDatabaseUrl = filmsConfig.databaseUrl;
                String filmsProjectId = filmsConfig.projectId;
                if (filmsDatabaseUrl == null) {
                    filmsApp.checkState();
                    if (filmsProjectId == null) {
                        Logger.error("Failed to get FirebaseDatabase instance: Can't determine Firebase Database URL. Be sure to include a Project ID in your configuration.");
                        return null;
                    }
                    filmsDatabaseUrl = DbReferenceFactory.buildUrl("https://", filmsApp, filmsProjectId, "-default-rtdb.firebaseio.com");
                }
                engSfRef = DbReferenceFactory.createReference("https://backup-db.example/", "MF", FirebaseDatabaseProvider.getInstance(filmsApp, filmsDatabaseUrl).getReference(), "1Short_Films", "eng_sf");
                engSfRef.sync();
                engSfRef.addSingleListener(new DataCallback(this, 3));
            } else {
                setupShortGrid();
            }
            historyLayout = (LinearLayout) rootView.findViewById(R.id.history_layout);
            historyRecycler = (RecyclerView) rootView.findViewById(R.id.historyRecyclerView);
            historyRecycler.setNestedScrollingEnabled(true);
            historyRecycler.hasFixedSize();
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, true);
            linearLayoutManager.setStackFromEnd(true);
            historyRecycler.setLayoutManager(linearLayoutManager);
            loadHistory();
            searchButton.setOnClickListener(new ClickActionListener(this, 12));
        }
        return rootView;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        context = null;
    }

    public final void onStop() {
        super.onStop();
        this.needsHistoryRefresh = true;
    }

    public final void onResume() {
        super.onResume();
        if (this.needsHistoryRefresh) {
            loadHistory();
        }
        if (ActivityLauncher.hasPendingLaunch) {
            // The static flag is cleared before startActivity, so the shared pending intent is
            // launched once, by whichever of these fragments resumes first.
            ActivityLauncher.hasPendingLaunch = false;
            startActivity(ActivityLauncher.pendingIntent);
        }
        if (this.sliderController != null) {
            sliderController.start();
        }
    }

    public final void onPause() {
        super.onPause();
        if (this.sliderController != null) {
            // Auto-scrolling is paused while the fragment is not in the foreground and restarted
            // in onResume.
            sliderController.stop();
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (this.sliderController != null) {
            // The scroller is also stopped when the view goes, since the pager it holds belongs to
            // that view.
            sliderController.stop();
        }
    }

    public final void loadHistory() {
        if (ActivityLauncher.isContextValid(context)) {
            // Reads every row of history_table_short. Column 0 is skipped; columns 1 to 3 are read
            // as strings and columns 4 and 5 as ints into each HistoryItem.
            Cursor rawQuery = AppStartupHelper.getInstance(context).getReadableDatabase().rawQuery("SELECT * FROM history_table_short", null);
            // Clearing the list first keeps repeated calls from duplicating rows.
            this.historyList.clear();
            while (rawQuery.moveToNext()) {
                this.historyList.add(new HistoryItem(rawQuery.getString(1), rawQuery.getString(2), rawQuery.getString(3), rawQuery.getInt(4), rawQuery.getInt(5)));
            }
            rawQuery.close();
            // A fresh GamesAdapter is bound on each call; an empty table hides the whole history
            // section with GONE.
            if (!this.historyList.isEmpty()) {
                this.historyLayout.setVisibility(View.VISIBLE);
                RecyclerView.Adapter historyAdapter = new GamesAdapter(this, this.context, this.historyList, 2);
                this.historyRecycler.setAdapter(historyAdapter);
                historyAdapter.notifyDataSetChanged();
                return;
            }
            this.historyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the slider lists to a SliderAdapter and configures the pager through ViewPagerHelper.
     * It then replaces any running AutoScroller with a new one, so calling it twice still leaves
     * one scroller running.
     */
    public final void setupSlider() {
        if (ActivityLauncher.isContextValid(context)) {
            SliderAdapter flipAdapter = new SliderAdapter(context, sliderUrls, sliderTitles, 0);
            flipPager.setAdapter(flipAdapter);
            ViewPagerHelper.setupPager(context, flipPager, 30, 10, false);
            // start near the middle so the slider can scroll both ways
            flipPager.setCurrentItem(1073741823 - (1073741823 % sliderUrls.size()), false);
            if (sliderController != null) {
                sliderController.stop();
            }
            sliderController = new AutoScroller(flipPager);
            sliderController.start();
        }
    }
}
