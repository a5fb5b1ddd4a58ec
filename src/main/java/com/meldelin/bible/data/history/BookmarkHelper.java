/*
 * Manages verse bookmarks in the user database, keyed by chapter id and verse number. findBookmark
 * acts as the duplicate check, so addBookmark stores at most one bookmark per verse. Each bookmark
 * keeps the verse text formatted in the show mode active when it was saved.
 */
package com.meldelin.bible.data.history;

import android.content.Context;

import com.meldelin.bible.data.BibleConverter;
import com.meldelin.bible.data.DaoManager;
import com.meldelin.bible.data.dao.BookmarkDao;
import com.meldelin.bible.data.dao.ChapterDao;
import com.meldelin.bible.data.entity.Bookmark;
import com.meldelin.bible.data.entity.Chapter;
import com.meldelin.bible.data.entity.Sentence;


import java.util.List;

public class BookmarkHelper {

    /**
     * Returns 1 only when the verse is already bookmarked. It returns 0 both after inserting and
     * when no DAO is available, so 0 does not confirm that a write happened.
     */
    public static int addBookmark(Context context, Sentence sentence) {
        BookmarkDao dao = DaoManager.getBookmarkDao(context);
        if (dao == null) {
            return 0;
        }

        Bookmark exist = findBookmark(context, sentence);
        if (exist == null) {
            Bookmark bookmark = new Bookmark();
            bookmark.setChapterId(sentence.getChapterId());
            bookmark.setCreateTime(System.currentTimeMillis());
            bookmark.setVerseNo(sentence.getNumber());
            bookmark.setText(BibleConverter.formatVerseText(sentence));
            // New bookmarks start with status 0. createTime and updateTime come from two separate
            // clock reads, so they can differ slightly.
            bookmark.setStatus(0);
            bookmark.setUpdateTime(System.currentTimeMillis());
            dao.insert(bookmark);

            return 0;
        }

        return 1;
    }

    /**
     * Matches on the chapter id and the verse's number in the sentenceNum column. A null sentence
     * or a missing DAO gives null, and the first of any duplicates wins.
     */
    public static Bookmark findBookmark(Context context, Sentence sentence) {
        if (sentence == null) {
            return null;
        }

        BookmarkDao dao = DaoManager.getBookmarkDao(context);
        if (dao == null) {
            return null;
        }

        List<Bookmark> list = dao.queryBuilder()
                .where(BookmarkDao.Properties.chapterId.eq(sentence.getChapterId()),
                        BookmarkDao.Properties.sentenceNum.eq(sentence.getNumber()))
                .list();
        if (list != null && !list.isEmpty()) {
            return list.get(0);
        }

        return null;
    }

    public static Chapter getBookmarkChapter(Context context, Bookmark bookmark) {
        ChapterDao dao = DaoManager.getChapterDao(context);
        if (dao == null) {
            return null;
        }

        return dao.load(bookmark.getChapterId());
    }

    public static void clearBookmarks(Context context) {
        BookmarkDao dao = DaoManager.getBookmarkDao(context);
        if (dao == null) {
            return;
        }

        dao.deleteAll();
    }

    /**
     * A chapterId of zero or less lists every bookmark, while a positive value limits the list to
     * that chapter. Both lists put the most recently updated bookmark first.
     */
    public static List<Bookmark> getBookmarks(Context context, long chapterId) {
        BookmarkDao dao = DaoManager.getBookmarkDao(context);
        if (dao == null) {
            return null;
        }

        if (chapterId <= 0) {
            List<Bookmark> bookmarks = dao.queryBuilder()
                    .orderDesc(BookmarkDao.Properties.updateTime)
                    .list();
            return bookmarks;
        } else {
            List<Bookmark> bookmarks = dao.queryBuilder()
                    .where(BookmarkDao.Properties.chapterId.eq(chapterId))
                    .orderDesc(BookmarkDao.Properties.updateTime)
                    .list();
            return bookmarks;
        }
    }

    /**
     * Deletes by the entity's key. A null bookmark or a missing DAO does nothing.
     */
    public static void removeBookmark(Context context, Bookmark bookmark) {
        if (bookmark == null) {
            return;
        }

        BookmarkDao dao = DaoManager.getBookmarkDao(context);
        if (dao == null) {
            return;
        }

        dao.delete(bookmark);
    }
}
