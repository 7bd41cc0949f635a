package movietrailers.bollywood.hollywood.movies.movieshd.Slider;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.ui.pager.CachedPagerAdapter;
import app.ui.pager.InfinitePagerAdapter;
import app.ui.pager.RecyclingPagerAdapter;
import app.ui.pager.SimplePagerAdapter;

/**
 * Looping slider over the app.ui.pager adapters, which add a wrap page at each end when they loop.
 * It starts on the first real page, and when a wrap page settles it jumps to the real page that the
 * wrap page copies. The other LoopingViewPager names are this class.
 */
public class LoopingViewPagerM extends ViewPager {

    public LoopingViewPagerM(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == SCROLL_STATE_IDLE) {
                    jumpFromWrapPage();
                }
            }
        });
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter != null && wraps(adapter)) {
            setCurrentItem(1, false);
        }
    }

    private void jumpFromWrapPage() {
        PagerAdapter adapter = getAdapter();
        if (adapter == null || !wraps(adapter)) {
            return;
        }
        int count = adapter.getCount();
        if (getCurrentItem() == 0) {
            setCurrentItem(count - 2, false);
        } else if (getCurrentItem() == count - 1) {
            setCurrentItem(1, false);
        }
    }

    private static boolean wraps(PagerAdapter adapter) {
        if (adapter instanceof InfinitePagerAdapter) {
            return ((InfinitePagerAdapter) adapter).infinite && ((InfinitePagerAdapter) adapter).loopable;
        } else if (adapter instanceof CachedPagerAdapter) {
            return ((CachedPagerAdapter) adapter).infinite && ((CachedPagerAdapter) adapter).loopable;
        } else if (adapter instanceof RecyclingPagerAdapter) {
            return ((RecyclingPagerAdapter) adapter).infinite && ((RecyclingPagerAdapter) adapter).loopable;
        } else if (adapter instanceof SimplePagerAdapter) {
            return ((SimplePagerAdapter) adapter).infinite && ((SimplePagerAdapter) adapter).loopable;
        }
        return false;
    }
}
