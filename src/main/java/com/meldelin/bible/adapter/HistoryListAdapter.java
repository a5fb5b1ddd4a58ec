/*
 * Flattens a list of search records into header rows and record rows for a pinned-section list
 * view. setHistory rebuilds the items list that getCount, getItemViewType and getView all read,
 * and it does not call notifyDataSetChanged, so the caller must. Header rows are pinned and show a
 * date label. Record rows look up the record's chapter through HistoryHelper and show a book,
 * chapter and verse reference plus the record's keyword.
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
import com.meldelin.bible.data.entity.Holder;
import com.meldelin.bible.data.entity.SearchRecord;
import com.meldelin.bible.data.history.HistoryHelper;
import com.meldelin.bible.helper.TextHelper;
import com.meldelin.lib.widget.ViewFinder;

import de.halfbit.pinnedsection.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

public class HistoryListAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Each header holder carries the same record as the content row that follows it, so both
     * report that record from getItem.
     */
    private List<Holder<SearchRecord>> items = new ArrayList<>();

    public HistoryListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Clears items and rebuilds them. With sortType 0, records are grouped by formatted creation
     * date. With any other sortType no header is made and every label stays empty. Only
     * neighbouring records are compared, so records must already be ordered by date for each date
     * to get a single header: dates A, A, B, A give rows H(A), A, A, H(B), B, H(A), A.
     */
    public void setHistory(List<SearchRecord> originItems, int sortType) {
        items.clear();
        // A null list is treated as empty and leaves items cleared.
        int size = (originItems == null) ? 0 : originItems.size();
        for(int i=0; i<size; i++) {
            SearchRecord item = originItems.get(i);

            String sectionTitle = "";
            boolean displayHeader = false;
            if (sortType == 0) {
                sectionTitle = TextHelper.formatDate(item.getCreateTime());
                if (i == 0) {
                    displayHeader = true;
                } else {
                    SearchRecord prevItem = originItems.get(i-1);
                    String prevTitle = TextHelper.formatDate(prevItem.getCreateTime());
                    displayHeader = !(prevTitle.equals(sectionTitle));
                }
            }

            // Note that Header item is added before normal item
            if (displayHeader) {
                Holder<SearchRecord> header = new Holder<>();
                // The type field doubles as the view type: 1 marks a header row, 0 a content row,
                // matching getViewTypeCount of 2.
                header.type = 1;
                header.label = sectionTitle;
                header.value = item;
                items.add(header);
            }

            Holder<SearchRecord> entry = new Holder<>();
            entry.label = sectionTitle;
            entry.type = 0;
            entry.value = item;
            items.add(entry);
        }
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getEntry(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids shift whenever setHistory inserts or removes
        // headers.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Returns 0 or 1 from the holder's type, which must stay below getViewTypeCount.
     */
    @Override
    public int getItemViewType(int position) {
        Holder<SearchRecord> entry = getEntry(position);
        return entry.type;
    }

    /**
     * Only header rows, view type 1, are pinned.
     */
    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == 1;
    }

    /**
     * There is no bounds check, so a position outside items throws from the list's get.
     */
    public Holder<SearchRecord> getEntry(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder<SearchRecord> entry = getEntry(position);
        if (entry.type == 1) {
            return getSectionView(convertView, parent, entry);
        }
        return getContentView(convertView, parent, entry);
    }

    /**
     * The list recycles views per view type, so a convertView here was inflated from the section
     * layout.
     */
    private View getSectionView(View convertView, ViewGroup parent, Holder<SearchRecord> entry) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_history_list_section, parent, false);
        }

        TextView sectionTitleText = ViewFinder.find(convertView, R.id.section_title_text);
        sectionTitleText.setText(entry.label);
        TextHelper.applySectionStyle(sectionTitleText);

        TextView sectionStateText = ViewFinder.find(convertView, R.id.section_state_text);
        sectionStateText.setVisibility(View.GONE);

        return convertView;
    }

    private View getContentView(View convertView, ViewGroup parent, Holder<SearchRecord> entry) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_history_list_content, parent, false);
        }

        SearchRecord item = entry.value;
        // The chapter is looked up on every bind. When it comes back null, the title text is not
        // set on this bind.
        Chapter chapter = HistoryHelper.getChapterOfHistory(context, item);

        TextView contentTitleText = ViewFinder.find(convertView, R.id.content_title_text);
        TextView contentStateText = ViewFinder.find(convertView, R.id.content_state_text);
        // Status 2 shows a chapter-level reference with a read-over marker; for chapter 3 of a
        // book titled T the title is "T 3". Any other status adds the verse, giving "T 3:16" for
        // verse 16, and hides the marker.
        if (item.getStatus() == 2) {
            if (chapter != null) {
                if (chapter.getBook() != null) {
                    contentTitleText.setText(chapter.getBook().getLocalizedTitle()
                            + " " + chapter.getChapterNumber());
                } else {
                    // Without a book, only the chapter number is shown.
                    contentTitleText.setText(String.valueOf(chapter.getChapterNumber()));
                }
            }
            contentStateText.setVisibility(View.VISIBLE);
            contentStateText.setText("(" + context.getString(R.string.read_over) + ")");
        } else {
            if (chapter != null) {
                if (chapter.getBook() != null) {
                    contentTitleText.setText(chapter.getBook().getLocalizedTitle()
                            + " " + chapter.getChapterNumber() + ":" + item.getVerseNo());
                } else {
                    // Without a book the title is just chapter and verse, such as "3:16".
                    contentTitleText.setText(chapter.getChapterNumber() + ":" + item.getVerseNo());
                }
            }
            contentStateText.setVisibility(View.GONE);
        }

        TextView contentSubText = ViewFinder.find(convertView, R.id.content_sub_text);
        // The subtitle shows the record's keyword in both status cases.
        contentSubText.setText(item.getKeyword());

        return convertView;
    }
}
