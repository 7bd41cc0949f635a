/*
 * Opens a full-screen search dialog over a list of short films and filters it as the user types.
 * Each text change builds a case-insensitive list of title matches from the supplied items, or
 * falls back to the static cachedItems for a blank query. It then installs a fresh
 * ShortFilmAdapter holding the current dialog, which the adapter dismisses when a result is
 * tapped.
 */
package app.ads;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.widget.EditText;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import movietrailers.bollywood.hollywood.movies.movieshd.model.TrailerItem;

import movietrailers.bollywood.hollywood.movies.movieshd.R;

public abstract class ShortFilmSearchDialog {

    /**
     * Replaced on each showSearchDialog call; adapters keep the reference they were constructed
     * with.
     */
    public static Dialog dialog;
    public static ArrayList cachedItems = new ArrayList();

    public static void showSearchDialog(Context context, ArrayList items, String sectionTitle) {
        dialog = new Dialog(context, android.R.style.ThemeOverlay);
        dialog.setContentView(R.layout.search_dialog);
        // Outside taps do not close the dialog, while the back button still can.
        dialog.setCanceledOnTouchOutside(false);

        SearchView searchView = (SearchView) dialog.findViewById(R.id.search_view);
        searchView.setIconifiedByDefault(false);
        searchView.setFocusable(true);
        // Together these keep the SearchView expanded as an editable field instead of collapsing
        // it to an icon.
        searchView.setIconified(false);
        searchView.requestFocusFromTouch();

        EditText searchText = (EditText) searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        searchText.setHint("Search " + sectionTitle + " Short Films");
        searchText.setHintTextColor(Color.LTGRAY);
        searchText.setTextColor(Color.LTGRAY);

        // The list has no adapter until the query listener first runs.
        final RecyclerView searchResultsRecycler = (RecyclerView) dialog.findViewById(R.id.search_results);
        searchResultsRecycler.hasFixedSize();
        searchResultsRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // The blank test uses the trimmed query but matching uses the untrimmed one, so "
                // bad" only matches titles that contain a space before "bad".
                if (query != null && !query.trim().isEmpty()) {
                    ArrayList filteredItems = new ArrayList();
                    for (Object item : items) {
                        TrailerItem trailerItem = (TrailerItem) item;
                        // Substring match after lowercasing both sides: the query "LOVE" matches a
                        // title "Love Story".
                        if (trailerItem.getTitle().toLowerCase().contains(query.toLowerCase())) {
                            filteredItems.add(trailerItem);
                        }
                    }
                    // sectionTitle doubles as the language value handed to the detail screen.
                    ShortFilmAdapter adapter = new ShortFilmAdapter(context, filteredItems, dialog, sectionTitle);
                    searchResultsRecycler.setAdapter(adapter);
                } else {
                    ShortFilmAdapter adapter = new ShortFilmAdapter(context, getCachedItems(), dialog, sectionTitle);
                    searchResultsRecycler.setAdapter(adapter);
                }
                // Returning false in both callbacks leaves SearchView's default handling in place.
                return false;
            }
        });

        dialog.show();
    }

    public static ArrayList getCachedItems() {
        return cachedItems;
    }
}
