package app.ui.pager;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Pages wrap when infinite is set and there are at least two items, with one extra page at each
 * end.
 */
public abstract class CachedPagerAdapter
  extends PagerAdapter
{
  public Context context;

  public boolean infinite;

  public List<?> items;

  public boolean loopable;
  public boolean notifying;
  /**
   * Holds one spare view per view type; a later put for the same type replaces the earlier view.
   */
  public SparseArray<View> viewCache;

  public CachedPagerAdapter(Context paramContext, List<?> paramList, boolean paramBoolean)
  {
    this.viewCache = new SparseArray();
    this.loopable = true;
    this.notifying = false;
    this.context = paramContext;
    this.infinite = paramBoolean;
    setItems(paramList);
  }

  public abstract void bindView(View paramView, int paramInt1, int paramInt2);

  public abstract View createView(int paramInt1, ViewGroup paramViewGroup, int paramInt2);

  public void destroyItem(ViewGroup paramViewGroup, int paramInt, Object paramObject)
  {
    if ((this.infinite) && (this.loopable)) {
      paramInt = toRealPosition(paramInt);
    }
    View view = (View)paramObject;
    paramViewGroup.removeView(view);
    // Not cached during a data change, because the view type would be read from the new list.
    if (!this.notifying)
    {
      int i = getViewType(paramInt);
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
    // Adds the two wrap pages, so 2 items give 4 pages.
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

  public int getItemPosition(Object paramObject)
  {
    // -2 is POSITION_NONE, so every page is rebuilt on a data change.
    return -2;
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

  public abstract int getViewType(int paramInt);

  public Object instantiateItem(ViewGroup paramViewGroup, int paramInt)
  {
    if ((this.infinite) && (this.loopable)) {
      paramInt = toRealPosition(paramInt);
    }
    int i = getViewType(paramInt);
    View view;
    if (this.viewCache.get(i, null) == null)
    {
      view = createView(i, paramViewGroup, paramInt);
    }
    else
    {
      view = (View)this.viewCache.get(i);
      this.viewCache.remove(i);
    }
    bindView(view, paramInt, i);
    paramViewGroup.addView(view);
    return view;
  }

  public boolean isViewFromObject(View paramView, Object paramObject)
  {
    return paramView == paramObject;
  }

  /**
   * The flag is set only for the duration of the super call, which lets destroyItem tell apart
   * removals caused by a data change.
   */
  public void notifyDataSetChanged()
  {
    this.notifying = true;
    super.notifyDataSetChanged();
    this.notifying = false;
  }

  public void setItems(List<?> paramList)
  {
    // Resetting the cache keeps views from the old list out of the new one.
    this.viewCache = new SparseArray<View>();
    this.items = paramList;
    // The list must be non-null.
    this.loopable = (paramList.size() > 1);
    notifyDataSetChanged();
  }

  /**
   * For 2 items, getCount is 4 and pages map as 0→1, 1→0, 2→1, 3→0.
   */
  private int toRealPosition(int position)
  {
    int i;

    i = position;

    if ((this.infinite) && (this.loopable)) {
      i = position - 1;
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
