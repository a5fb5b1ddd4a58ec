/*
 * Lists every book as a title row and highlights one selected book. The books are loaded once in
 * the constructor. setSelectedId stores the selected book id, and getView compares it with each
 * book's id to pick the row background. A new selection shows only after the view redraws, which
 * this class does not trigger.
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
import com.meldelin.bible.data.history.BibleQueryService;
import com.meldelin.lib.util.ThemeUtils;
import com.meldelin.lib.util.ViewUtils;
import com.meldelin.lib.widget.ViewFinder;

import java.util.List;

public class DownloadTitleAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<Book> books;

    private long selectedId;

    @Override
    public Object getItem(int position) {
        return getBook(position);
    }

    public DownloadTitleAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // Books are read once here, so later changes to the stored books are not seen by this
        // adapter.
        this.books = BibleQueryService.getAllBooks(context);
    }

    public void setSelectedId(long id) {
        selectedId = id;
    }

    @Override
    public int getCount() {
        return books == null ? 0 : books.size();
    }

    public Book getBook(int location) {
        return books.get(location);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int location, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.item_download_audio_title_list, parent, false);
        }

        Book book = getBook(location);
        TextView name = ViewFinder.find(view, R.id.name);
        TextView nameE = ViewFinder.find(view, R.id.name_e);

        name.setText(book.getLocalizedTitle());
        nameE.setText(book.getOtherTitle());

        // With no selection (id zero or below), the first row is highlighted. A selectedId of 12
        // highlights the book whose id is 12, and if no book matches, no row is highlighted. Both
        // branches set a background, so a recycled row never keeps an old highlight.
        if ((selectedId <= 0 && location == 0) || selectedId == book.getBookId().longValue()) {
            ViewUtils.setBackground(view, ThemeUtils.resolveAttr(context, R.attr.downloadAudioTitleSelectedBackground));
        } else {
            ViewUtils.setBackground(view, ThemeUtils.resolveAttr(context, R.attr.actionMenuBackground));
        }
        return view;
    }
}
