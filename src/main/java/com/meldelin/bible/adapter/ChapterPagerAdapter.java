package com.meldelin.bible.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.meldelin.bible.data.entity.Book;
import com.meldelin.bible.fragment.ChapterListFragment;
import com.meldelin.lib.base.PageFragment;

import java.util.List;

/**
 * One page per book, each showing that book's chapter list; the field holds books even though it
 * is named chapters.
 */
public class ChapterPagerAdapter extends FragmentStatePagerAdapter {

	private List<Book> chapters;

	public ChapterPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public void setChapters(List<Book> chapters) {
		this.chapters = chapters;
	}

	/**
	 * Returns null past the end or before setChapters, and that null is passed to
	 * ChapterListFragment.newInstance.
	 */
	public Book getChapter(int position) {
		if (chapters != null && position < chapters.size()) {
			return chapters.get(position);
		}
		return null;
	}

	@Override
	public int getCount() {
		return chapters == null ? 0 : chapters.size();
	}

	@Override
	public Fragment getItem(int position) {
		return createFragment(position);
	}

	public PageFragment createFragment(int location) {
		Book chapter = getChapter(location);
		return ChapterListFragment.newInstance(chapter);
	}
}
