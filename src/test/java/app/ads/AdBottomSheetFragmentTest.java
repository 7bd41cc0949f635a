package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.nio.file.Files;
import java.nio.file.Path;

import movietrailers.bollywood.hollywood.movies.movieshd.R;
import movietrailers.bollywood.hollywood.movies.movieshd.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdBottomSheetFragmentTest {
    @Test
    public void backOpensTheExitSheetWithTheHouseBannerMoreAppsAndExit() throws Exception {
        Path db = Files.createTempFile("ads", ".json");
        Files.writeString(db, "{}");
        System.setProperty("stubs.database", db.toString());
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        main.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        AdBottomSheetFragment sheet = (AdBottomSheetFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AdBottomSheetFragment).findFirst().orElseThrow();
        View view = sheet.getView();
        assertNotNull(view.findViewById(R.id.adContainer).findViewById(R.id.banner_image));

        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        view.findViewById(R.id.primaryButton).performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(app.getString(R.string.moreAppsUrlPrefix) + app.getPackageName(), store.getDataString());

        view.findViewById(R.id.exitButton).performClick();
        assertTrue(main.isFinishing());
    }
}
