/*
 * Lists the chapters of one book for the player and marks the chapter now playing.
 * setCurrentChapter looks up the chapter's book and hands it to setBook, which loads that book's
 * chapters. getView then compares each row's chapter id with the current chapter to pick the text
 * color and to show the playing animation. book, chapters and currentChapter are shared state read
 * by getView and getCurrentIndex.
 */
package com.meldelin.bible.media.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldelin.bible.R;
import com.meldelin.bible.data.entity.Book;
import com.meldelin.bible.data.entity.Chapter;
import com.meldelin.bible.data.history.BibleQueryService;
import com.meldelin.lib.util.ThemeUtils;
import com.meldelin.lib.widget.ViewFinder;

import java.util.List;

public class PlaylistAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private Book book;
    /**
     * After setBook this may belong to a different book than the one shown; then no row is marked
     * and getCurrentIndex gives -1.
     */
    private Chapter currentChapter;
    private List<Chapter> chapters;

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public Object getItem(int i) {
        return this.getChapter(i);
    }

    public PlaylistAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setCurrentChapter(Chapter chapter) {
        this.currentChapter = chapter;

        if (chapter == null) {
            // Clears the list but keeps book. chapters is only ever set non-null together with a
            // non-null book, and getView relies on that for the title.
            chapters = null;
        } else {
            // If the chapter's book is not found, this ends in setBook(null) and an empty list.
            Book book = BibleQueryService.getBookOfChapter(context, chapter.getChapterId());
            setBook(book);
        }
    }

    public void setBook(Book book) {
        this.book = book;
        if (book != null) {
            chapters = BibleQueryService.getChaptersOfBook(context, book.getBookId());
        } else {
            chapters = null;
        }
    }

    public Book getBook() {
        return book;
    }

    public Chapter getCurrentChapter() {
        return currentChapter;
    }

    public int getCurrentIndex() {
        // Gives -1 when nothing is loaded, when no chapter is current, or when the current chapter
        // is not in this book.
        if (chapters == null || currentChapter == null) return -1;

        for (int i = 0; i < chapters.size(); ++i) {
            if (chapters.get(i).getChapterId().equals(currentChapter.getChapterId())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        // Gives 0 when no book is loaded, so getView is not asked for rows.
        return chapters == null ? 0: chapters.size();
    }

    public Chapter getChapter(int position) {
        return chapters.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_player_playlist, parent, false);
        }

        Chapter chapter = getChapter(position);

        TextView titleText = ViewFinder.find(convertView, R.id.title_text);
        titleText.setText(book.getLocalizedTitle() + " " + context.getString(R.string.chapter_num, chapter.getChapterNumber()));

        ImageView playingAnimView = ViewFinder.find(convertView, R.id.playing_anim_view);

        int textColor;
        // Matching is by chapter id, not by object, so a chapter from a fresh query still matches.
        if (currentChapter != null
                && chapter.getChapterId() != null
                && chapter.getChapterId().equals(currentChapter.getChapterId())) {
            textColor = ThemeUtils.getAttrColor(context, R.attr.cardTextColor);
            playingAnimView.setVisibility(View.VISIBLE);
            Drawable drawable = playingAnimView.getDrawable();
            // Starts the frame animation of the playing icon; a drawable of any other type is
            // shown still.
            if (drawable != null && drawable instanceof AnimationDrawable) {
                ((AnimationDrawable) drawable).start();
            }
        } else {
            // Other rows use the secondary text color and hide the icon, which also resets a
            // recycled row that was marked before.
            textColor = ThemeUtils.getAttrColor(context, R.attr.cardTextSubColor);
            playingAnimView.setVisibility(View.GONE);
        }
        titleText.setTextColor(textColor);

        return convertView;
    }

}
