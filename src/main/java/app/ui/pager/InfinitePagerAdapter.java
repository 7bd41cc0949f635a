/*
 * Pager adapter base that can loop its items endlessly and reuses detached page views keyed by
 * view type. When infinite and loopable are both true, the pager count gains a leading and a
 * trailing page, and each instantiate or destroy first maps the pager position back to a list
 * index. Subclasses supply the view type, view creation and binding.
 */
package app.ui.pager;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public abstract class InfinitePagerAdapter
        extends PagerAdapter {
    public boolean notifying;
    public Context context;
    public List<?> items;
    public SparseArray<View> viewCache;

    public boolean infinite;

    /**
     * Set by setItems to whether the list holds more than one item; looping is skipped otherwise.
     */
    public boolean loopable;

    public InfinitePagerAdapter(Context context, List<?> items, boolean isInfinite) {
        viewCache = new SparseArray<View>();

        loopable = true;
        notifying = false;

        this.context = context;
        infinite = isInfinite;

        setItems(items);
    }

    public void setItems(List<?> items) {
        viewCache = new SparseArray<View>();

        this.items = items;
        // A null list throws here; zero or one item turns looping off.
        loopable = items.size() > 1;

        notifyDataSetChanged();
    }

    public int getRealCount() {
        // In infinite mode this is the list size; otherwise it is one less, and a null list gives
        // 0.
        return infinite ? (items != null ? items.size() : 0) : (items != null ? items.size() - 1 : 0);
    }

    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getCount() {
        int count = items != null ? items.size() : 0;
        return infinite && loopable ? count + 2 : count;
    }

    public abstract int getViewType(int position);

    public abstract View createView(int viewType, ViewGroup container, int position);

    public abstract void bindView(View view, int position, int viewType);

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int itemPosition = position;
        if (infinite && loopable) {
            itemPosition = toRealPosition(position);
        }

        int viewType = getViewType(itemPosition);
        View view;

        // Takes the parked view for this type if one exists and removes it, so it is bound to only
        // this page.
        if (viewCache.get(viewType, null) == null) {
            view = createView(viewType, container, itemPosition);
        } else {
            view = viewCache.get(viewType);
            viewCache.remove(viewType);
        }

        bindView(view, itemPosition, viewType);

        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        int itemPosition = position;
        if (infinite && loopable) {
            itemPosition = toRealPosition(position);
        }

        View view = (View) object;
        container.removeView(view);

        // While notifyDataSetChanged runs, removed views are discarded instead of cached.
        if (!notifying) {
            int viewType = getViewType(itemPosition);
            viewCache.put(viewType, view);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void notifyDataSetChanged() {
        notifying = true;
        super.notifyDataSetChanged();
        notifying = false;
    }

    public final int toRealPosition(int position) {
        int realPosition = position;
        if (infinite && loopable) {
            realPosition = position - 1;
            // Example with 4 items (count 6): position 0 is the copy of index 3, positions 1 to 4
            // give 0 to 3, and position 5 wraps to 0.
            if (position == 0) {
                realPosition = getCount() - 3;
            } else if (position > getCount() - 2) {
                realPosition = 0;
            }
        }

        return realPosition;
    }
}
