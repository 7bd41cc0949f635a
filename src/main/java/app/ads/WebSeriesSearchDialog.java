/*
 * Full-screen search over web-series items that rebuilds a WebSeriesAdapter on every query change.
 * It uses case-insensitive title matches, or the static cachedItems for a blank query.
 * getSignatureHash is a separate helper that TrailerSearchDialog.decodeKey calls: it hashes the
 * app's signing certificate with MD5, Base64-encodes the digest and rearranges two slices of that
 * text into a 20-character string.
 */
package app.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.util.Base64;
import android.widget.EditText;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import movietrailers.bollywood.hollywood.movies.movieshd.R;

import java.security.MessageDigest;
import java.util.ArrayList;

import movietrailers.bollywood.hollywood.movies.movieshd.model.WebSliderItem;


public class WebSeriesSearchDialog {

    public static Dialog dialog;
    /**
     * The reference is final but the list itself stays mutable; blank queries show whatever it
     * holds at that moment.
     */
    public static final ArrayList cachedItems = new ArrayList();

    public static void showSearchDialog(Context context, ArrayList items, String sectionTitle) {
        dialog = new Dialog(context, android.R.style.ThemeOverlay);
        dialog.setContentView(R.layout.search_dialog);
        dialog.setCanceledOnTouchOutside(false);

        SearchView searchView = (SearchView) dialog.findViewById(R.id.search_view);
        searchView.setIconifiedByDefault(false);
        searchView.setFocusable(true);
        searchView.setIconified(false);
        searchView.requestFocusFromTouch();

        // The text field inside the SearchView is found by its appcompat id so that the hint and
        // colors can be set on it.
        EditText searchText = (EditText) searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        searchText.setHint("Search " + sectionTitle + " Web Series");
        searchText.setHintTextColor(Color.LTGRAY);
        searchText.setTextColor(Color.LTGRAY);

        final RecyclerView searchResultsRecycler = (RecyclerView) dialog.findViewById(R.id.search_results);
        searchResultsRecycler.setHasFixedSize(true);
        searchResultsRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Whitespace-only input counts as blank and shows the cached list.
                if (query != null && !query.trim().isEmpty()) {
                    ArrayList filteredItems = new ArrayList();
                    for (Object item : items) {
                        WebSliderItem webSliderItem = (WebSliderItem) item;
                        // Matches on the web title only; the language is not searched.
                        if (webSliderItem.getWebTitle().toLowerCase().contains(query.toLowerCase())) {
                            filteredItems.add(webSliderItem);
                        }
                    }
                    WebSeriesAdapter adapter = new WebSeriesAdapter(context, filteredItems, dialog);
                    searchResultsRecycler.setAdapter(adapter);
                } else {
                    WebSeriesAdapter adapter = new WebSeriesAdapter(context, getCachedItems(), dialog);
                    searchResultsRecycler.setAdapter(adapter);
                }
                // Returning false keeps SearchView's default handling.
                return false;
            }
        });

        dialog.show();
    }

    public static ArrayList getCachedItems() {
        return cachedItems;
    }

    // Builds a string from the Base64 MD5 hash of the signing certificate; null on any failure.
    public String getSignatureHash(Context context) {
        PackageInfo info = null;
        String hash = null;
        StringBuilder finalHash = new StringBuilder(20);
        try {
            // GET_SIGNATURES fills info.signatures with the certificates the package is signed
            // with.
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Each pass overwrites hash, so with several certificates only the last one's hash is
            // kept.
            for (Signature signature : info.signatures) {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                digest.update(signature.toByteArray());
                // The 16 MD5 bytes encode with flag 0 to 24 Base64 characters plus a trailing
                // newline, which the trim below removes.
                hash = new String(Base64.encode(digest.digest(), 0));
            }
            hash = hash.trim();
            // From the 24-character text, characters 10 to 21 (12) come first and characters 0 to
            // 7 (8) follow, which gives 20 characters, matching the builder's capacity.
            String part1 = hash.substring(10, 22);
            String part2 = hash.substring(0, 8);

            finalHash.append(part1).append(part2);

            return finalHash.toString();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                hash.trim();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Any exception, including an empty signature array that leaves hash null, ends with a
            // null result.
            return null;
        }
    }
}
