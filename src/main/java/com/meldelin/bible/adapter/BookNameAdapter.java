/*
 * Feeds a list of books to a list view, one row per book showing its localized title above its
 * other title. The adapter never calls notifyDataSetChanged itself, so a list passed to setBooks
 * appears only after the view is told to redraw.
 */
package com.meldelin.bible.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldelin.bible.R;
import com.meldelin.bible.data.entity.Book;
import com.meldelin.lib.widget.ViewFinder;

import java.util.List;

public class BookNameAdapter extends BaseAdapter {

    private List<Book> books;

    @Override
    public Object getItem(int position) {
        return getBook(position);
    }

    public List<Book> getBooks() {
        return books;
    }

    public void setBooks(List<Book> books) {
        this.books = books;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no rows until setBooks has been
        // given a list.
        return books == null ? 0 : books.size();
    }

    public Book getBook(int location) {
        // There is no bounds check, so location must lie below getCount and a list must already be
        // set.
        return books.get(location);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int location, View view, ViewGroup parent) {
        Context ctx = parent.getContext();
        if (view == null) {
            // Inflates only when no recycled row is offered; a recycled row is reused as is and
            // both of its texts are overwritten below, so no stale titles remain.
            view = LayoutInflater.from(ctx).inflate(R.layout.item_bible_name, parent, false);
        }
        Book book = getBook(location);
        TextView name = ViewFinder.find(view, R.id.name);
        TextView nameE = ViewFinder.find(view, R.id.name_e);
        name.setText(book.getLocalizedTitle());
        nameE.setText(book.getOtherTitle());
        return view;
    }
}
