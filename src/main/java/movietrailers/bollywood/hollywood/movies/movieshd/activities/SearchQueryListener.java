/*
 * Filters the activity's movies by title on each keystroke and shows the matches in the search
 * dialog's result list.
 */
package movietrailers.bollywood.hollywood.movies.movieshd.activities;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import movietrailers.bollywood.hollywood.movies.movieshd.model.VideoItem;

class SearchQueryListener implements SearchView.OnQueryTextListener {
    private final MoviesAll activity;
    private final RecyclerView resultsView;

    SearchQueryListener(MoviesAll activity, RecyclerView resultsView) {
        this.activity = activity;
        this.resultsView = resultsView;

    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to SearchView's default handling.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // A null or blank query shows shownMovies instead of filtering.
        if (query == null || query.trim().isEmpty()) {
            resultsView.setAdapter(activity.new ResultsAdapter(activity.shownMovies));
            return false;
        }

        ArrayList filteredMovies = new ArrayList();
        // A case-insensitive substring match over movies in database order, so "man" matches
        // "Batman".
        for (VideoItem movie : (ArrayList<VideoItem>) activity.movies) {
            final String title = movie.getTitle().toLowerCase();
            final String query_str = query.toLowerCase();
            if (title.contains(query_str)) {
                filteredMovies.add(movie);
            }
        }

        final MoviesAll.ResultsAdapter adapter = activity.new ResultsAdapter(filteredMovies);
        resultsView.setAdapter(adapter);
        return false;
    }
}
