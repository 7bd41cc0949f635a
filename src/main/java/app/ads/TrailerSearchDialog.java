/*
 * Full-screen search dialog over trailer items. As the query changes, titles are matched
 * case-insensitively against the supplied list, and a blank query shows the static cachedItems.
 * Each result set gets a new TrailerAdapter bound to the current dialog. decodeKey stands apart
 * from the search flow: it takes slices of the WebSeriesSearchDialog signature hash and of the
 * encoded key, and returns what DialogHelper.decodeBase64 produces.
 */
package app.ads;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.widget.EditText;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import movietrailers.bollywood.hollywood.movies.movieshd.R;

import java.util.ArrayList;

import movietrailers.bollywood.hollywood.movies.movieshd.model.MovieItem;

public class TrailerSearchDialog {

    /**
     * Shared across calls; each show replaces it, and each adapter dismisses the instance it was
     * built with.
     */
    public static Dialog dialog;
    public static ArrayList cachedItems = new ArrayList();

    public static void showSearchDialog(Context context, ArrayList items, String sectionTitle) {
        dialog = new Dialog(context, android.R.style.ThemeOverlay);
        dialog.setContentView(R.layout.search_dialog);
        dialog.setCanceledOnTouchOutside(false);

        SearchView searchView = (SearchView) dialog.findViewById(R.id.search_view);
        searchView.setIconifiedByDefault(false);
        searchView.setFocusable(true);
        searchView.setIconified(false);
        searchView.requestFocusFromTouch();

        // The hint names the section, so sectionTitle "Hindi" gives "Search Hindi Trailers".
        EditText searchText = (EditText) searchView.findViewById(R.id.search_src_text);
        searchText.setHint("Search " + sectionTitle + " Trailers");
        searchText.setHintTextColor(Color.LTGRAY);
        searchText.setTextColor(Color.LTGRAY);

        final RecyclerView searchResultsRecycler = (RecyclerView) dialog.findViewById(R.id.search_results);
        // Tells RecyclerView that adapter changes do not alter its own size.
        searchResultsRecycler.setHasFixedSize(true);
        searchResultsRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // A null, empty or whitespace-only query falls through to the cached list.
                if (query != null && !query.trim().isEmpty()) {
                    ArrayList filteredItems = new ArrayList();
                    for (Object item : items) {
                        MovieItem movieItem = (MovieItem) item;
                        // Case-insensitive substring match: the query "end" matches "The End
                        // Game".
                        if (movieItem.getTitle().toLowerCase().contains(query.toLowerCase())) {
                            filteredItems.add(movieItem);
                        }
                    }
                    // A new adapter per text change replaces the old one instead of updating it in
                    // place.
                    TrailerAdapter adapter = new TrailerAdapter(context, filteredItems, dialog);
                    searchResultsRecycler.setAdapter(adapter);
                } else {
                    TrailerAdapter adapter = new TrailerAdapter(context, getCachedItems(), dialog);
                    searchResultsRecycler.setAdapter(adapter);
                }
                return false;
            }
        });

        dialog.show();
    }

    public static ArrayList getCachedItems() {
        return cachedItems;
    }

    // The signature hash and the sliced key are computed but not used; only the decoded text is returned.
    public String decodeKey(Context context, String encodedKey) {
        // getSignatureHash returns a 20-character string on success, from which characters 2 to 9
        // are taken; when it returns null this call throws.
        String prefix = new WebSeriesSearchDialog().getSignatureHash(context).substring(2, 10);
        // The encoded key must be at least 22 characters long or substring throws.
        String suffix = encodedKey.substring(0, 22);
        String decoded = new DialogHelper().decodeBase64(suffix);
        sliceKey(decoded);
        return decoded;
    }

    public String sliceKey(String key) {
        // Returns characters 8 to 15; a key shorter than 16 characters throws
        // StringIndexOutOfBoundsException.
        return key.substring(8, 16);
    }
}
