/*
 * Builds one equal-width TextView per page title each time setupWithViewPager runs, so the pager
 * must already have its adapter. A tap moves the pager, and a page-change listener repaints the
 * tabs to match the pager's current page.
 */
package movietrailers.bollywood.hollywood.movies.movieshd.classes;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of tabs, one per page title of the pager's adapter. A tap selects that page, and the
 * selected page's tab is drawn as a filled bubble.
 */
public class BubbleTab extends LinearLayout {

    public BubbleTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setupWithViewPager(ViewPager pager) {
        // Clears the tabs from any earlier call before new ones are added.
        removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            // 8 dp of vertical padding converted to pixels by screen density; at density 2.0 that
            // is 16 px.
            tab.setPadding(0, (int) (8 * density), 0, (int) (8 * density));
            final int position = i;
            tab.setOnClickListener(v -> pager.setCurrentItem(position));
            // Zero width with weight 1 gives every tab an equal share of the row.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showSelected(position);
            }
        });
        // Paints the starting page, since the listener only fires on later changes.
        showSelected(pager.getCurrentItem());
    }

    private void showSelected(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setSelected(i == position);
            if (i == position) {
                GradientDrawable bubble = new GradientDrawable();
                bubble.setColor(Color.parseColor("#E53935"));
                // A 100 px radius rounds the ends of a short tab fully, giving a pill shape.
                bubble.setCornerRadius(100f);
                tab.setBackground(bubble);
                tab.setTextColor(Color.WHITE);
            } else {
                // Unselected tabs lose the bubble and use light grey text.
                tab.setBackground(null);
                tab.setTextColor(Color.LTGRAY);
            }
        }
    }
}
