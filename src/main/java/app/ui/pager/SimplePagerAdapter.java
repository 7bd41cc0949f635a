/*
 * Base pager adapter with wrap-around support and per-type view recycling, where getViewType
 * defaults to a single type 0. Pager positions are mapped to list indices only when infinite is
 * set and the list has more than one item, and the mapped index is what subclasses see in
 * createView and bindView. Views leave the cache when reused and return to it on destroy.
 */
package app.ui.pager;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public abstract class SimplePagerAdapter
  extends PagerAdapter
{
  public Context context;

  public boolean infinite;

  public List<?> items;

  public boolean loopable;
  public boolean notifying;
  /**
   * Keyed by view type; with the default getViewType every page shares slot 0, so only one spare
   * view is held.
   */
  public SparseArray<View> viewCache = new SparseArray<View>();

  public SimplePagerAdapter(Context context, List<?> items, boolean isInfinite)
  {
    this.loopable = true;
    this.notifying = false;
    this.context = context;
    this.infinite = isInfinite;
    setItems(items);
  }

  public abstract void bindView(View view, int position, int viewType);

  public abstract View createView(int viewType, ViewGroup container, int position);

  public void destroyItem(ViewGroup container, int position, Object object)
  {
    if ((this.infinite) && (this.loopable)) {
      position = toRealPosition(position);
    }
    View view = (View)object;
    container.removeView(view);
    // Views removed during notifyDataSetChanged are let go instead of cached.
    if (!this.notifying)
    {
      int i = getViewType(position);
      this.viewCache.put(i, view);
    }
  }

  public int getCount()
  {
    int i;
    if (this.items != null) {
      i = this.items.size();
    } else {
      i = 0;
    }
    // Adds the two wrap-around pages; a single-item list gets none because loopable is false.
    if ((this.infinite) && (this.loopable)) {
      i += 2;
    }
    return i;
  }

  public int getItemCount()
  {
    if (this.items == null) {
      return 0;
    }
    return this.items.size();
  }

  public int getItemPosition(Object object)
  {
    // Every page is rebuilt after notifyDataSetChanged.
    return POSITION_NONE;
  }

  public int getRealCount()
  {
    if (this.infinite)
    {
      if (this.items != null) {
        return this.items.size();
      }
    }
    else
    {
      if (this.items != null)
      {
        int i = this.items.size();
        return i - 1;
      }
      return 0;
    }
    return 0;
  }

  public int getViewType(int position)
  {
    return 0;
  }

  public Object instantiateItem(ViewGroup container, int position)
  {
    if ((this.infinite) && (this.loopable)) {
      position = toRealPosition(position);
    }
    int i = getViewType(position);
    View view;
    if (this.viewCache.get(i, null) == null)
    {
      // No parked view of this type, so the subclass creates one for the mapped position.
      view = createView(i, container, position);
    }
    else
    {
      view = this.viewCache.get(i);
      this.viewCache.remove(i);
    }
    bindView(view, position, i);
    container.addView(view);
    return view;
  }

  public boolean isViewFromObject(View view, Object object)
  {
    return view == object;
  }

  public void notifyDataSetChanged()
  {
    this.notifying = true;
    super.notifyDataSetChanged();
    this.notifying = false;
  }

  public void setItems(List<?> items)
  {
    this.viewCache = new SparseArray<View>();
    this.items = items;
    // Looping requires at least two items; a null list throws on size().
    this.loopable = items.size() > 1;
    notifyDataSetChanged();
  }

  private int toRealPosition(int position)
  {
    int i = position;
    if ((this.infinite) && (this.loopable))
    {
      i = position - 1;
      // With 5 items (count 7): 0 maps to 4, positions 1 to 5 map to 0 to 4, and 6 maps to 0.
      if (position == 0) {
        i = getCount() - 3;
      } else if (position > getCount() - 2) {
        return 0;
      }
    }
    return i;
  }
}
