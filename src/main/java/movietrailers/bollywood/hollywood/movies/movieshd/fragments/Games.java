/*
 * Builds a games screen from two sources: a slider of entries from the Firebase Realtime Database,
 * and a vertical list of game categories parsed from a JSON games feed. onCreateView queries
 * slider data only when sliderGames is empty and otherwise reuses it. When online it loads the
 * feed from the network. When offline it reads the cached gamezop.json in app storage, and falls
 * back to the network if that file is absent. parseGames rebuilds the game and category lists from
 * the JSON text, installs the adapter and dismisses the progress dialog, so a dialog must already
 * exist when it runs.
 */
package movietrailers.bollywood.hollywood.movies.movieshd.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import movietrailers.bollywood.hollywood.movies.movieshd.R;
import movietrailers.bollywood.hollywood.movies.movieshd.Slider.LoopingViewPagerQ;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityLauncher;
import unnamed.CategoryListener;
import unnamed.ClickActionListener;
import unnamed.DatabaseConfig;
import unnamed.DatabaseReference;
import unnamed.DbReferenceFactory;
import unnamed.FirebaseApp;
import unnamed.FirebaseDatabaseProvider;
import unnamed.Game;
import unnamed.GameCategory;
import unnamed.GameSliderAdapter;
import unnamed.GamesAdapter;
import unnamed.GamesResponseListener;
import unnamed.Logger;

public class Games extends Fragment {
    public RecyclerView recyclerView;
    public FloatingActionButton searchButton;
    /**
     * Held between onAttach and onDetach and null otherwise; when it is null, onCreateView only
     * inflates the layout.
     */
    public Context context;
    public ProgressDialog progressDialog;
    /**
     * games and allGames receive the same parsed entries. categoryNames keeps first-seen order
     * with no duplicates, and categories holds one GameCategory per name plus one extra at the
     * end.
     */
    public final ArrayList games = new ArrayList();
    public final ArrayList categoryNames = new ArrayList();
    public final ArrayList categories = new ArrayList();
    public final ArrayList allGames = new ArrayList();
    /**
     * Kept across view recreation, so a later onCreateView builds the slider from it instead of
     * querying again.
     */
    public final ArrayList sliderGames = new ArrayList();
    public LoopingViewPagerQ flipPager;

