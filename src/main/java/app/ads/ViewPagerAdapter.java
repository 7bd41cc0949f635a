/*
 * Pager adapter backed by two parallel lists. addFragment appends a fragment and its tab title
 * together, so the same index gives a page and its title.
 */
package app.ads;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * Kept in step with titles by addFragment; index i in both lists belongs to the same page.
     */
    public final List fragments = new ArrayList();
    public final List titles = new ArrayList();
    public Context context;

    public ViewPagerAdapter(FragmentManager fragmentManager, Context context) {
        super(fragmentManager);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public void addFragment(Fragment fragment, String title) {
        // No notifyDataSetChanged here, so pages added after the adapter is attached to a pager
        // need a separate notify.
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return (CharSequence) titles.get(position);
    }
}
