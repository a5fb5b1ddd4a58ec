/*
 * Turns a flat list of bookmarks into rows for a pinned-section list view, where header rows stay
 * pinned at the top while the list scrolls. buildItems flattens the bookmarks into items,
 * inserting a header holder before each run of bookmarks that share the same formatted update date
 * when sortMode is 0. getView then reads each holder's type to choose between the header layout
 * and the bookmark layout. After the bookmarks change, buildItems must be called again and the
 * view told to redraw, since neither step triggers the other.
 */
package com.meldelin.bible.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldelin.bible.R;
import com.meldelin.bible.data.entity.Bookmark;
import com.meldelin.bible.data.entity.Chapter;
import com.meldelin.bible.data.entity.Holder;
import com.meldelin.bible.data.history.BookmarkHelper;
import com.meldelin.bible.helper.TextHelper;
import com.meldelin.lib.widget.ViewFinder;

import de.halfbit.pinnedsection.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

public class BookmarkAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

    private LayoutInflater inflater;
    private Context context;

    private List<Holder<Bookmark>> items = new ArrayList<Holder<Bookmark>>();
    private SparseBooleanArray sectionFlags = new SparseBooleanArray();

    @Override
    public Object getItem(int position) {
        return getEntry(position);
    }

    public BookmarkAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * For sortMode 0 and three bookmarks dated A, A, B, items becomes header A, row, row, header
     * B, row: five entries from three bookmarks. Any other sortMode adds no headers and leaves
     * every label empty, so items matches the list one to one. Headers depend on the list already
     * being ordered by date; equal dates split by another date get two headers.
     */
    public void buildItems(List<Bookmark> list, int sortMode) {
        items.clear();
        sectionFlags.clear();
        // A null list gives an empty items list rather than failing.
        final int count = (list == null) ? 0 : list.size();
        for (int i = 0; i < count; i++) {
            Bookmark node = list.get(i);
            String tag = "";
            boolean sectionHere = false;
            if (sortMode == 0) {
                // group by date
                tag = TextHelper.formatDate(node.getUpdateTime());
                // The previous bookmark's formatted date string is compared, so bookmarks group by
                // the day text shown in the header, not by raw timestamp.
                sectionHere = i == 0
                        || !TextHelper.formatDate(list.get(i - 1).getUpdateTime()).equals(tag);
            }

            if (sectionHere) {
                Holder<Bookmark> section = new Holder<Bookmark>();
                // The type field doubles as the view type: 1 marks a header and 0 marks a
                // bookmark row, matching getViewTypeCount and isItemViewTypePinned.
                section.type = 1;
                section.label = tag;
                // The header also holds the first bookmark of its group, so getItem on a header
                // position still returns a bookmark holder.
                section.value = node;
                items.add(section);
            }

            Holder<Bookmark> entry = new Holder<Bookmark>();
            entry.label = tag;
            entry.type = 0;
            entry.value = node;
            items.add(entry);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 0 or 1 from the type field; the list view needs both values to be below
        // getViewTypeCount.
        return getEntry(position).type;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public Holder<Bookmark> getEntry(int location) {
        return items.get(location);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int location, View view, ViewGroup viewGroup) {
        Holder<Bookmark> entry = getEntry(location);
        // The list view recycles views per view type, so the view passed in was built by the same
        // bind method and has the matching layout.
        return (entry.type == 1) ? bindSection(view, viewGroup, entry) : bindContent(view, viewGroup, entry);
    }

    private View bindSection(View view, ViewGroup viewGroup, Holder<Bookmark> entry) {
        if (view == null) {
            view = inflater.inflate(R.layout.item_bookmark_list_section, viewGroup, false);
        }

        TextView title = ViewFinder.find(view, R.id.section_title_text);
        title.setText(entry.label);
        TextHelper.applySectionStyle(title);

        TextView state = ViewFinder.find(view, R.id.section_state_text);
        // The state text is hidden on every bind, so it stays hidden even on a reused header view.
        state.setVisibility(View.GONE);
        return view;
    }

    private View bindContent(View view, ViewGroup viewGroup, Holder<Bookmark> entry) {
        if (view == null) {
            view = inflater.inflate(R.layout.item_bookmark_list_content, viewGroup, false);
        }
        Bookmark bookmark = entry.value;

		// The chapter is looked up on every bind, and the title reads as the book title, a space,
		// the chapter number, a colon and the verse number, such as "<title> 3:16".
		Chapter chapter = BookmarkHelper.getBookmarkChapter(context, bookmark);
		TextView title = ViewFinder.find(view, R.id.content_title_text);
		title.setText(chapter.getBook().getLocalizedTitle() + " " + chapter.getChapterNumber() + ":" + bookmark.getVerseNo());

		TextView content = ViewFinder.find(view, R.id.content_sub_text);
		content.setText(bookmark.getText());
        return view;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Only header rows pin; bookmark rows scroll normally.
        return viewType == 1;
    }
}
