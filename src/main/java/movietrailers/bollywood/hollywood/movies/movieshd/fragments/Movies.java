/*
 * Builds the movies home screen from four parts: a horizontal language strip, a grid of movie
 * categories, a looping trailer carousel and a horizontal watch-history row. Language, category
 * and carousel data come from Firebase Realtime Database nodes under Movies Online, delivered
 * through listeners that receive this fragment. Lists already filled by an earlier view are
 * rendered directly instead of being queried again. History is read from a local SQLite table when
 * the view is created, and again on each resume once the fragment has been stopped. The database
 * URL is resolved separately before each query, and a failed resolution makes onCreateView return
 * no view.
 */
package movietrailers.bollywood.hollywood.movies.movieshd.fragments;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;

import movietrailers.bollywood.hollywood.movies.movieshd.R;

import unnamed.ActivityLauncher;
import unnamed.AppStartupHelper;
import unnamed.CategoryAdapter;
import unnamed.CategoryListener;
import unnamed.CategorySpanLookup;
import unnamed.DatabaseReference;
import unnamed.DbReferenceFactory;
import unnamed.FirebaseApp;
import unnamed.FirebaseDatabaseProvider;
import unnamed.FlipperListener;
import unnamed.HistoryAdapter;
import unnamed.HistoryItem;
import unnamed.LangCatsListener;
import unnamed.Logger;
import unnamed.MovieCategory;
import unnamed.TrailerSliderAdapter;
import unnamed.DatabaseConfig;
import unnamed.ViewPagerHelper;

public class Movies extends Fragment {
    public View rootView;
    public RecyclerView homeRecycler, historyRecycler, langRecycler;
    public ProgressBar loadingBar;
    public LinearLayout historyLayout;
    public ViewPager2 flipPager;
    public final ArrayList movieCats = new ArrayList();
    /**
     * Rebuilt from the database on every loadHistory call.
     */
    public ArrayList historyItems = new ArrayList();
    /**
     * Recreated on every onCreateView, even when carousel items are already held and no listener
     * is attached to it.
     */
    public DatabaseReference flipperQuery;
    /**
     * Retained across view recreation; a non-empty list skips the database query and is rendered
     * directly.
     */
    public final ArrayList langCats = new ArrayList();
    /**
     * Set on the first stop and never cleared, so every resume after that reloads history, while
     * the first resume after creation does not.
     */
    public boolean resumeRefresh = false;
    /**
     * Passed to TrailerSliderAdapter together with flipperLinks; it must be non-empty before
     * loadFlipper runs.
     */
    public final ArrayList flipperItems = new ArrayList();
    public final ArrayList flipperLinks = new ArrayList();
    public Context context;

