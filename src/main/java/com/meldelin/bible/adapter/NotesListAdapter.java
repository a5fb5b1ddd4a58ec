/*
 * Flattens a list of notes into header rows and note rows for a pinned-section list view. setNotes
 * rebuilds the items list that getCount, getItemViewType and getView read, and the caller must
 * call notifyDataSetChanged afterwards. Header rows are pinned and show a date label. Note rows
 * show the note's chapter, resolved through NoteService, above the note's title and body.
 */
package com.meldelin.bible.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldelin.bible.R;
import com.meldelin.bible.data.entity.Bookmark2;
import com.meldelin.bible.data.entity.Chapter;
import com.meldelin.bible.data.entity.Holder;
import com.meldelin.bible.data.history.NoteService;
import com.meldelin.bible.helper.TextHelper;
import com.meldelin.lib.widget.ViewFinder;

import de.halfbit.pinnedsection.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

public class NotesListAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Each header holder shares its note with the content row right after it.
     */
    private List<Holder<Bookmark2>> items = new ArrayList<>();

    public NotesListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Clears items and rebuilds them. With sortType 0, notes are grouped by their formatted update
     * date. Any other sortType produces no headers and empty labels. A header is emitted whenever
     * a note's date differs from the previous note's, so notes must arrive sorted by update date:
     * dates A, B, B give H(A), A, H(B), B, B.
     */
    public void setNotes(List<Bookmark2> originItems, int sortType) {
        items.clear();
        // A null list counts as empty.
        int size = (originItems == null) ? 0 : originItems.size();
        for(int i=0; i<size; i++) {
            Bookmark2 item = originItems.get(i);

            String sectionTitle = "";
            boolean displayHeader = false;
            if (sortType == 0) {
                sectionTitle = TextHelper.formatDate(item.getUpdatedAt());
                if (i == 0) {
                    displayHeader = true;
                } else {
                    Bookmark2 prevItem = originItems.get(i-1);
                    String prevTitle = TextHelper.formatDate(prevItem.getUpdatedAt());
                    displayHeader = !(prevTitle.equals(sectionTitle));
                }
            }

            // Note that Header item is added before normal item
            if (displayHeader) {
                Holder<Bookmark2> header = new Holder<>();
                // Type 1 marks a header row and is returned as its view type; 0 marks a note row.
                header.type = 1;
                header.label = sectionTitle;
                header.value = item;
                items.add(header);
            }
            Holder<Bookmark2> entry = new Holder<>();
            entry.label = sectionTitle;
            entry.type = 0;
            entry.value = item;
            items.add(entry);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The holder's type, 0 or 1, is returned directly and must stay below getViewTypeCount.
        Holder<Bookmark2> info = getEntry(position);
        return info.type;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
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
        // The position is used as the id, so ids are not stable across setNotes calls.
        return position;
    }

    /**
     * Only header rows, view type 1, are pinned.
     */
    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == 1;
    }

    /**
     * Out-of-range positions throw from the list's get.
     */
    public Holder<Bookmark2> getEntry(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder<Bookmark2> bookmark = getEntry(position);
        if (bookmark.type == 1) {
            return getSectionView(convertView, parent, bookmark);
        }
        return getContentView(convertView, parent, bookmark);
    }

    /**
     * Recycled views here are always of the header type, because the list recycles per view type.
     */
    private View getSectionView(View convertView, ViewGroup parent, Holder<Bookmark2> bookmark) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_notes_list_section, parent, false);
        }
        TextView sectionTitleText = ViewFinder.find(convertView, R.id.section_title_text);
        sectionTitleText.setText(bookmark.label);
        TextHelper.applySectionStyle(sectionTitleText);

        TextView sectionStateText = ViewFinder.find(convertView, R.id.section_state_text);
        sectionStateText.setVisibility(View.GONE);
        return convertView;
    }

    private View getContentView(View convertView, ViewGroup parent, Holder<Bookmark2> bookmark) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_notes_list_content, parent, false);
        }
        // Load bookmark
        Bookmark2 item = bookmark.value;
        // Get source chapter of the note.
        Chapter chapter = NoteService.getChapterOfNote(context, item);

        // Set chapter title.
        TextView contentTitleText = ViewFinder.find(convertView, R.id.content_title_text);
        // A missing chapter or book clears the title, so a recycled row never shows a previous
        // note's chapter. For chapter 5 of book T the title is "T 5".
        if (chapter != null && chapter.getBook() != null) {
            contentTitleText.setText(chapter.getBook().getLocalizedTitle()
                    + " " + chapter.getChapterNumber());
        } else {
            contentTitleText.setText("");
        }

        // Set notes title.
        TextView contentSubText = ViewFinder.find(convertView, R.id.content_sub_text);
        // The title and note text are set on every bind, which overwrites recycled content.
        contentSubText.setText(item.getTitle());

        // Set notes.
        TextView contentNotesText = ViewFinder.find(convertView, R.id.content_notes_text);
        contentNotesText.setText(item.getNote());

        return convertView;
    }
}
