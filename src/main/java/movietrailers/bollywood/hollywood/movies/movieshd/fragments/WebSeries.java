/*
 * Builds the web-series tab, which holds a looping slider, a language list, a grid of series and a
 * strip of recently watched items. onCreateView creates three references under the web-series
 * node. It fetches the slider, series and language lists only while they are empty and reuses the
 * cached lists otherwise. setupWebGrid and setupSlider turn those lists into adapters, and
 * loadHistory reads history_table_web. The lifecycle methods pause, resume and stop the slider's
 * AutoScroller.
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
import unnamed.GridSpanLookup;
import unnamed.HistoryItem;
import unnamed.Logger;
import unnamed.NativeAdItem;
import unnamed.QuerySpec;
import unnamed.SliderAdapter;
import unnamed.ViewPagerHelper;
import unnamed.WebListAdapter;
import unnamed.WebSeriesAdapter;
import unnamed.WebSeriesItem;

public class WebSeries extends Fragment {
    public ProgressBar loadingProgress;
    /**
     * These lists are kept across view recreation, so returning to the tab reuses data already
     * loaded instead of querying again.
     */
    public final ArrayList languages = new ArrayList<>();
    public final ArrayList sliderUrls = new ArrayList<>();
    public final ArrayList sliderTitles = new ArrayList<>();
    public final ArrayList webList = new ArrayList<>();
    public DatabaseReference allWebListRef;
    public DatabaseReference languageRef;
    public DatabaseReference slideRef;

    public RecyclerView languageListRecycler;
    public RecyclerView homeRecycler;
    public ViewPager2 sliderPager;
    public AutoScroller sliderController;

    public RecyclerView historyRecycler;
    public LinearLayout historyLayout;
    public ArrayList historyList = new ArrayList<>();
    /**
     * Turned on in onStop and read in onResume; after the first stop, every resume queries the
     * history table again.
     */
    public boolean needsHistoryRefresh = false;
    public FloatingActionButton searchButton;
    public View rootView;
    public Context context;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Held until onDetach sets it back to null. Most of the work below is skipped when it is
        // null or fails ActivityLauncher.isContextValid.
        this.context = context;
    }

    /**
     * Lays out webList as the series grid. The ad-interleaving steps run unless the check value
     * equals R.string.tr_check. Afterwards the progress bar is hidden, the search button is shown,
     * and a WebSeriesAdapter over the interleaved list (webList when none was built) is installed
     * with a GridSpanLookup that uses the computed span count.
     */
    public final void setupWebGrid() {
        if (ActivityLauncher.isContextValid(context)) {
            ArrayList gridItems = new ArrayList();
            ArrayList nativeAds = new ArrayList();
            ArrayList nativeAdSlots = new ArrayList();
            int singleAdPosition = 3;
            int adPosition = 0;
            if (!ActivityLauncher.getCheckValue(context).equals(getString(R.string.tr_check))) {
                ActivityLauncher.preferences = context.getSharedPreferences("MovieFlixPreference", Context.MODE_PRIVATE);
                if (ActivityLauncher.preferences.getBoolean("persNative", false)) {
                    // Each pass parses the whole persNative JSON again and appends it. The loop
                    // ends once the list has more than webList.size()/16 + 5 entries (for example,
                    // 100 series need at least 100/16 + 5 + 1 = 12), or at once when the stored
                    // list is missing or empty, which leaves no banners.
                    while (nativeAds.size() <= (webList.size() / 16) + 5) {
                        ActivityLauncher.nativePreferences = context.getSharedPreferences("NativeSPrefMF", Context.MODE_PRIVATE);
                        String string = ActivityLauncher.nativePreferences.getString("persNative", "");
                        Gson gson = new Gson();
                        ArrayList stored = (ArrayList) gson.fromJson(string, new WebSeriesAdListType().type);
                        if (stored == null || stored.isEmpty()) {
                            break;
                        }
                        nativeAds.addAll(stored);
                    }
                    int size = webList.size();
                    int nextAdPosition = 9;
                    // a native ad every 16 items, starting at item 9
                    for (int position = 0; position < size; position++) {
                        // True only for a nonzero position equal to nextAdPosition. Real ads are
                        // taken in order from nativeAds and placed before series 9, 25, 41 and so
                        // on, and every series also adds an empty NativeAdItem.
                        if (!nativeAds.isEmpty() && !(position == 0 || position != nextAdPosition)) {
                            nativeAdSlots.add((NativeAdItem) nativeAds.get(adPosition));
                            nextAdPosition += 16;
                            adPosition++;
                        }
                        nativeAdSlots.add(new NativeAdItem("", ""));
                    }
                }
                int itemCount = webList.size();
                int adType = 0;
                adPosition = 9;
                // Outside single-ad mode, an ad entry goes before series 9, 25, 41 and so on. Its
                // adType runs 1, 2, 3 and back to 1, because it resets to 0 right after reaching
                // 3; with 30 series that gives types 1 and 2 before items 9 and 25. In single-ad
                // mode one type-0 ad precedes series 3, so at least four series are needed for it
                // to appear.
                for (int position = 0; position < itemCount; position++) {
                    WebSeriesItem web = (WebSeriesItem) this.webList.get(position);
                    if (!ActivityLauncher.isSingleAdMode(context)) {
                        if (!(position == 0 || position != adPosition)) {
                            adType++;
                            gridItems.add(new WebSeriesItem("", "", "", true, adType));
                            if (adType == 3) {
                                adType = 0;
                            }
                            adPosition += 16;
                        }
                    } else if (position == singleAdPosition) {
                        gridItems.add(new WebSeriesItem("", "", "", true, adType));
                    }
                    // Each series is copied with its thumbnail, title and language and flagged as
                    // not an ad.
                    gridItems.add(new WebSeriesItem(web.getWebThumb(), web.getWebTitle(), web.getWebLang(), false));
                }
            }
            // INVISIBLE hides the bar while keeping its space.
            loadingProgress.setVisibility(View.INVISIBLE);
            searchButton.setVisibility(View.VISIBLE);
            int spanCount = ActivityLauncher.getSpanCount(context, AspectRatio.WIDE_4_3);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, spanCount);
            // gridItems is empty only when the check value matched (or there are no series).
            ArrayList shownItems = gridItems.isEmpty() ? webList : gridItems;
            gridLayoutManager.setSpanSizeLookup(new GridSpanLookup(this, shownItems, spanCount, 5));
            homeRecycler.setLayoutManager(gridLayoutManager);
            WebSeriesAdapter flipAdapter = new WebSeriesAdapter(this, context, shownItems);
            homeRecycler.setAdapter(flipAdapter);
        }
    }

    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        rootView = layoutInflater.inflate(R.layout.fragment_web_list, viewGroup, false);
        loadingProgress = (ProgressBar) rootView.findViewById(R.id.loadingProgress);
        // The spinner, pager and search button are looked up before the context check, so a view
        // created while detached still shows the spinner.
        loadingProgress.setVisibility(View.VISIBLE);
        sliderPager = (ViewPager2) rootView.findViewById(R.id.flip_pagerWS);
        searchButton = (FloatingActionButton) rootView.findViewById(R.id.searchBtn);
        if (context != null) {
            FirebaseApp app = FirebaseApp.getInstance();
            app.checkState();
            DatabaseConfig databaseConfig = app.config;
            String databaseUrl = databaseConfig.databaseUrl;
            String projectId = databaseConfig.projectId;
            // Takes the configured URL, or else builds one from the project ID, or else logs and
            // returns null so no view is created. The language and slide references repeat these
            // steps.
            if (databaseUrl == null) {
                app.checkState();
                if (projectId == null) {
                    Logger.error("Failed to get FirebaseDatabase instance: Can't determine Firebase Database URL. Be sure to include a Project ID in your configuration.");
                    return null;
                }
                databaseUrl = DbReferenceFactory.buildUrl("https://", app, projectId, "-default-rtdb.firebaseio.com");
            }
            allWebListRef = DbReferenceFactory.createReference("https://backup-db.example/", "MF", FirebaseDatabaseProvider.getInstance(app, databaseUrl).getReference(), "WEB SERIES", "1ALL WEB LIST");
            allWebListRef.sync();
            FirebaseApp languageApp = FirebaseApp.getInstance();
            languageApp.checkState();
            DatabaseConfig languageConfig = languageApp.config;
            String languageDatabaseUrl = languageConfig.databaseUrl;
            String languageProjectId = languageConfig.projectId;
            if (languageDatabaseUrl == null) {
                languageApp.checkState();
                if (languageProjectId == null) {
                    Logger.error("Failed to get FirebaseDatabase instance: Can't determine Firebase Database URL. Be sure to include a Project ID in your configuration.");
                    return null;
                }
                languageDatabaseUrl = DbReferenceFactory.buildUrl("https://", languageApp, languageProjectId, "-default-rtdb.firebaseio.com");
            }
            languageRef = DbReferenceFactory.createReference("https://backup-db.example/", "MF", FirebaseDatabaseProvider.getInstance(languageApp, languageDatabaseUrl).getReference(), "WEB SERIES", "1_ALL LANGUAGE");
            languageRef.sync();
            languageListRecycler = (RecyclerView) rootView.findViewById(R.id.languageListRecyclerView);
            languageListRecycler.hasFixedSize();
            languageListRecycler.setNestedScrollingEnabled(true);
            languageListRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            // languageRef is built on every view creation, but its listener is registered only
            // while languages is empty. A cached list is bound directly to a WebListAdapter with 1
            // as its last argument.
            if (languages.isEmpty()) {
                DatabaseReference ref = languageRef;
                ref.addRegistration(new EventRegistration(ref.repo, new DataListener(this, 11), new QuerySpec(ref.path, ref.params)));
            } else if (ActivityLauncher.isContextValid(context)) {
                languageListRecycler.setAdapter(new WebListAdapter(this, context, languages, 1));
            }
            FirebaseApp slideApp = FirebaseApp.getInstance();
            slideApp.checkState();
            DatabaseConfig slideConfig = slideApp.config;
            String slideDatabaseUrl = slideConfig.databaseUrl;
            String slideProjectId = slideConfig.projectId;
            if (slideDatabaseUrl == null) {
                slideApp.checkState();
                if (slideProjectId == null) {
                    Logger.error("Failed to get FirebaseDatabase instance: Can't determine Firebase Database URL. Be sure to include a Project ID in your configuration.");
                    return null;
                }
                slideDatabaseUrl = DbReferenceFactory.buildUrl("https://", slideApp, slideProjectId, "-default-rtdb.firebaseio.com");
            }
            slideRef = DbReferenceFactory.createReference("https://backup-db.example/", "MF", FirebaseDatabaseProvider.getInstance(slideApp, slideDatabaseUrl).getReference(), "WEB SERIES", "1SlideListNew");
            slideRef.sync();
            // Slide data is requested only while the cached lists are empty; when URLs are cached,
            // setupSlider runs straight away.
            if (sliderUrls.isEmpty()) {
                sliderUrls.clear();
                sliderTitles.clear();
                slideRef.addSingleListener(new DataCallback(this, 11));
            } else {
                setupSlider();
            }
            homeRecycler = (RecyclerView) rootView.findViewById(R.id.homeRecyclerView);
            homeRecycler.hasFixedSize();
            // webList is read with a single-shot listener only while it is empty; otherwise
            // setupWebGrid lays out the cached list immediately.
            if (webList.isEmpty()) {
                webList.clear();
                allWebListRef.addSingleListener(new DecorViewHelper(this, 17));
            } else {
                setupWebGrid();
            }
            searchButton.setOnClickListener(new ClickActionListener(this, 14));
            historyRecycler = (RecyclerView) rootView.findViewById(R.id.historyRecyclerView);
            historyLayout = (LinearLayout) rootView.findViewById(R.id.history_layout);
            historyRecycler.setNestedScrollingEnabled(true);
            historyRecycler.hasFixedSize();
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, true);
            linearLayoutManager.setStackFromEnd(true);
            historyRecycler.setLayoutManager(linearLayoutManager);
            loadHistory();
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
            ActivityLauncher.hasPendingLaunch = false;
            // Clearing hasPendingLaunch before startActivity makes the shared pending intent fire
            // only once.
            startActivity(ActivityLauncher.pendingIntent);
        }
        if (this.sliderController != null) {
            sliderController.start();
        }
    }

    public final void onPause() {
        super.onPause();
        // Pausing stops auto-scroll, and onResume starts it again.
        if (this.sliderController != null) {
            sliderController.stop();
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The scroller is stopped again when the view is destroyed, because it holds the pager
        // from that view.
        if (this.sliderController != null) {
            sliderController.stop();
        }
    }

    public final void loadHistory() {
        if (ActivityLauncher.isContextValid(context)) {
            // Column 0 is not read. Columns 1 to 4 are read as strings and column 5 as an int,
            // whereas in the short-films table column 4 is an int.
            Cursor rawQuery = AppStartupHelper.getInstance(context).getReadableDatabase().rawQuery("SELECT * FROM history_table_web", null);
            // The list is emptied first, so each reload matches the table exactly.
            this.historyList.clear();
            while (rawQuery.moveToNext()) {
                this.historyList.add(new HistoryItem(rawQuery.getString(1), rawQuery.getString(2), rawQuery.getString(3), rawQuery.getString(4), rawQuery.getInt(5)));
            }
            rawQuery.close();
            // When rows exist, the section is shown and a new WebListAdapter with 0 as its last
            // argument is bound; with no rows, the section is hidden with GONE.
            if (!this.historyList.isEmpty()) {
                this.historyLayout.setVisibility(View.VISIBLE);
                RecyclerView.Adapter historyAdapter = new WebListAdapter(this, this.context, this.historyList, 0);
                historyRecycler.setAdapter(historyAdapter);
                historyAdapter.notifyDataSetChanged();
                return;
            }
            this.historyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a SliderAdapter over the slide lists and configures sliderPager through
     * ViewPagerHelper. It then stops any previous AutoScroller before starting a new one, so only
     * one scroller drives the pager.
     */
    public final void setupSlider() {
        if (ActivityLauncher.isContextValid(context)) {
            SliderAdapter flipAdapter = new SliderAdapter(context, sliderUrls, sliderTitles, 1);
            sliderPager.setAdapter(flipAdapter);
            ViewPagerHelper.setupPager(context, sliderPager, 30, 10, false);
            // start near the middle so the slider can scroll both ways
            sliderPager.setCurrentItem(1073741823 - (1073741823 % sliderUrls.size()), false);
            if (sliderController != null) {
                sliderController.stop();
            }
            sliderController = new AutoScroller(sliderPager);
            sliderController.start();
        }
    }
}