    @Override
    public void onAttach(@NonNull final Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.context = null;
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_movies, container, false);
        // Without an attached context the bare layout is returned and no data is loaded.
        if (this.context != null) {
            (this.loadingBar = this.rootView.findViewById(R.id.loadingProgress)).setVisibility(View.VISIBLE);
            this.flipPager = this.rootView.findViewById(R.id.flip_pagerM);
            (this.langRecycler = this.rootView.findViewById(R.id.langRecyclerView)).hasFixedSize();
            this.langRecycler.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false));
            this.langRecycler.setNestedScrollingEnabled(true);
            if (this.langCats.isEmpty()) {
                FirebaseApp app = FirebaseApp.getInstance();
                app.checkState();
                DatabaseConfig options = app.config;
                String databaseUrl = options.databaseUrl;
                String projectId = options.projectId;
                if (databaseUrl == null) {
                    app.checkState();
                    if (projectId == null) {
                        Logger.error("Failed to get FirebaseDatabase instance: Can't determine Firebase Database URL. Be sure to include a Project ID in your configuration.");
                        // Any of the three URL checks in this method can end it with a null view;
                        // queries registered before that point still run.
                        return null;
                    }
                    databaseUrl = DbReferenceFactory.buildUrl("https://", app, projectId, "-default-rtdb.firebaseio.com");
                }
                final DatabaseReference langQuery = DbReferenceFactory.createReference("https://offline-db.example/", "MF", FirebaseDatabaseProvider.getInstance(app, databaseUrl).getReference(), "Movies Online", "LangCats");
                langQuery.addSingleListener(new LangCatsListener(this, 23));
            }
            else {
                if (ActivityLauncher.isValidContext(this.context)) {
                    // Retained language data reuses HistoryAdapter with a different last argument
                    // from the one the history row uses.
                    this.langRecycler.setAdapter(new HistoryAdapter(this, this.context, this.langCats, 1));
                }
            }
            (this.homeRecycler = this.rootView.findViewById(R.id.homeRecyclerView)).hasFixedSize();
            this.homeRecycler.setNestedScrollingEnabled(true);
            if (this.movieCats.isEmpty()) {
                this.movieCats.clear();
                FirebaseApp app = FirebaseApp.getInstance();
                app.checkState();
                DatabaseConfig options = app.config;
                String databaseUrl = options.databaseUrl;
                String projectId = options.projectId;
                if (databaseUrl == null) {
                    app.checkState();
                    if (projectId == null) {
                        Logger.error("Failed to get FirebaseDatabase instance: Can't determine Firebase Database URL. Be sure to include a Project ID in your configuration.");
                        return null;
                    }
                    databaseUrl = DbReferenceFactory.buildUrl("https://", app, projectId, "-default-rtdb.firebaseio.com");
                }
                final DatabaseReference ref = DbReferenceFactory.createReference("https://offline-db.example/", "MF", FirebaseDatabaseProvider.getInstance(app, databaseUrl).getReference(), "Movies Online", "EngMovieCats2");
                ref.addSingleListener(new CategoryListener(this, 22));
            }
            else {
                // Retained categories skip the query and go straight to loadCategories.
                this.loadCategories();
            }
            FirebaseApp app = FirebaseApp.getInstance();
            app.checkState();
            DatabaseConfig options = app.config;
            String databaseUrl = options.databaseUrl;
            String projectId = options.projectId;
            if (databaseUrl == null) {
                app.checkState();
                if (projectId == null) {
                    Logger.error("Failed to get FirebaseDatabase instance: Can't determine Firebase Database URL. Be sure to include a Project ID in your configuration.");
                    return null;
                }
                databaseUrl = DbReferenceFactory.buildUrl("https://", app, projectId, "-default-rtdb.firebaseio.com");
            }
            (this.flipperQuery = DbReferenceFactory.createReference("https://offline-db.example/", "MF", FirebaseDatabaseProvider.getInstance(app, databaseUrl).getReference(), "Movies Online", "FlipperNew1")).sync();
            if (this.flipperItems.isEmpty()) {
                this.flipperItems.clear();
                // Both lists are cleared together, so neither keeps entries from an earlier load.
                this.flipperLinks.clear();
                this.flipperQuery.addSingleListener(new FlipperListener(this));
            }
            else {
                this.loadFlipper();
            }
            this.historyRecycler = this.rootView.findViewById(R.id.historyRecyclerView);
            this.historyLayout = this.rootView.findViewById(R.id.history_layout);
            this.historyRecycler.setNestedScrollingEnabled(true);
            this.historyRecycler.hasFixedSize();
            final LinearLayoutManager layoutManager = new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, true);
            layoutManager.setStackFromEnd(true);
            this.historyRecycler.setLayoutManager(layoutManager);
            this.loadHistory();
        }
        return this.rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.resumeRefresh) {
            // History may have changed while another screen was open, so it is read from the
            // database again.
            this.loadHistory();
        }
        // launchPending is a static flag on ActivityLauncher; it is cleared before startActivity
        // so the pending intent launches once even if onResume runs again.
        if (ActivityLauncher.launchPending) {
            ActivityLauncher.launchPending = false;
            this.startActivity(ActivityLauncher.pendingIntent);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        this.resumeRefresh = true;
    }

    /**
     * Reads every row of history_table_movie in cursor order. Column 0 is not read; columns 1 to 7
     * map to url, title, image URL, language, width, height and play image URL, so the table's
     * column order must match. An empty table hides the whole history section; otherwise a fresh
     * adapter is installed.
     */
    public void loadHistory() {
        if (ActivityLauncher.isValidContext(this.context)) {
            final SQLiteDatabase database = AppStartupHelper.getDatabaseHelper(this.context).getReadableDatabase();
            final Cursor query = database.rawQuery("SELECT * FROM history_table_movie", null);
            this.historyItems.clear();
            while (query.moveToNext()) {
                final String url = query.getString(1);
                final String title = query.getString(2);
                final String imgUrl = query.getString(3);
                final String lang = query.getString(4);
                final int videoWidth = query.getInt(5);
                final int videoHeight = query.getInt(6);
                final String playImgUrl = query.getString(7);
                final HistoryItem historyItem = new HistoryItem(title, imgUrl, url, lang, playImgUrl, videoWidth, videoHeight);
                this.historyItems.add(historyItem);
            }
            query.close();
            if (!this.historyItems.isEmpty()) {
                this.historyLayout.setVisibility(View.VISIBLE);
                final HistoryAdapter historyAdapter = new HistoryAdapter(this, this.context, this.historyItems, 0);
                this.historyRecycler.setAdapter(historyAdapter);
            }
            else {
                this.historyLayout.setVisibility(View.GONE);
            }
        }
    }

    public void loadCategories() {
        if (ActivityLauncher.isValidContext(this.context)) {
            final ArrayList tempList = new ArrayList();
            for (int i = 0; i < this.movieCats.size(); ++i) {
                final MovieCategory tempCat = (MovieCategory) this.movieCats.get(i);
                // Type 2 categories are dropped only when the check value equals the tr_check
                // string; otherwise every category passes. With a matching value, types [1, 2, 1]
                // keep the first and third.
                if (!ActivityLauncher.getCheckValue(this.context).equals(this.getString(R.string.tr_check)) || tempCat.getCatType() != 2) {
                    // An empty thumb URL means a bundled image is picked by name; a non-empty URL
                    // is kept and the drawable is set to -2 instead.
                    if (tempCat.getCatThumb().equalsIgnoreCase("")) {
                        final String catName = tempCat.getCatName();
                        int catThumb = 0;
                        // Names must match exactly, case included; an unlisted name leaves
                        // catThumb at 0.
                        switch (catName) {
                            case "Drama": {
                                catThumb = R.drawable.eng_drama_ban;
                                break;
                            }
                            case "Kids Shows": {
                                catThumb = R.drawable.eng_kids_ban;
                                break;
                            }
                            case "Action": {
                                catThumb = R.drawable.eng_action_ban;
                                break;
                            }
                            case "Sc-Fi & Fantasy": {
                                catThumb = R.drawable.eng_scifi_ban;
                                break;
                            }
                            case "Hindi Dubbed": {
                                catThumb = R.drawable.eng_hindi_ban;
                                break;
                            }
                            case "Romance": {
                                catThumb = R.drawable.eng_romance_ban;
                                break;
                            }
                            case "Music & Musicals": {
                                catThumb = R.drawable.eng_music_ban;
                                break;
                            }
                            case "Comedy": {
                                catThumb = R.drawable.eng_comedy_ban;
                                break;
                            }
                            case "Horror": {
                                catThumb = R.drawable.eng_horror_ban;
                                break;
                            }
                            case "Family": {
                                catThumb = R.drawable.eng_family_ban;
                                break;
                            }
                            case "Martial Arts": {
                                catThumb = R.drawable.eng_martial_ban;
                                break;
                            }
                            case "Stand Up Comedy": {
                                catThumb = R.drawable.eng_standup_ban;
                                break;
                            }
                        }
                        final int catSpan = tempCat.getCatSpan();
                        final int catType = tempCat.getCatType();
                        // The rebuilt entry has an empty URL and the chosen drawable, which is 0
                        // when no case matched.
                        final MovieCategory category = new MovieCategory(catName, "", catThumb, catSpan, catType);
                        tempList.add(category);
                    }
                    else {
                        final String catName = tempCat.getCatName();
                        final String catThumb = tempCat.getCatThumb();
                        final int catSpan = tempCat.getCatSpan();
                        final int catType = tempCat.getCatType();
                        final MovieCategory category = new MovieCategory(catName, catThumb, -2, catSpan, catType);
                        tempList.add(category);
                    }
                }
            }
            // The layout manager and the adapter both get tempList, the filtered list, rather than
            // movieCats, so their positions refer to the same entries.
            final GridLayoutManager gridLayoutManager = new GridLayoutManager(this.context, 2);
            gridLayoutManager.setSpanSizeLookup(new CategorySpanLookup(tempList));
            this.homeRecycler.setLayoutManager(gridLayoutManager);
            final CategoryAdapter categoryAdapter = new CategoryAdapter(this, this.context, tempList);
            this.homeRecycler.setAdapter(categoryAdapter);
            // The loading bar shown in onCreateView stays visible until the categories are
            // rendered here.
            this.loadingBar.setVisibility(View.GONE);
        }
    }

    public void loadFlipper() {
        if (ActivityLauncher.isValidContext(this.context)) {
            final TrailerSliderAdapter flipperAdapter = new TrailerSliderAdapter(this.context, this.flipperItems, this.flipperLinks, this.flipPager);
            this.flipPager.setAdapter(flipperAdapter);
            ViewPagerHelper.setupCarousel(this.context, this.flipPager, 70, 20, true);
            // Start near the middle so the looping pager can scroll both ways
            final int startItem = 1073741823 - (1073741823 % this.flipperItems.size());
            // The start index is the largest multiple of the item count not above 1073741823, so
            // it leaves remainder 0 against the count; with 5 items, 1073741823 % 5 is 3 and the
            // pager starts at 1073741820. flipperItems must be non-empty, because a zero count
            // makes the modulo throw ArithmeticException.
            this.flipPager.setCurrentItem(startItem, false);
        }
    }
}
