/*
 * Robolectric tests for the per-language web series grid on a fixed 411x891dp screen. open starts
 * WebSeriesLang with "Hindi" as the language and a list of WebSliderItem as extras; the grid must
 * show only that language's items. adFlags stores the banner and update preferences before a
 * launch. The tests cover the two-column grid and its taps, a full-width ad row before the third
 * series, search limited to the language plus the back button, and the banner flag.
 */
package movietrailers.bollywood.hollywood.movies.movieshd.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.MovieAdManager;
import app.ads.WebSeriesSearchDialog;

import com.yandex.mobile.ads.banner.BannerAdView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import movietrailers.bollywood.hollywood.movies.movieshd.R;
import movietrailers.bollywood.hollywood.movies.movieshd.model.WebSliderItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class WebSeriesLangTest {

    /**
     * Two Hindi series and one English. Harbor must be filtered out, leaving Kites and Monsoon.
     */
    private static WebSeriesLang open() {
        return open(new WebSliderItem("k.png", "Kites", "Hindi"),
                new WebSliderItem("h.png", "Harbor", "English"), new WebSliderItem("m.png", "Monsoon", "Hindi"));
    }

    private static WebSeriesLang open(WebSliderItem... items) {
        // The items are copied into a java.util.ArrayList, which is Serializable, so the whole
        // list fits in one extra.
        ArrayList<WebSliderItem> all = new ArrayList<>(Arrays.asList(items));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebSeriesLang.class)
                .putExtra("languageType", "Hindi").putExtra("languageDataList", all);
        WebSeriesLang activity = Robolectric.buildActivity(WebSeriesLang.class, intent).setup().get();
        // Idling 50 ms runs posted work and a frame, so the grid has view holders to read.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        return activity;
    }

    /**
     * commit() stores both flags synchronously, before the next open reads them.
     */
    private static void adFlags(boolean yandex, boolean playUpdate) {
        RuntimeEnvironment.getApplication().getSharedPreferences(MovieAdManager.prefsName, Context.MODE_PRIVATE).edit()
                .putBoolean("1YdxAdEnable", yandex).putBoolean("ShowPlayUpdate", playUpdate).commit();
    }

    @Test
    public void showsTheLanguagesSeriesInTwoColumnsAndOpensOne() {
        WebSeriesLang activity = open();
        assertEquals("Hindi", ((TextView) activity.findViewById(R.id.headerText)).getText().toString());
        RecyclerView grid = activity.findViewById(R.id.recyclerview);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Three items go in and two remain after the language filter, laid out two per row.
        assertEquals(2, grid.getAdapter().getItemCount());
        TextView title = grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.languageTitleTextView);
        assertEquals("Monsoon", title.getText().toString());
        // Position 1 is Monsoon; the tap must pass its name, thumbnail and language to
        // WebSeriesDetail.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebSeriesDetail.class.getName(), intent.getComponent().getClassName());
        assertEquals("Monsoon", intent.getStringExtra("webSeriesName"));
        assertEquals("m.png", intent.getStringExtra("webSeriesThumb"));
        assertEquals("Hindi", intent.getStringExtra("webSeriesLang"));
    }

    @Test
    public void freeUsersGetAFullWidthAdRowBeforeTheThirdSeriesThatOpensTheStoredBanner() {
        Context app = RuntimeEnvironment.getApplication();
        // With "persNative" on, three Hindi series give 3 items plus an ad row, 4 in all. The ad
        // at position 2 spans both columns.
        app.getSharedPreferences(MovieAdManager.prefsName, Context.MODE_PRIVATE).edit().putBoolean("persNative", true).commit();
        WebSliderItem[] three = {new WebSliderItem("k.png", "Kites", "Hindi"), new WebSliderItem("m.png", "Monsoon", "Hindi"),
                new WebSliderItem("r.png", "Rasta", "Hindi")};
        RecyclerView grid = open(three).findViewById(R.id.recyclerview);
        assertEquals(4, grid.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanSizeLookup().getSpanSize(2));

        // Stores one banner under the same key in nativePrefName and relaunches. Tapping the ad
        // row must open its adUrl as the intent's data.
        app.getSharedPreferences(MovieAdManager.nativePrefName, Context.MODE_PRIVATE).edit()
                .putString("persNative", "[{\"adImg\": \"b.png\", \"adUrl\": \"https://ads.example/web\"}]").commit();
        WebSeriesLang activity = open(three);
        grid = activity.findViewById(R.id.recyclerview);
        grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.nativeAdLayout).performClick();
        assertEquals("https://ads.example/web", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void searchesThisLanguageAndGoesBack() {
        WebSeriesLang activity = open();
        activity.findViewById(R.id.searchButton).performClick();
        assertTrue(WebSeriesSearchDialog.dialog.isShowing());
        ((SearchView) WebSeriesSearchDialog.dialog.findViewById(R.id.search_view)).setQuery("harbor", false);
        assertEquals(0, ((RecyclerView) WebSeriesSearchDialog.dialog.findViewById(R.id.search_results)).getAdapter().getItemCount());
        ((SearchView) WebSeriesSearchDialog.dialog.findViewById(R.id.search_view)).setQuery("kit", false);
        assertEquals(1, ((RecyclerView) WebSeriesSearchDialog.dialog.findViewById(R.id.search_results)).getAdapter().getItemCount());
        WebSeriesSearchDialog.dialog.dismiss();
        activity.findViewById(R.id.backButton).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theYandexBannerFollowsItsOwnFlag() {
        // With the banner flag on, the first child of adLayout must be a BannerAdView. With it
        // off, no BannerAdView is at index 0, even when "ShowPlayUpdate" is on.
        adFlags(true, false);
        ViewGroup ads = open().findViewById(R.id.adLayout);
        assertTrue(ads.getChildAt(0) instanceof BannerAdView);
        adFlags(false, true);
        ads = open().findViewById(R.id.adLayout);
        assertFalse(ads.getChildCount() > 0 && ads.getChildAt(0) instanceof BannerAdView);
    }
}
