package movietrailers.bollywood.hollywood.movies.movieshd.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.file.Files;

import movietrailers.bollywood.hollywood.movies.movieshd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreAppTest {

    @Test
    public void listsTheAppsAndATapOpensTheStorePage() throws Exception {
        File db = File.createTempFile("moreapp", ".json");
        Files.writeString(db.toPath(), "{\"1Ads\": {\"MFMoreAppAds\": {"
                + "\"a\": {\"app_name\": \"First\", \"app_logo\": \"l1\", \"app_banner\": \"b1\", \"app_link\": \"com.example.first\"},"
                + "\"b\": {\"app_name\": \"Second\", \"app_logo\": \"l2\", \"app_banner\": \"b2\", \"app_link\": \"com.example.second\"}}}}");
        System.setProperty("stubs.database", db.getPath());

        MoreApp a = Robolectric.buildActivity(MoreApp.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, a.findViewById(R.id.progress_bar).getVisibility());
        RecyclerView list = a.findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        assertEquals(2, list.getChildCount());
        View second = list.getChildAt(1);
        assertEquals("Second", ((TextView) second.findViewById(R.id.app_name)).getText().toString());

        second.performClick();
        Intent store = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(a.getString(R.string.store_link_prefix) + "com.example.second", store.getDataString());
    }
}
