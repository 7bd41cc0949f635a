/*
 * Filters the category's games as the user types in the search dialog and puts a new
 * GameListAdapter on the result list after every text change.
 */
package movietrailers.bollywood.hollywood.movies.movieshd.activities;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import movietrailers.bollywood.hollywood.movies.movieshd.model.GameModel;

public class GamesSearchListener implements SearchView.OnQueryTextListener {
    private final GamesAll activity;
    private final RecyclerView recyclerView;

    public GamesSearchListener(GamesAll gamesAll, RecyclerView searchList) {
        this.activity = gamesAll;
        this.recyclerView = searchList;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Submit does nothing extra, and returning false leaves the SearchView's default handling
        // in place.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String searchText) {
        // Check if the filter text is empty or only whitespace
        if (searchText == null || searchText.trim().isEmpty()) {
            // Show the default list
            GamesAll.GameListAdapter adapter = activity.new GameListAdapter(activity, activity.defaultGames);
            recyclerView.setAdapter(adapter);
            return false;
        }

        // Otherwise, filter the list based on the search text
        ArrayList<GameModel> filteredList = new ArrayList<>();
        for (GameModel game : activity.allGames) {
            // Case-insensitive substring match on the untrimmed query: "  car" with leading spaces
            // matches only titles that contain those spaces.
            if (game.getGameTitle().toLowerCase().contains(searchText.toLowerCase())) {
                filteredList.add(game);
            }
        }

        // A new adapter on each keystroke rebuilds the result list from scratch.
        GamesAll.GameListAdapter adapter = activity.new GameListAdapter(activity, filteredList);
        recyclerView.setAdapter(adapter);
        return false;
    }
}
