package com.meldelin.bible.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.meldelin.bible.data.entity.Book;
import com.meldelin.bible.fragment.ChapterListFragment;
import com.meldelin.lib.base.PageFragment;

import java.util.List;

/**
 * One page per book, each showing that book's chapter list.
 */
public class ChapterPagerAdapter extends FragmentStatePagerAdapter {

	private List<Book> books;

	public ChapterPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public void setBooks(List<Book> books) {
		this.books = books;
	}

	/**
	 * Returns null past the end or before setBooks, and that null is passed to
	 * ChapterListFragment.newInstance.
	 */
	public Book getBook(int position) {
		if (books != null && position < books.size()) {
			return books.get(position);
		}
		return null;
	}

	@Override
	public int getCount() {
		return books == null ? 0 : books.size();
	}

	@Override
	public Fragment getItem(int position) {
		return createFragment(position);
	}

	public PageFragment createFragment(int location) {
		Book book = getBook(location);
		return ChapterListFragment.newInstance(book);
	}
}
