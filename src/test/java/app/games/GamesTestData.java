package app.games;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import movietrailers.bollywood.hollywood.movies.movieshd.activities.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.GamezopStandIn;

/** The games tests' stand-in data: a catalogue file served for pub.gamezop.com, a database file, the remote config. */
public final class GamesTestData {
    public static final String GZ_ID = "gz-test";
    public static final String QUIZ = "https://quiz.example.invalid/start";

    public static String feed() throws Exception {
        return Files.readString(Paths.get("stubs/data/gamezop.json"));
    }

    public static void useStandIns(String catalogue) throws Exception {
        File db = File.createTempFile("games-db", ".json");
        Files.writeString(db.toPath(), "{\"1Ads\": {\"MFQurekaSlider\": [\"https://example.invalid/q1.png\", \"https://example.invalid/q2.png\"]}}");
        System.setProperty("stubs.database", db.getPath());
        File file = File.createTempFile("gamezop", ".json");
        Files.writeString(file.toPath(), catalogue);
        System.setProperty("stubs.gamezop.catalogue", file.getPath());
        GamezopStandIn.start();
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("MovieFlixPreference", 0).edit().putString("GZopUrl", GZ_ID).putString("qurUrl", QUIZ).commit();
    }

    /** MainActivity as the app shows it, with the tab at {@code page} of its ViewPagerAdapter selected. */
    public static ActivityController<MainActivity> mainAt(int page) {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup().visible();
        MainActivity.viewPager.setCurrentItem(page);
        shadowOf(Looper.getMainLooper()).idle();
        forgetStarted(); // its notification permission request
        return main;
    }

    /** The tab's fragment in MainActivity's pager. */
    public static <T extends Fragment> T tab(MainActivity main, Class<T> type) {
        return type.cast(main.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().orElse(null));
    }

    /** Runs the main looper until the condition holds (Volley answers from its own threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static void forgetStarted() {
        while (nextStarted() != null) {
        }
    }

    /** Creates and binds the row at position through the list's own adapter. */
    @SuppressWarnings("unchecked")
    public static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }
}
