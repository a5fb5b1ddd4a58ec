/*
 * Pages through a list of chapters, creating a verse-list fragment for each position. One
 * position, set by setHighlight, gets a fragment that also receives the verse to highlight.
 * setPrimaryItem records which page is current, and getCurrentFragment returns it.
 */
package com.meldelin.bible.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.meldelin.bible.data.entity.Chapter;
import com.meldelin.bible.fragment.SentenceListFragment;
import com.meldelin.lib.base.PageFragment;

import java.util.List;

public class SentencePagerAdapter extends FragmentPagerAdapter {
    private List<Chapter> chapters;
    /**
     * A value of -1 matches no position, so no page is highlighted until setHighlight is called.
     */
    private int highlightChapter = -1;
    private int highlightVerse = -1;
    private PageFragment currentFragment;

    public SentencePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setChapters(List<Chapter> chapters) {
        this.chapters = chapters;
    }

    /**
     * The chapter argument is compared with page positions, so it must be a zero-based index into
     * chapters, not a chapter number.
     */
    public void setHighlight(int chapter, int verse) {
        this.highlightChapter = chapter;
        this.highlightVerse = verse;
    }

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    /**
     * Out-of-range positions and a null list yield null, which is then passed on to the fragment
     * factory.
     */
    public Chapter getChapter(int position) {
        if (chapters != null && position < chapters.size()) {
            return chapters.get(position);
        }
        return null;
    }

    /**
     * Creates a new fragment on every call, so calling this directly yields an instance the pager
     * does not hold.
     */
    public PageFragment getFragment(int position) {
        // Returns highlight fragment if position is the param `highlightChapter`;
        if (position == highlightChapter) {
            return SentenceListFragment.newInstance(getChapter(position), highlightVerse);
        }
        return SentenceListFragment.newInstance(getChapter(position));
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Every page comes from getFragment, so the cast holds. currentFragment stays null until
        // the pager first calls this method.
        currentFragment = (PageFragment) object;
    }

    @Override
    public int getCount() {
        return chapters == null ? 0 : chapters.size();
    }

    public PageFragment getCurrentFragment() {
        return currentFragment;
    }
}
