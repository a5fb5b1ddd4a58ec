/*
 * Shows a book's chapters as rows labeled with a formatted chapter number, coloring each label by
 * whether reading history exists for that chapter. setChapters only swaps the backing list and
 * does not trigger a redraw. The history check runs on each getView, so the colors reflect the
 * history found at the last redraw.
 */
package com.meldelin.bible.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldelin.bible.R;
import com.meldelin.bible.data.entity.Chapter;
import com.meldelin.bible.data.history.HistoryHelper;
import com.meldelin.lib.util.ThemeUtils;
import com.meldelin.lib.util.ViewUtils;
import com.meldelin.lib.widget.ViewFinder;

import java.util.List;

public class ChapterAdapter extends BaseAdapter {
	private List<Chapter> chapters;

	@Override
	public Object getItem(int position) {
		return getChapter(position);
	}

	public void setChapters(List<Chapter> chapters) {
		this.chapters = chapters;
	}

	public List<Chapter> getChapters() {
		return chapters;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are asked for before setChapters.
		return chapters == null ? 0 : chapters.size();
	}

	public Chapter getChapter(int location) {
		return chapters.get(location);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int location, View convertView, ViewGroup parent) {
		Context ctx = parent.getContext();
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(ctx).inflate(R.layout.item_chapter_list, parent, false);
		}

		final Chapter chapter = getChapter(location);
		TextView chapterNumber = ViewFinder.find(view, R.id.chapter_name);
		// The chapter_num string resource is formatted with the chapter number as its argument.
		chapterNumber.setText(ctx.getString(R.string.chapter_num, chapter.getChapterNumber()));
		updateBackground(chapterNumber, chapter);
		return view;
	}

	/**
	 * The background is set on the chapter text view, not on the whole row. Both branches set a
	 * background, so a recycled label never keeps the other state. The history lookup runs each
	 * time a row is bound.
	 */
	private void updateBackground(final View v, final Chapter chapter) {
		boolean hasHistory = HistoryHelper.hasHistory(v.getContext(), chapter.getChapterId().longValue());
		if (hasHistory) {
            ViewUtils.setBackground(v, ThemeUtils.resolveAttr(v.getContext(), R.attr.chapterBackgroundReadover));
		} else {
            ViewUtils.setBackground(v, ThemeUtils.resolveAttr(v.getContext(), R.attr.chapterBackground));
		}
	}
}
