/*
 * Shows search results in pages: a result whose flags is 0 becomes a note row with its book title
 * and chapter, title and snippet, and any other result gets a placeholder row. setNotes replaces
 * the list and addNotes appends a further page. getItemViewType and getView branch on the same
 * flags test, so recycling always hands each kind of row its own layout.
 */
package com.meldelin.bible.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldelin.bible.R;
import com.meldelin.bible.data.model.SearchResult;
import com.meldelin.bible.data.entity.Book;
import com.meldelin.bible.data.history.BibleQueryService;
import com.meldelin.lib.widget.ViewFinder;

import java.util.List;

public class FeedNotesAdapter extends BaseAdapter {

	private final LayoutInflater inflater;

	private List<SearchResult> notes;
	private Context context;

	@Override
	public Object getItem(int position) {
		return getNote(position);
	}

	public FeedNotesAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	public void setNotes(List<SearchResult> notes) {
		this.notes = notes;
	}

	/**
	 * When no list is held yet, the given list itself becomes the backing list, and later pages
	 * are appended into it, so it must support addAll. A null page is ignored once a list exists;
	 * setNotes(null) followed by addNotes(page) makes page the list.
	 */
	public void addNotes(List<SearchResult> notes) {
		if (this.notes == null) {
			this.notes = notes;
		} else if (notes != null) {
			this.notes.addAll(notes);
		}
	}

	@Override
	public int getCount() {
		return notes == null ? 0 : notes.size();
	}

	public SearchResult getNote(int position) {
		return notes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Any nonzero flags value maps to 1, which keeps every type below the count of 2.
        return (getNote(position).flags == 0) ? 0 : 1;
    }

    @Override
	public View getView(int location, View view, ViewGroup parent) {
		SearchResult node = getNote(location);
        return (node.flags == 0) ? bindNote(view, parent, node) : inflateUnknown(view, parent);
	}

	private View bindNote(View view, ViewGroup parent, SearchResult node) {
		View convertView = view;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_feed_list_notes_text, parent, false);
		}

        TextView title = ViewFinder.find(convertView, R.id.content_title_text);
        // The book is looked up by the result's bookId; when no book is found the title is
        // cleared so a recycled row does not show stale text.
        final Book book = BibleQueryService.getBook(context, node.bookId);
        if (book != null) {
            title.setText(book.getLocalizedTitle() + " " + node.chapterNumber);
        } else {
            title.setText("");
        }

        TextView content = ViewFinder.find(convertView, R.id.content_sub_text);
        content.setText(node.title);

        TextView notes = ViewFinder.find(convertView, R.id.content_notes_text);
        notes.setText(node.snippet);
		return convertView;
	}

	private View inflateUnknown(View view, ViewGroup parent) {
		// The placeholder has nothing to bind, so a recycled view is returned unchanged.
		return view != null ?
				view :
                inflater.inflate(R.layout.item_feed_list_unknown, parent, false);
	}
}