    public Games() {
    }
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }
    @Override
    public void onDetach() {
        super.onDetach();
        this.context = null;
    }
    @Override
    public View onCreateView(@NonNull final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle savedInstanceState) {
        final View view = layoutInflater.inflate(R.layout.fragment_games, viewGroup, false);
        this.recyclerView = view.findViewById(R.id.game_recyclerView);
        this.recyclerView.setHasFixedSize(true);
        this.searchButton = view.findViewById(R.id.searchBtn);
        this.flipPager = view.findViewById(R.id.flip_pagerQ);
        if (this.context != null) {
            this.searchButton.setOnClickListener(new ClickActionListener(this,5));
            if (this.sliderGames.isEmpty()) {
                FirebaseApp app = FirebaseApp.getInstance();
                app.checkState();
                DatabaseConfig options = app.config;
                String databaseUrl = options.databaseUrl;
                String projectId = options.projectId;
                if (databaseUrl == null) {
                    app.checkState();
                    if (projectId == null) {
                        Logger.error("Failed to get FirebaseDatabase instance: Can't determine Firebase Database URL. Be sure to include a Project ID in your configuration.");
                        // Without a URL or project ID the fragment returns no view and the games
                        // feed is never loaded.
                        return null;
                    }
                    databaseUrl = DbReferenceFactory.buildUrl("https://", app, projectId, "-default-rtdb.firebaseio.com");
                }
                DatabaseReference qurekaSliderQuery = DbReferenceFactory.createReference("https://offline-db.example/", "MF", FirebaseDatabaseProvider.getInstance(app, databaseUrl).getReference(), "1Ads", "MFQurekaSlider");
                qurekaSliderQuery.addSingleListener(new CategoryListener(this, 16));
            } else {
                GameSliderAdapter gameSliderAdapter = new GameSliderAdapter(this.context, this.sliderGames);
                this.flipPager.setAdapter(gameSliderAdapter);
            }
            // Online, the feed always comes from the network, even when a cached file exists.
            if (ActivityLauncher.isNetworkAvailable(this.context)) {
                this.loadGames();
                return view;
            }
            String jsonData = null;
            // The existence check and openFileInput point at the same file, because openFileInput
            // reads from getFilesDir().
            if(new File(this.context.getFilesDir().getAbsolutePath() + "/gamezop.json").exists())  {
                try (FileInputStream fileInputStream = this.context.openFileInput("gamezop.json");
                     InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream);
                     BufferedReader bufferedReader = new BufferedReader(inputStreamReader)) {
                    StringBuilder sb = new StringBuilder();
                    String line;
                    // readLine drops the line breaks, so the lines are joined directly; JSON
                    // parsing does not need them.
                    while ((line = bufferedReader.readLine()) != null) {
                        sb.append(line);
                    }
                    jsonData = sb.toString();
                } catch (IOException ignored) {
                }
                // The dialog is created here because parseGames dismisses it unconditionally.
                this.progressDialog = new ProgressDialog(this.context);
                this.progressDialog.setMessage("Loading...");
                this.progressDialog.show();
                this.parseGames(jsonData);
            } else {
                this.loadGames();
            }
        }
        return view;
    }

    public void loadGames() {
        // The dialog is always created, so a later parseGames call has one to dismiss, but it is
        // shown only for a valid context.
        this.progressDialog = new ProgressDialog(this.context);
        this.progressDialog.setMessage("Loading...");
        if (ActivityLauncher.isValidContext(this.context)) {
            this.progressDialog.show();
        }
        String url = "https://pub.gamezop.com/v3/games?id=" + ActivityLauncher.getGamezopId(this.context);
        // The same GamesResponseListener class serves as both the success and the error callback
        // of the request.
        StringRequest stringRequest = new StringRequest(url, new GamesResponseListener(this), new GamesResponseListener(this));
        // A new request queue is created on every call rather than shared.
        RequestQueue requestQueue = Volley.newRequestQueue(this.context);
        requestQueue.add(stringRequest);
    }

    public void parseGames(final String data) {
        // All four lists are cleared first, so a repeated load replaces the previous results
        // instead of appending to them.
        this.games.clear();
        this.categoryNames.clear();
        this.categories.clear();
        this.allGames.clear();
        JSONObject categoriesJson;
        try {
            JSONObject json = new JSONObject(data);
            JSONArray jsonArray = json.getJSONArray("games");
            // Featured always comes first, yet it collects only games whose own category list
            // contains Featured.
            this.categoryNames.add("Featured");
            for (int i = 0; i < jsonArray.length(); ++i) {
                try {
                    final JSONObject game = jsonArray.optJSONObject(i);
                    if (game != null) {
                        final String code = game.optString("code", "").trim();
                        // Entries without a code are skipped; a missing name or square asset
                        // becomes an empty string rather than an error.
                        if (!code.isEmpty()) {
                            JSONObject tempJson = game.optJSONObject("name");
                            final String name = (tempJson != null) ? tempJson.optString("en", "") : "";
                            tempJson = game.optJSONObject("assets");
                            final String thumb = (tempJson != null) ? tempJson.optString("square", "") : "";
                            final ArrayList categories = new ArrayList();
                            categoriesJson = game.optJSONObject("categories");
                            if (categoriesJson != null) {
                                final JSONArray cats = categoriesJson.optJSONArray("en");
                                if (cats != null) {
                                    for (int c = 0; c < cats.length(); ++c) {
                                        final String cat = cats.optString(c, "").trim();
                                        if (!cat.isEmpty()) {
                                            categories.add(cat);
                                            // contains keeps categoryNames unique; for games
                                            // tagged [Action, Puzzle] and [Puzzle], the names
                                            // become Featured, Action, Puzzle.
                                            if (!this.categoryNames.contains(cat)) {
                                                this.categoryNames.add(cat);
                                            }
                                        }
                                    }
                                }
                            }
                            final Game parsedGame = new Game(code, name, thumb, categories);
                            this.games.add(parsedGame);
                            this.allGames.add(parsedGame);
                        }
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
            // Grouping is by exact name; in the example above Puzzle gets both games and Action
            // gets one, and a game that lists a name twice is added to that group twice.
            for (int k = 0; k < this.categoryNames.size(); ++k) {
                final ArrayList gamesList = new ArrayList<>();
                for (int l = 0; l < this.games.size(); ++l) {
                    final Game game = (Game) this.games.get(l);
                    final ArrayList strings = game.getGameCat();
                    for (int st = 0; st < strings.size(); ++st) {
                        if (strings.get(st).equals(this.categoryNames.get(k))) {
                            gamesList.add(game);
                        }
                    }
                }
                this.categories.add(new GameCategory((String) this.categoryNames.get(k), gamesList));
            }
            // An extra empty category is always appended after the parsed ones.
            this.categories.add(new GameCategory("AtmeGames", new ArrayList()));
        } catch (final JSONException e) {
            // On a JSON error the code below still runs: the adapter is installed with whatever
            // categories were built, and the dialog is dismissed.
            e.printStackTrace();
        }
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false));
        final GamesAdapter gamesAdapter = new GamesAdapter(this, this.context, this.categories, 0);
        this.recyclerView.setAdapter(gamesAdapter);
        this.progressDialog.dismiss();
        // The search button appears only after a parse attempt.
        this.searchButton.setVisibility(View.VISIBLE);
    }
}
