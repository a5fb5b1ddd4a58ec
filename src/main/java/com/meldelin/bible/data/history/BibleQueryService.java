/*
 * Runs queries over the bible database for books, chapters, verses and explanations, and also
 * handles verse updates and keyword search. Each method gets its DAO from DaoManager and returns
 * null when the database is unavailable, which callers must tell apart from an empty list meaning
 * no match. Next and previous chapters are found by adding or subtracting one from the chapter id.
 */
package com.meldelin.bible.data.history;

import android.content.Context;

import com.meldelin.bible.data.DaoManager;
import com.meldelin.bible.data.dao.BibleDao;
import com.meldelin.bible.data.dao.ChapterDao;
import com.meldelin.bible.data.dao.ExplanationDao;
import com.meldelin.bible.data.dao.SentenceDao;
import com.meldelin.bible.data.entity.Book;
import com.meldelin.bible.data.entity.Chapter;
import com.meldelin.bible.data.entity.Commentary;
import com.meldelin.bible.data.entity.Sentence;
import com.meldelin.bible.helper.AppPreferences;

import org.greenrobot.greendao.Property;

import java.util.List;

public class BibleQueryService {

    public static Book getBook(Context context, long bookId) {
        BibleDao dao = DaoManager.getBibleDao(context);
        if (dao == null) {
            return null;
        }

        Book book = dao.load(bookId);
        return book;
    }

    /**
     * Loads the chapter by its primary key and returns the book attached to it.
     */
    public static Book getBookOfChapter(Context context, long chapterId) {
        ChapterDao dao = DaoManager.getChapterDao(context);
        if (dao == null) {
            return null;
        }

        Chapter chapter = dao.load(chapterId);
        return chapter.getBook();
    }

    public static List<Book> getAllBooks(Context context) {
        BibleDao dao = DaoManager.getBibleDao(context);
        if (dao == null) {
            return null;
        }

        List<Book> books = dao.loadAll();
        return books;
    }

    /**
     * The type is matched exactly, and no ORDER BY is added, so rows come back in whatever order
     * SQLite returns them.
     */
    public static List<Book> getBooksByType(Context context, int type) {
        BibleDao dao = DaoManager.getBibleDao(context);
        if (dao == null) {
            return null;
        }

        List<Book> books = dao.queryBuilder()
                .where(BibleDao.Properties.type.eq(type))
                .list();
        return books;
    }

    /**
     * Filters chapters on bibleId and sorts them ascending by chapterNum, so the list reads in
     * chapter order.
     */
    public static List<Chapter> getChaptersOfBook(Context context, long bookId) {
        ChapterDao dao = DaoManager.getChapterDao(context);
        if (dao == null) {
            return null;
        }

        List<Chapter> chapters = dao.queryBuilder()
                .where(ChapterDao.Properties.bibleId.eq(bookId))
                .orderAsc(ChapterDao.Properties.chapterNum)
                .list();
        return chapters;
    }

    public static Chapter getChapter(Context context, long chapterId) {
        ChapterDao dao = DaoManager.getChapterDao(context);
        if (dao == null) {
            return null;
        }

        Chapter chapter = dao.load(chapterId);
        return chapter;
    }

    /**
     * Both conditions must hold. The first matching row is returned, any further duplicates are
     * ignored, and null is returned when nothing matches.
     */
    public static Chapter getChapterByNumber(Context context, long bookId, int chapterNo) {
        ChapterDao dao = DaoManager.getChapterDao(context);
        if (dao == null) {
            return null;
        }

        List<Chapter> chapters = dao.queryBuilder()
                .where(ChapterDao.Properties.bibleId.eq(bookId),
                        ChapterDao.Properties.chapterNum.eq(chapterNo))
                .list();
        if (chapters != null && chapters.size() != 0) {
            return chapters.get(0);
        }

        return null;
    }

    /**
     * The step is made on the chapter id, not within a book. For example, id 50 loads id 51, which
     * may belong to another book. When no row has that id, load returns null.
     */
    public static Chapter getNextChapter(Context context, Chapter chapter) {
        if (chapter == null) {
            return null;
        }

        ChapterDao dao = DaoManager.getChapterDao(context);
        if (dao == null) {
            return null;
        }

        Chapter nextChapter = dao.load(chapter.getChapterId() + 1);
        return nextChapter;
    }

