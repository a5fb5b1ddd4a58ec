/*
 * Supplies a two-page fragment pager whose pages are list fragments built by position and cached
 * in a SparseArray, so getItem and getFragment return the same instance for a position once it
 * exists. Page 0 takes the old-testament title and page 1 the new-testament title.
 */
package com.meldelin.bible.adapter;

import android.content.Context;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.meldelin.bible.R;
import com.meldelin.bible.fragment.BibleListFragment;
import com.meldelin.lib.base.PageFragment;

public class BiblePagerAdapter extends FragmentPagerAdapter {
    private Context context;
    private SparseArray<PageFragment> fragments = new SparseArray<>();

    public BiblePagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    /**
     * Builds the fragment on first request and reuses it afterwards, so callers can reach a page's
     * fragment here directly without going through the pager.
     */
    public PageFragment getFragment(int position) {
        PageFragment fragment = fragments.get(position);
        if (fragment == null) {
            fragment = BibleListFragment.newInstance(position);
            fragments.put(position, fragment);
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return context.getString(R.string.testament_old);
        } else if (position == 1) {
            return context.getString(R.string.testament_new);
        }
        // Only positions outside 0 and 1 reach the superclass title.
        return super.getPageTitle(position);
    }

    @Override
    public int getCount() {
        return 2;
    }
}
