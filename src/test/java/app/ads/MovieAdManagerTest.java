package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import movietrailers.bollywood.hollywood.movies.movieshd.R;
import movietrailers.bollywood.hollywood.movies.movieshd.activities.MainActivity;
import movietrailers.bollywood.hollywood.movies.movieshd.activities.TrailerLangDetails;
import movietrailers.bollywood.hollywood.movies.movieshd.activities.WatchList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** launchWithAd's branches from MainActivity's watch-list tap, and the house banner in an ad row. */
@RunWith(RobolectricTestRunner.class)
public class MovieAdManagerTest {
    /**
     * Two different fake addresses, so each assertion can tell whether the quiz page or the game
     * page was opened.
     */
    private static final String QUIZ = "https://quiz.example.invalid/", GAME = "https://game.example.invalid/";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void standIns() throws Exception {
        // A temporary database with three titled entries under Bollywood, which the ad-row test
        // opens through TrailerLangDetails.
        Path db = Files.createTempFile("ads", ".json");
        Files.writeString(db, "{\"Bollywood\": {\"h1\": {\"title\": \"One\"}, \"h2\": {\"title\": \"Two\"}, \"h3\": {\"title\": \"Three\"}}}");
        System.setProperty("stubs.database", db.toString());
        // These fields are static and outlive a test in the same JVM, so they are reset before
        // every test to stop an earlier direct page or held intent from leaking in.
        MovieAdManager.directInterShown = false;
        MovieAdManager.pendingIntent = null;
        // commit writes synchronously, so the redirect URLs are stored before any activity reads
        // them.
        prefs().putString("redirectQuizURLInter", QUIZ).putString("redirectGameURLInter", GAME).commit();
    }

    private SharedPreferences.Editor prefs() {
        return app.getSharedPreferences(MovieAdManager.prefsName, 0).edit();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** Opens MainActivity and taps its watch-list entry, which goes through launchWithAd. */
    private ActivityController<MainActivity> tapWatchList() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Idling runs MainActivity's posted startup work; the empty loop then drains every intent
        // started so far, so the next one comes from the tap.
        idle();
        while (nextStarted() != null) {
        }
        main.get().openFavActivity(null);
        return main;
    }

    private static boolean opensWatchList(Intent intent) {
        // Null-safe, so it can take nextStarted directly when nothing was started.
        return intent != null && WatchList.class.getName().equals(intent.getComponent().getClassName());
    }

    /** The quiz or game page as GameLauncher opens it. */
    private static String page(Intent intent) {
        return intent.getDataString(); // a custom tab
    }

    @Test
    public void premiumOpensTheScreenStraightAway() {
        // The premium value wins over both ad flags being on: the screen opens at once and no
        // direct page is marked as shown.
        prefs().putString("PremCheck", app.getString(R.string.premium_value))
                .putBoolean("1ShowDirectInter", true).putBoolean("showPInterAds", true).commit();
        tapWatchList();
        assertTrue(opensWatchList(nextStarted()));
        assertFalse(MovieAdManager.directInterShown);
    }

    @Test
    public void directPageOpensFirstAndTheScreenOnReturn() {
        prefs().putBoolean("1ShowDirectInter", true).commit();
        ActivityController<MainActivity> main = tapWatchList();
        // DialogHelper.useAltLayout picks the page: true opens QUIZ, false opens GAME. Only that
        // page starts, since the next assertion finds nothing else queued.
        assertEquals(DialogHelper.useAltLayout ? QUIZ : GAME, page(nextStarted()));
        assertNull(nextStarted());
        // Opening the direct page stamps sharedPeriodDI with a positive time, which starts the
        // wait before the next one.
        assertTrue(app.getSharedPreferences(MovieAdManager.prefsName, 0).getLong("sharedPeriodDI", 0) > 0);

        // Going through pause and resume is what releases the held watch-list screen after the
        // user returns from the page.
        main.pause().resume();
        assertTrue(opensWatchList(nextStarted()));
        // The DI wait now runs: the next tap goes straight to the screen.
        main.get().openFavActivity(null);
        assertTrue(opensWatchList(nextStarted()));
    }

    @Test
    public void promoDialogOpensItsPageThenTheScreenOnClose() throws Exception {
        // showPInterAds alone makes the tap show a promo dialog instead of starting anything.
        prefs().putBoolean("showPInterAds", true).commit();
        tapWatchList();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(nextStarted());
        LottieAnimationView animation = dialog.findViewById(R.id.lottieAnimation);
        // The Lottie composition arrives asynchronously, so the loop sleeps and idles up to 100
        // times of 20 ms (about 2 s) before checking it.
        for (int i = 0; i < 100 && animation.getComposition() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        assertNotNull(animation.getComposition());

        View close = dialog.findViewById(R.id.closeButton);
        // The close button starts invisible and turns visible once 4 seconds of main-looper time
        // have passed.
        assertEquals(View.INVISIBLE, close.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.VISIBLE, close.getVisibility());

        // The dialog's action opens the page but leaves the dialog up. Only the close button
        // dismisses it, which then opens the screen and stamps sharedPeriodF.
        dialog.findViewById(R.id.dialogAction).performClick();
        assertEquals(DialogHelper.useAltLayout ? QUIZ : GAME, page(nextStarted()));
        close.performClick();
        assertFalse(dialog.isShowing());
        assertTrue(opensWatchList(nextStarted()));
        assertTrue(app.getSharedPreferences(MovieAdManager.prefsName, 0).getLong("sharedPeriodF", 0) > 0);
    }

    @Test
    public void withNothingDueTheScreenOpensAtOnce() {
        // With no premium value and no ad flag set, launchWithAd starts the watch-list screen
        // directly.
        tapWatchList();
        assertTrue(opensWatchList(nextStarted()));
    }

    @Test
    public void houseBannerInAnAdRowOpensThePageItShows() {
        // 1FbAdEnable turns on ad rows in the trailer list.
        prefs().putBoolean("1FbAdEnable", true).commit();
        Intent intent = new Intent(app, TrailerLangDetails.class).putExtra("dbName", "Bollywood").putExtra("lang", "Bollywood");
        TrailerLangDetails activity = Robolectric.buildActivity(TrailerLangDetails.class, intent).setup().get();
        // Idled twice, so work posted while the first pass runs also finishes before the list is
        // read.
        idle();
        idle();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Adapter position 2 is the ad row here; it holds the banner_title view.
        View row = list.findViewHolderForAdapterPosition(2).itemView;
        TextView title = row.findViewById(R.id.banner_title);
        // The banner shows either the quiz or the game title, so the test records which one and
        // accepts both.
        boolean quiz = app.getString(R.string.quiz_title).equals(title.getText().toString());
        assertTrue(quiz || app.getString(R.string.game_title).equals(title.getText().toString()));
        while (nextStarted() != null) {
        }

        // The flag is set to point at the other page than the banner shows. The click must
        // therefore follow the banner's own title, not useAltLayout.
        DialogHelper.useAltLayout = !quiz;
        ((View) title.getParent().getParent()).performClick();
        assertEquals(quiz ? QUIZ : GAME, page(nextStarted()));
    }
}
