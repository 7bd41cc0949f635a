/*
 * Shows a games screen with a banner pager at the top, a vertical list of category sections below,
 * and a search dialog over all games. onCreateView either fetches the game catalogue JSON with
 * Volley or reads the copy saved in app-private storage, and parseGames turns it into games,
 * searchIndex, categories and sections before handing sections to SectionAdapter. A progress
 * dialog is shown before each load and dismissed by parseGames, onGamesError or onDestroyView. The
 * context field is set in onAttach, cleared in onDetach and shared by the adapters and callbacks,
 * which check it before touching the fragment. Every game tap goes through GameLauncher.openGame.
 */
package app.games;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import app.ads.FeaturedGameAdapter;
import app.ads.GameLauncher;
import app.ads.MovieAdManager;

import app.ui.pager.SimplePagerAdapter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import movietrailers.bollywood.hollywood.movies.movieshd.R;
import movietrailers.bollywood.hollywood.movies.movieshd.Slider.LoopingViewPagerQ;
import movietrailers.bollywood.hollywood.movies.movieshd.activities.GamesAll;
import movietrailers.bollywood.hollywood.movies.movieshd.model.CategorySection;
import movietrailers.bollywood.hollywood.movies.movieshd.model.GameModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameListFragment extends Fragment {
    /**
     * Parsed games in JSON order; parseGames clears and refills it, and each category section is
     * built by scanning it.
     */
    public final ArrayList<GameModel> games = new ArrayList<>();
    /**
     * Distinct category names in first-seen order, with Featured always at index 0, so the first
     * section is the one the header row shows.
     */
    public final ArrayList<String> categories = new ArrayList<>();
    /**
     * One section per entry of categories, in the same order, plus a trailing section with an
     * empty list that SectionAdapter shows as its footer.
     */
    public final ArrayList<CategorySection> sections = new ArrayList<>();
    /**
     * Separate GameModel objects built from the same values as games; the search dialog filters
     * this list by title.
     */
    public final ArrayList<GameModel> searchIndex = new ArrayList<>();
    /**
     * Shown by the search dialog in place of filtered results while the query is null or blank.
     */
    public final ArrayList<GameModel> gameItems = new ArrayList<>();
    /**
     * Banner image URLs read from the database; the fragment keeps them when its view is
     * recreated, so initBanners reads the database only while this is empty.
     */
    public final ArrayList<String> bannerUrls = new ArrayList<>();
    public RecyclerView gameList;
    /**
     * Non-null only between onAttach and onDetach; callbacks that can arrive later check it for
     * null first.
     */
    public Context context;
    public FloatingActionButton fabSearch;
    public Dialog searchDialog;
    public LoopingViewPagerQ bannerPager;
    /**
     * Created by fetchGames, or by the cached path of onCreateView just before parsing, so
     * parseGames and onGamesError have a dialog to dismiss.
     */
    public ProgressDialog loadingDialog;
    /**
     * Replaced by each fetchGames call and stopped by whichever of the two Volley callbacks runs.
     */
    public RequestQueue gamesQueue;

    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Lists search results in the search dialog, one row per game with a fixed icon and the game's
     * title.
     */
    public class GameAdapter extends RecyclerView.Adapter<GameAdapter.GameViewHolder> {
        public final Context context;
        public final ArrayList<GameModel> games;

        public GameAdapter(Context context, ArrayList<GameModel> games) {
            this.context = context;
            this.games = games;
        }

        public GameListFragment.GameAdapter.GameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(this.context).inflate(R.layout.item_search_result, parent, false);
            return new GameViewHolder(view);
        }

        public void onBindViewHolder(@NonNull GameAdapter.GameViewHolder holder, int position) {
            this.bindGame(holder, position);
        }

        public int getItemCount() {
            return this.games.size();
        }

        public class GameViewHolder extends RecyclerView.ViewHolder {
            public View cardView;
            public ImageView thumbnail;
            public TextView titleView;

            public GameViewHolder(View itemView) {
                super(itemView);
                this.cardView = itemView;
                this.thumbnail = itemView.findViewById(R.id.result_icon);
                this.titleView = itemView.findViewById(R.id.result_title);
            }
        }

        /**
         * The click listener captures this position's game, so a tap opens the game the row showed
         * when it was bound.
         */
        public void bindGame(GameAdapter.GameViewHolder holder, int position) {
            GameModel game = games.get(position);
            // Every row shows the same bundled icon; the game's logo URL is not loaded here.
            holder.thumbnail.setImageResource(R.drawable.game_icon);
            holder.titleView.setText(game.getGameTitle());
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // This adapter is created only by SearchQueryListener, which showSearchDialog
                    // attaches after setting searchDialog, so the dialog exists when a row is
                    // tapped and is closed before the game opens.
                    searchDialog.dismiss();
                    (new GameLauncher()).openGame(context, "noCash", game.getGameCode(), "");
                }
            });
        }
    }

    /**
     * Renders sections as rows of three kinds chosen by position: the first is a horizontal strip,
     * the last is a play button, and the rest are two-column grids with a see-all link.
     */
    public class SectionAdapter extends RecyclerView.Adapter<SectionAdapter.SectionViewHolder> {
        public final Context context;
        /**
         * getItemViewType returns only these three values, so the null branch of
         * onCreateViewHolder is not reached through it.
         */
        public final int viewTypeHeader = 0;
        public final int viewTypeGrid = 1;
        public final int viewTypeFooter = 2;
        public final ArrayList<CategorySection> sections;

        public SectionAdapter(Context context, ArrayList<CategorySection> sections) {
            this.context = context;
            this.sections = sections;
        }

        /**
         * Every view type uses the same holder class; findViewById gives null for ids a layout
         * lacks, and bindSection touches only the views its branch needs.
         */
        public GameListFragment.SectionAdapter.SectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            if (viewType == this.viewTypeHeader) {
                view = LayoutInflater.from(this.context).inflate(R.layout.item_section_row, parent, false);
                return new SectionViewHolder(view);
            } else if (viewType == this.viewTypeGrid) {
                view = LayoutInflater.from(this.context).inflate(R.layout.item_section_grid, parent, false);
                return new SectionViewHolder(view);
            } else if (viewType == this.viewTypeFooter) {
                view = LayoutInflater.from(this.context).inflate(R.layout.item_section_footer, parent, false);
                return new SectionViewHolder(view);
            } else {
                return null;
            }
        }

        public void onBindViewHolder(GameListFragment.SectionAdapter.SectionViewHolder holder, int position) {
            bindSection(holder, position);
        }

        public int getItemCount() {
            return this.sections.size();
        }

        /**
         * Holds the views of all three row kinds; which of them exist depends on the layout
         * inflated for the view type.
         */
        public class SectionViewHolder extends RecyclerView.ViewHolder {
            public final TextView seeAllView;
            public final TextView title;
            public final ExtendedFloatingActionButton playFab;
            public final RecyclerView gamesRecycler;

            public SectionViewHolder(View itemView) {
                super(itemView);
                this.title = itemView.findViewById(R.id.section_title);
                this.seeAllView = itemView.findViewById(R.id.see_all);
                this.gamesRecycler = itemView.findViewById(R.id.section_games);
                this.playFab = itemView.findViewById(R.id.open_games_fab);
            }

            /**
             * Static accessors that bindSection uses in place of reading the fields directly.
             */
            static TextView getTitle(GameListFragment.SectionAdapter.SectionViewHolder holder) {
                return holder.title;
            }

            static ExtendedFloatingActionButton getFab(GameListFragment.SectionAdapter.SectionViewHolder holder) {
                return holder.playFab;
            }

            static RecyclerView getRecycler(GameListFragment.SectionAdapter.SectionViewHolder holder) {
                return holder.gamesRecycler;
            }

            static TextView getSeeAll(GameListFragment.SectionAdapter.SectionViewHolder holder) {
                return holder.seeAllView;
            }
        }

        /**
         * Position 0 is tested before the last position, so a single section becomes a header, not
         * a footer. With sections Featured, Action, Puzzle and the trailing empty one, positions
         * 0, 1, 2 and 3 give header, grid, grid and footer.
         */
        public int getItemViewType(int position) {
            return position == 0 ? this.viewTypeHeader : (position == this.sections.size() - 1 ? this.viewTypeFooter : this.viewTypeGrid);
        }

        /**
         * Launches from the footer button with a fixed mode string and a URL that MovieAdManager
         * supplies for this context.
         */
        private void onPlayClick(View v) {
            (new GameLauncher()).openGame(this.context, "Atme", MovieAdManager.getAtGamesUrl(this.context), "");
        }

        /**
         * Branches on the holder's view type, which getItemViewType chose for this same position.
         */
        public void bindSection(GameListFragment.SectionAdapter.SectionViewHolder holder, int position) {
            if (holder.getItemViewType() == this.viewTypeHeader) {
                final CategorySection section = this.sections.get(position);
                GameListFragment.SectionAdapter.SectionViewHolder.getTitle(holder).setText(section.getCatName());
                ArrayList<GameModel> catArraylist = section.getCatArraylist();
                // An empty header hides its row and shows centered placeholder text.
                if (catArraylist.isEmpty()) {
                    GameListFragment.SectionAdapter.SectionViewHolder.getRecycler(holder).setVisibility(View.GONE);
                    GameListFragment.SectionAdapter.SectionViewHolder.getTitle(holder).setGravity(Gravity.CENTER);
                    GameListFragment.SectionAdapter.SectionViewHolder.getTitle(holder).setText(R.string.empty_section);
                }

                // Shuffles the section's list in place on every bind, so the game order can change
                // each time the row is rebound, for example after scrolling away and back.
                Collections.shuffle(catArraylist);
                // A new inner adapter and layout manager are built on every bind rather than
                // reused from the recycled holder.
                FeaturedGameAdapter featuredGameAdapter = new FeaturedGameAdapter(this.context, catArraylist);
                GameListFragment.SectionAdapter.SectionViewHolder.getRecycler(holder).setHasFixedSize(true);
                // The header is a side-scrolling row.
                GameListFragment.SectionAdapter.SectionViewHolder.getRecycler(holder).setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false));
                GameListFragment.SectionAdapter.SectionViewHolder.getRecycler(holder).setAdapter(featuredGameAdapter);
                GameListFragment.SectionAdapter.SectionViewHolder.getRecycler(holder).setNestedScrollingEnabled(false);
            } else if (holder.getItemViewType() == viewTypeGrid) {
                final CategorySection section = this.sections.get(position);
                GameListFragment.SectionAdapter.SectionViewHolder.getTitle(holder).setText(section.getCatName());
                ArrayList<GameModel> catArraylist = section.getCatArraylist();
                Collections.shuffle(catArraylist);
                app.ads.GameAdapter gridGameAdapter = new app.ads.GameAdapter(this.context, catArraylist);
                // setHasFixedSize tells the inner RecyclerView that changes to its items do not
                // change its own size.
                GameListFragment.SectionAdapter.SectionViewHolder.getRecycler(holder).setHasFixedSize(true);
                // 2 columns, vertical. This uses the fragment's
                // context field, which onDetach sets to null.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getFragmentContext(GameListFragment.this), 2, GridLayoutManager.VERTICAL, false);
                GameListFragment.SectionAdapter.SectionViewHolder.getRecycler(holder).setLayoutManager(gridLayoutManager);
                GameListFragment.SectionAdapter.SectionViewHolder.getRecycler(holder).setAdapter(gridGameAdapter);
                GameListFragment.SectionAdapter.SectionViewHolder.getRecycler(holder).setNestedScrollingEnabled(false);
                // The listener captures this position's section, so GamesAll receives that
                // section's name as the catName extra.
                GameListFragment.SectionAdapter.SectionViewHolder.getSeeAll(holder).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent intent = new Intent(context, GamesAll.class);
                        intent.putExtra("catName", section.getCatName());
                        startActivity(intent);
                    }
                });
            } else {
                // The footer only wires its button; the trailing section's name and empty list are
                // not displayed.
                GameListFragment.SectionAdapter.SectionViewHolder.getFab(holder).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        SectionAdapter.this.onPlayClick(v);
                    }
                });
            }

        }
    }

    /**
     * Builds a new full-screen dialog on each tap of the search button and stores it in
     * searchDialog, where GameAdapter's row clicks close it. Touches outside the content do not
     * cancel it.
     */
    private void showSearchDialog(View view) {
        this.searchDialog = new Dialog(this.context, android.R.style.ThemeOverlay);
        this.searchDialog.setContentView(R.layout.search_dialog);
        this.searchDialog.setCanceledOnTouchOutside(false);
        SearchView searchView = this.searchDialog.findViewById(R.id.search_view);
        // Together these keep the search field expanded and focused as soon as the dialog opens,
        // instead of showing a collapsed icon.
        searchView.setIconifiedByDefault(false);
        searchView.setFocusable(true);
        searchView.setIconified(false);
        searchView.requestFocusFromTouch();
        // The hint and colors are set on the EditText inside the SearchView, looked up by its id.
        EditText searchEditText = searchView.findViewById(R.id.search_src_text);
        searchEditText.setHint("Search Games");
        searchEditText.setHintTextColor(Color.LTGRAY);
        searchEditText.setTextColor(Color.LTGRAY);
        RecyclerView resultRv = this.searchDialog.findViewById(R.id.search_results);
        resultRv.hasFixedSize();
        resultRv.setLayoutManager(new LinearLayoutManager(this.context, RecyclerView.VERTICAL, false));
        // Each change of the query text swaps a new GameAdapter into resultRv through this
        // listener.
        searchView.setOnQueryTextListener(new SearchQueryListener(this, resultRv));
        this.searchDialog.show();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_games, container, false);
        this.gameList = rootView.findViewById(R.id.games_recycler);
        this.gameList.hasFixedSize();
        this.fabSearch = rootView.findViewById(R.id.fab_search);
        this.bannerPager = rootView.findViewById(R.id.banner_pager);
        // Read once into a local; if the fragment is not attached, nothing is wired or loaded and
        // the bare layout is returned.
        Context context = this.context;
        if (context != null) {
            fabSearch.setOnClickListener(this::showSearchDialog);
            initBanners();
            // When isFirstLaunchToday returns true the list is fetched from the network even if a
            // cached file exists. Otherwise the cached JSON is reused, and the network is the
            // fallback when no cache file exists.
            if (MovieAdManager.isFirstLaunchToday(context)) {
                fetchGames();
            } else if (hasCachedFile(context, "gamezop.json")) {
                // The cached path makes no network request, and parsing runs synchronously here,
                // so parseGames dismisses this dialog before onCreateView returns.
                String json = readFile(context, "gamezop.json");
                loadingDialog = new ProgressDialog(context);
                loadingDialog.setMessage("Loading...");
                loadingDialog.show();
                parseGames(json);
            } else {
                fetchGames();
            }
        }

        return rootView;
    }

    /**
     * Sends one GET for the catalogue whose id query parameter comes from
     * MovieAdManager.getGZopUrl; Volley delivers onGamesLoaded or onGamesError on the main thread.
     */
    private void fetchGames() {
        // Paired with dismiss in parseGames on success, in onGamesError on failure and in
        // onDestroyView when the screen goes first.
        loadingDialog = new ProgressDialog(context);
        loadingDialog.setMessage("Loading...");
        loadingDialog.show();

        StringRequest request = new StringRequest(
                "https://pub.gamezop.com/v3/games?id=" + MovieAdManager.getGZopUrl(context),
                this::onGamesLoaded,
                this::onGamesError
        );

        // One queue per fetch, stopped once its request has answered.
        gamesQueue = Volley.newRequestQueue(context);
        gamesQueue.add(request);
    }

    /**
     * Each game needs code, name.en, assets.brick and categories.en. A missing key throws
     * JSONException, which is printed and ends parsing at that point, yet the list is still
     * rebuilt from what exists. Example: if the third game lacks assets, games holds two entries,
     * sections stays empty and the list shows no rows.
     */
    private void parseGames(@NonNull String response) {
        // Clearing first makes a repeated parse replace the earlier results instead of appending
        // to them.
        games.clear();
        categories.clear();
        sections.clear();
        searchIndex.clear();

        try {
            JSONObject root = new JSONObject(response);
            JSONArray gameArray = root.getJSONArray("games");
            // Add "Featured" category
            categories.add("Featured");

            // Featured was added before any game's categories, so it keeps index 0 and its section
            // takes the header position; the contains check below stops a game's own Featured tag
            // from adding a second entry.
            for (int i = 0; i < gameArray.length(); i++) {
                JSONObject obj = gameArray.getJSONObject(i);
                String gameCode = obj.getString("code");
                // The title is the English entry of name, and the categories come from the English
                // list as well.
                String gameTitle = obj.getJSONObject("name").getString("en");
                String logoUrl = obj.getJSONObject("assets").getString("brick");
                JSONArray catArray = obj.getJSONObject("categories").getJSONArray("en");
                ArrayList<String> categoryList = new ArrayList<>();
                for (int j = 0; j < catArray.length(); j++) {
                    categoryList.add(catArray.getString(j));
                    if (!categories.contains(catArray.getString(j))) {
                        categories.add(catArray.getString(j));
                    }

                }
                games.add(new GameModel(gameCode, gameTitle, logoUrl, categoryList));
                searchIndex.add(new GameModel(gameCode, gameTitle, logoUrl, categoryList));

            }

            // For each category in order, collects every game whose category list contains that
            // exact name. Example: games A with [Action] and B with [Action, Puzzle] give Featured
            // [], Action [A, B] and Puzzle [B]. The work grows with categories times games times
            // tags per game.
            for (int i = 0; i < categories.size(); i++) {
                ArrayList<GameModel> gameArraylist = new ArrayList<>();

                for (int j = 0; j < games.size(); j++) {
                    GameModel game = games.get(j);
                    ArrayList<String> cat = games.get(j).getGameCat();
                    for (int k = 0; k < cat.size(); k++) {
                        if (cat.get(k).equals(categories.get(i))) {
                            gameArraylist.add(game);
                        }
                    }
                }
                sections.add(new CategorySection(categories.get(i), gameArraylist));
            }
            // The empty trailing section fills the last position, which getItemViewType turns into
            // the footer play button.
            ArrayList<GameModel> gameArraylist = new ArrayList<>();
            sections.add(new CategorySection("AtmeGames", gameArraylist));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs after success and after JSONException alike; loadingDialog is non-null because both
        // callers create it before parsing.
        gameList.setHasFixedSize(true);
        gameList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        SectionAdapter adapter = new SectionAdapter(context, sections);
        gameList.setAdapter(adapter);
        loadingDialog.dismiss();
        // The search button is made visible here, once a parse has finished.
        fabSearch.setVisibility(View.VISIBLE);
    }

    /**
     * Clearing context is what the null checks in onCreateView and onGamesLoaded depend on.
     */
    public void onDetach() {
        super.onDetach();
        this.context = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A reply that comes after the fragment detached is not parsed, so the dialog is
        // dismissed here, while its window is still attached.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Filters searchIndex by title on every text change and shows the matches in the dialog's list
     * through a new GameAdapter.
     */
    public class SearchQueryListener implements SearchView.OnQueryTextListener {
        private final RecyclerView rv;
        public final GameListFragment fragment;

        SearchQueryListener(GameListFragment gameListFragment, RecyclerView rv) {
            this.fragment = gameListFragment;
            this.rv = rv;
        }

        /**
         * Returning false leaves submit handling to the SearchView's default behavior.
         */
        public boolean onQueryTextSubmit(String query) {
            return false;
        }

        public boolean onQueryTextChange(String newText) {
            // A null or whitespace-only query shows gameItems instead of filtering.
            if (newText == null || newText.trim().isEmpty()) {
                this.rv.setAdapter(new GameAdapter(getFragmentContext(fragment), getGameItems(fragment)));
                return false;
            }
            ArrayList<GameModel> filtered = new ArrayList<>();
            Iterator it = getSearchIndex(this.fragment).iterator();
            while (it.hasNext()) {
                GameModel g = (GameModel) it.next();
                // Case-insensitive substring match using the default locale: the query puz matches
                // a title Puzzle Pop. The query is not trimmed here, so leading or trailing spaces
                // must also match.
                if (g.getGameTitle().toLowerCase().contains(newText.toLowerCase())) {
                    filtered.add(g);
                }
            }
            this.rv.setAdapter(new GameAdapter(getFragmentContext(this.fragment), filtered));
            return false;
        }
    }

    /**
     * Stops this fetch's queue, then, only while attached, saves the raw response to the cache
     * file that onCreateView reads and parses it. A detached fragment drops the response; its
     * dialog was already dismissed in onDestroyView.
     */
    public final void onGamesLoaded(String response) {
        gamesQueue.stop();
        Context context = this.context;
        if (context != null) {
            saveFile(context, "gamezop.json", response);
            parseGames(response);
        }
    }

    /**
     * Stops the queue and closes the dialog; nothing is cached or parsed, so the list stays empty
     * until the next load.
     */
    public final void onGamesError(VolleyError error) {
        gamesQueue.stop();
        error.toString();
        loadingDialog.dismiss();
    }

    /**
     * Writes the string to an app-private file, replacing earlier contents; a null string leaves
     * an empty file. getBytes uses the platform default charset, UTF-8 on Android. Returns false
     * if opening or writing throws IOException.
     */
    public final boolean saveFile(Context context, String filename, String data) {
        try (FileOutputStream fos = context.openFileOutput(filename, Context.MODE_PRIVATE)) {
            if (data != null) {
                fos.write(data.getBytes());
            }
        } catch (IOException e) {
            return false;
        }
        return true;
    }

    /**
     * Joins the lines with no separator, which keeps JSON parseable because its line breaks can
     * only be whitespace between tokens. Returns null if the file cannot be opened or read.
     */
    public final String readFile(Context context, String filename) {
        try (FileInputStream fis = context.openFileInput(filename);
             InputStreamReader isr = new InputStreamReader(fis);
             BufferedReader bufferedReader = new BufferedReader(isr)) {

            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
            return sb.toString();
        } catch (IOException e) {
            return null;
        }
    }

    public boolean hasCachedFile(@NonNull Context context, String filename) {
        // This is the directory openFileOutput writes to, so the check finds the file saveFile
        // created.
        String filePath = context.getFilesDir().getAbsolutePath() + "/" + filename;
        File f = new File(filePath);
        return f.exists();
    }

    /**
     * Reads the banner URL list once from the database. The pager adapter is rebuilt after each
     * child is added, so with three URLs it is set three times and ends holding all three. A
     * cancelled read does nothing, leaving the pager without an adapter.
     */
    public final void loadBannerUrls() {
        new MovieAdManager()
                .getQurekaSliderRef()
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        Iterator it = snapshot.getChildren().iterator();
                        while (it.hasNext()) {
                            DataSnapshot child = (DataSnapshot) it.next();
                            String url = child.getValue(String.class);
                            getBannerUrls(GameListFragment.this).add(url);
                            refreshBanner(GameListFragment.this);
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                    }
                });
    }

    /**
     * Builds a looping adapter over bannerUrls and installs it on the pager.
     */
    public final void setBannerAdapter() {
        BannerAdapter adapter = new BannerAdapter(this.context, this.bannerUrls, true);
        this.bannerPager.setAdapter(adapter);
    }

    /**
     * On a recreated view, URLs already read are reused without another database read.
     */
    public final void initBanners() {
        if (this.bannerUrls.isEmpty()) {
            loadBannerUrls();
        } else {
            setBannerAdapter();
        }
    }

    /**
     * Pager adapter for banner images; the looping behavior comes from SimplePagerAdapter with the
     * flag passed in.
     */
    public static class BannerAdapter extends SimplePagerAdapter {
        public final ArrayList<String> banners;

        public BannerAdapter(Context context, ArrayList<String> banners, boolean isInfiniteLoop) {
            super(context, banners, isInfiniteLoop);
            this.banners = banners;
        }

        @Override
        public View createView(int position, ViewGroup parent, int viewType) {
            return LayoutInflater.from(this.context).inflate(R.layout.item_banner, parent, false);
        }

        /**
         * Loads the URL only while MovieAdManager reports the context alive, with banner_default
         * shown on failure. Both listener methods return false, so Glide carries on with its own
         * handling of the result. Exceptions while starting the load are printed, and the click
         * listener is still set.
         */
        @Override
        public void bindView(View view, int position, int viewType) {
            String url = this.banners.get(position);
            ImageView imageView = view.findViewById(R.id.banner_image);
            if (MovieAdManager.isContextAlive(this.context)) {
                try {
                    Glide.with(this.context)
                            .load(url)
                            .error(R.drawable.banner_default)
                            .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(
                                Drawable drawable,
                                Object model, Target<Drawable> target,
                                DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model,
                                                    Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }
                    }).into(imageView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            view.setOnClickListener(v -> onBannerClick(view));
        }

        /**
         * Every banner makes the same launcher call with empty arguments, whatever its position.
         */
        private void onBannerClick(@NonNull View view) {
            // open game on click
            (new GameLauncher()).openGame(this.context, "Qureka", "", "");

        }
    }

    /**
     * Static accessors through which the inner classes read the fragment's fields and call
     * setBannerAdapter.
     */
    private static ArrayList<GameModel> getGameItems(GameListFragment owner) {
        return owner.gameItems;
    }

    private static Context getFragmentContext(GameListFragment owner) {
        return owner.context;
    }

    private static ArrayList<GameModel> getSearchIndex(GameListFragment owner) {
        return owner.searchIndex;
    }

    private static ArrayList<String> getBannerUrls(GameListFragment owner) {
        return owner.bannerUrls;
    }

    private static void refreshBanner(GameListFragment owner) {
        owner.setBannerAdapter();
    }
}
