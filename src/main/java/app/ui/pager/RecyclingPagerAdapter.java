/*
 * Page adapter base that keeps one spare view per view type and can wrap around its list.
 * instantiateItem and destroyItem convert pager positions with toRealPosition whenever infinite
 * and loopable are set, then delegate typing, creation and binding to the subclass.
 * notifyDataSetChanged raises notifying for its duration, so pages torn down by it are not cached.
 */
package app.ui.pager;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public abstract class RecyclingPagerAdapter
  extends PagerAdapter
{

  public boolean infinite, loopable, notifying;
  public Context context;
  public List<?> items;
  /**
   * Replaced by setItems, which the constructor calls, so any cached views are discarded on every
   * new list.
   */
  public SparseArray<View> viewCache = new SparseArray<View>();

  public RecyclingPagerAdapter(Context context, List<?> items, boolean isInfinite)
  {
    loopable = true;
    notifying = false;
    this.context = context;
    infinite = isInfinite;
    setItems(items);
  }

  public abstract void bindView(View view, int position, int viewType);

  public abstract View createView(int viewType, ViewGroup container, int position);

  public void destroyItem(ViewGroup container, int position, Object object)
  {
    if ((infinite) && (loopable)) {
      // The cache key is the view type at the mapped list index, matching the lookup in
      // instantiateItem.
      position = toRealPosition(position);
    }
    View view = (View)object;
    container.removeView(view);
    if (!notifying)
    {
      int i = getViewType(position);
      viewCache.put(i, view);
    }
  }

  public int getCount()
  {
    int i;
    if (items != null) {
      i = items.size();
    } else {
      i = 0;
    }
    if ((infinite) && (loopable)) {
      // The two extra pages show the last item before the first and the first item after the last.
      i += 2;
    }
    return i;
  }

  public int getItemCount()
  {
    if (items == null) {
      return 0;
    }
    return items.size();
  }

  public int getItemPosition(Object object)
  {
    // All pages are rebuilt on a data change.
    return POSITION_NONE;
  }

  public int getRealCount()
  {
    if (infinite)
    {
      if (items != null) {
        return items.size();
      }
    }
    else
    {
      if (items != null) {
        return items.size() - 1;
      }
      return 0;
    }
    return 0;
  }

  public abstract int getViewType(int position);

  public Object instantiateItem(ViewGroup container, int position)
  {
    if ((infinite) && (loopable)) {
      position = toRealPosition(position);
    }

    int viewType = getViewType(position);

    View view;
    if (viewCache.get(viewType, null) == null)
    {
      view = createView(viewType, container, position);
    }
    else
    {
      view = viewCache.get(viewType);
      viewCache.remove(viewType);
    }

    bindView(view, position, viewType);
    container.addView(view);
    return view;
  }


  public boolean isViewFromObject(View view, Object object)
  {
    return view == object;
  }

  public void notifyDataSetChanged()
  {
    notifying = true;
    super.notifyDataSetChanged();
    notifying = false;
  }

  public void setItems(List<?> items)
  {
    viewCache = new SparseArray<View>();
    this.items = items;
    // Only lists of two or more items loop; the list must be non-null.
    loopable = items.size()>1;
    notifyDataSetChanged();
  }

  private int toRealPosition(int position)
  {
    int i = position;
    if ((infinite) && (loopable)) {
      i = position - 1;
      if (position == 0)
      {
        // Position 0 maps to the last index: with 2 items the count is 4, so 4 - 3 = 1; position 3
        // exceeds 4 - 2 and maps to 0.
        i = getCount() - 3;
      }
      else
      {
        if (position > getCount() - 2) {
          return 0;
        }
      }
    }
    return i;
  }
}
