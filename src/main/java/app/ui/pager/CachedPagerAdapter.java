/*
 * Recycles page views by view type and can present its list as an endless loop. With infinite on
 * and more than one item, getCount adds two edge pages, and instantiateItem and destroyItem
 * translate pager positions through toRealPosition before calling the subclass's getViewType,
 * createView and bindView. Destroyed views are parked per type and reused on the next instantiate.
 */
package app.ui.pager;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public abstract class CachedPagerAdapter
  extends PagerAdapter
{
  public Context context;

  public boolean infinite;

  public List<?> items;

  public boolean loopable;
  public boolean notifying;
  /**
   * Holds at most one detached view per view type; a later put for the same type replaces the
   * earlier view.
   */
  public SparseArray<View> viewCache;

  public CachedPagerAdapter(Context context, List<?> items, boolean isInfinite)
  {
    this.viewCache = new SparseArray();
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
    // During notifyDataSetChanged, destroyed views are dropped rather than parked for reuse.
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
    // One extra page at each end supports wrap-around, so 3 items give a count of 5.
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
    // Every page is rebuilt on a data change.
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

  public abstract int getViewType(int position);

  public Object instantiateItem(ViewGroup container, int position)
  {
    if ((this.infinite) && (this.loopable)) {
      position = toRealPosition(position);
    }
    int i = getViewType(position);
    View view;
    if (this.viewCache.get(i, null) == null)
    {
      view = createView(i, container, position);
    }
    else
    {
      view = this.viewCache.get(i);
      // Removing the entry means the view is handed out once, until destroyItem parks it again.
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
    // Looping needs at least two items; the list must be non-null since size() is called.
    this.loopable = (items.size() > 1);
    notifyDataSetChanged();
  }

  private int toRealPosition(int position)
  {
    int i;

    i = position;

    if ((this.infinite) && (this.loopable)) {
      i = position - 1;
      // With 3 items (count 5): position 0 becomes 2, the last item; positions 1 to 3 become 0 to
      // 2; position 4 becomes 0.
      if (position == 0)
      {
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
