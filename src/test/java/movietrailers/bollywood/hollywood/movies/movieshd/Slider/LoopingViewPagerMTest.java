package movietrailers.bollywood.hollywood.movies.movieshd.Slider;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import app.ui.pager.InfinitePagerAdapter;
import java.time.Duration;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoopingViewPagerMTest {

    static class Pages extends InfinitePagerAdapter {
        Pages(Activity a) { super(a, Arrays.asList("A", "B", "C"), true); }
        @Override public int getViewType(int position) { return 0; }
        @Override public View createView(int viewType, ViewGroup container, int position) { return new TextView(context); }
        @Override public void bindView(View view, int position, int viewType) { ((TextView) view).setText((String) items.get(position)); }
    }

    private static void settleOn(LoopingViewPagerM pager, int page) {
        pager.setCurrentItem(page, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        pager.computeScroll();
        pager.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startsOnFirstRealPageAndJumpsOffWrapPages() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoopingViewPagerM pager = new LoopingViewPagerM(activity, null);
        activity.setContentView(pager);
        pager.setAdapter(new Pages(activity));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem()); // pages: C' A B C A'

        settleOn(pager, 0);                         // wrap copy of C
        assertEquals(3, pager.getCurrentItem());
        settleOn(pager, 4);                         // wrap copy of A
        assertEquals(1, pager.getCurrentItem());
    }
}