    public static Chapter getPreviousChapter(Context context, Chapter chapter) {
        if (chapter == null) {
            return null;
        }

        ChapterDao dao = DaoManager.getChapterDao(context);
        if (dao == null) {
            return null;
        }

        // Any failure in the load is caught and turned into null. For id 1 this asks for id 0.
        long id = chapter.getChapterId() - 1;
        try {
            Chapter previousChapter = dao.load(id);
            return previousChapter;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Takes the first row with no ordering applied. Returns null when the chapter table is empty.
     */
    public static Chapter getFirstChapter(Context context) {
        ChapterDao dao = DaoManager.getChapterDao(context);
        if (dao == null) {
            return null;
        }

        List<Chapter> chapters = dao.queryBuilder()
                .limit(1)
                .list();
        if (chapters != null && !chapters.isEmpty()) {
            return chapters.get(0);
        }

        return null;
    }

    /**
     * Works like getFirstChapter but over verses: one unordered row.
     */
    public static Sentence getFirstSentence(Context context) {
        SentenceDao sDao = DaoManager.getSentenceDao(context);
        if (sDao == null) {
            return null;
        }

        List<Sentence> verses = sDao.queryBuilder()
                .limit(1)
                .list();
        return verses.get(0);
    }

    /**
     * Returns the verses with the chapter's id, ascending by sentenceNum.
     */
    public static List<Sentence> getSentencesOfChapter(Context context, Chapter chapter) {
        SentenceDao sDao = DaoManager.getSentenceDao(context);
        if (sDao == null) {
            return null;
        }

        List<Sentence> verses = sDao.queryBuilder()
                .where(SentenceDao.Properties.chapterId.eq(chapter.getChapterId()))
                .orderAsc(SentenceDao.Properties.sentenceNum)
                .list();
        return verses;
    }

    /**
     * A null chapter gives null. Otherwise it returns the first verse matching both the chapter id
     * and the verse number, or null when none matches.
     */
    public static Sentence getSentence(Context context, Chapter chapter, int sentenceNo) {
        if (chapter == null) {
            return null;
        }

        SentenceDao sDao = DaoManager.getSentenceDao(context);
        if (sDao == null) {
            return null;
        }

        List<Sentence> list = sDao.queryBuilder()
                .where(SentenceDao.Properties.chapterId.eq(chapter.getChapterId()),
                        SentenceDao.Properties.sentenceNum.eq(sentenceNo))
                .list();
        if (list != null && !list.isEmpty()) {
            return list.get(0);
        }

        return null;
    }

    /**
     * Returns explanations keyed by the chapter's id, with no ordering applied.
     */
    public static List<Commentary> getExplanations(Context context, Chapter chapter) {
        ExplanationDao eDao = DaoManager.getExplanationDao(context);
        if (eDao == null) {
            return null;
        }

        List<Commentary> explanations = eDao.queryBuilder()
                .where(ExplanationDao.Properties.chapterId.eq(chapter.getChapterId()))
                .list();
        return explanations;
    }

    /**
     * Update errors are printed and swallowed, so the caller gets no signal that a write failed.
     * This can happen, for example, when DaoManager fell back to a readable handle.
     */
    public static void updateSentence(Context context, Sentence sentence) {
        SentenceDao sDao = DaoManager.getSentenceDao(context);
        if (sDao == null) {
            return;
        }
        try {
            sDao.update(sentence);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The Chinese column is always HHB. The English column is NIV only when the preference equals
     * "niv", and KJV otherwise. The keyword is wrapped in % on both sides for a substring match.
     * start and count page through the results: with 20 per page, start 20 returns the second
     * page.
     */
    public static List<Sentence> searchSentences(Context context, String keyword, int start, int count) {
        SentenceDao sDao = DaoManager.getSentenceDao(context);
        if (sDao == null) {
            return null;
        }

        String version = AppPreferences.getEnglishBibleVersion();
        Property chineseProp = SentenceDao.Properties.sentenceHHB;
        Property englishProp = "niv".equals(version)
                ? SentenceDao.Properties.sentenceNIV
                : SentenceDao.Properties.sentenceKJV;
        // Matches the keyword in either the Chinese or the English text
        return sDao.queryBuilder()
                .whereOr(chineseProp.like("%" + keyword + "%"),
                        englishProp.like("%" + keyword + "%"))
                .offset(start)
                .limit(count)
                .list();
    }
}
