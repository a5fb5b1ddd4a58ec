/*
 * Spinner adapter over every book, loaded once when the adapter is built. Each row shows a book's
 * localized title, and indexOf maps a book back to its row by book id so a caller can preselect
 * it.
 */
package com.meldelin.bible.media.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldelin.bible.R;
import com.meldelin.bible.data.entity.Book;
import com.meldelin.bible.data.history.BibleQueryService;
import com.meldelin.lib.widget.ViewFinder;

import java.util.List;

public class ChapterSpinnerAdapter extends BaseAdapter {
    private List<Book> books;

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public Object getItem(int i) {
        return this.getBook(i);
    }

    public ChapterSpinnerAdapter(Context context) {
        // The list is loaded only here and is not refreshed later.
        books = BibleQueryService.getAllBooks(context);
    }

    public int indexOf(Book book) {
        if (books == null) return -1;

        // Matching uses equals on the book id, so a different Book object with the same id is
        // still found.
        if (book == null || book.getBookId() == null) return -1;

        for (int i = 0; i < books.size(); ++i) {
            if (book.getBookId().equals(books.get(i).getBookId())) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public int getCount() {
        // A null list shows an empty spinner, so getView and getBook, which would throw on null,
        // are not reached through the adapter.
        return books == null ? 0: books.size();
    }

    public Book getBook(int position) {
        return books.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.item_player_playlist_title_spinner, parent, false);
        }

        Book book = getBook(position);
        TextView text = ViewFinder.find(convertView, R.id.playlist_bible_name_text);
        text.setText(book.getLocalizedTitle());
        return convertView;
    }

}
