/*
 * Keeps one reading-history record per chapter in the user database, holding the furthest verse
 * read and the time of the last visit. recordHistory does the insert-or-update, and findHistory is
 * the lookup shared by the other methods. The remaining methods list, clear or resolve records
 * back to chapters.
 */
package com.meldelin.bible.data.history;

import android.content.Context;

import com.meldelin.bible.data.BibleConverter;
import com.meldelin.bible.data.DaoManager;
import com.meldelin.bible.data.dao.ChapterDao;
import com.meldelin.bible.data.dao.HistoryDao;
import com.meldelin.bible.data.entity.Chapter;
import com.meldelin.bible.data.entity.SearchRecord;
import com.meldelin.bible.data.entity.Sentence;

import java.util.List;

public class HistoryHelper {

    /**
     * Returns all records, most recent first by the time column.
     */
    public static List<SearchRecord> getHistory(Context context) {
        HistoryDao dao = DaoManager.getHistoryDao(context);
        if (dao == null) {
            return null;
        }

        List<SearchRecord> histories = dao.queryBuilder()
                .orderDesc(HistoryDao.Properties.time)
                .list();
        return histories;
    }

    public static void clearHistory(Context context) {
        HistoryDao dao = DaoManager.getHistoryDao(context);
        if (dao == null) {
            return;
        }

        dao.deleteAll();
    }

    /**
     * Returns the single most recent record, or null when there are none or no DAO is available.
     */
    public static SearchRecord getLatestHistory(Context context) {
        HistoryDao dao = DaoManager.getHistoryDao(context);
        if (dao == null) {
            return null;
        }

        List<SearchRecord> histories = dao.queryBuilder()
                .orderDesc(HistoryDao.Properties.time)
                .limit(1)
                .list();
        if (histories != null && histories.size() > 0) {
            return histories.get(0);
        }

        return null;
    }

    /**
     * For an existing record, the verse number and text advance only when the new verse is at or
     * beyond the stored one, so reading verse 5 after verse 12 keeps 12. The time and status are
     * always updated. With no record, a new one from BibleConverter.toHistory is inserted.
     */
    public static void recordHistory(Context context, Sentence sentence, int status) {
        HistoryDao dao = DaoManager.getHistoryDao(context);
        if (dao == null) {
            return;
        }

        List<SearchRecord> histories = findHistory(context, sentence.getChapterId());
        if (histories != null && histories.size() > 0) {
            SearchRecord his = histories.get(0);
            if (sentence.getNumber() >= his.getVerseNo()) {
                his.setVerseNo(sentence.getNumber());
                his.setKeyword(BibleConverter.formatVerseText(sentence));
            }
            his.setCreateTime(System.currentTimeMillis());
            his.setStatus(status);
            dao.update(his);
        } else {
            SearchRecord his = BibleConverter.toHistory(sentence);
            his.setStatus(status);
            dao.insert(his);
        }
    }

    /**
     * Returns false both when no record exists and when the user database is unavailable.
     */
    public static boolean hasHistory(Context context, long chapterId) {
        List<SearchRecord> histories = HistoryHelper.findHistory(context, chapterId);
        return histories != null && histories.size() > 0;
    }

    public static List<SearchRecord> findHistory(Context context, long chapterId) {
        HistoryDao dao = DaoManager.getHistoryDao(context);
        if (dao == null) {
            return null;
        }

        List<SearchRecord> histories = dao.queryBuilder()
                .where(HistoryDao.Properties.chapterId.eq(chapterId))
                .list();
        return histories;
    }

    /**
     * A chapter id that is null or not positive gives null without a query.
     */
    public static Chapter getChapterOfHistory(Context context, SearchRecord history) {
        ChapterDao dao = DaoManager.getChapterDao(context);
        if (dao == null) {
            return null;
        }

        Long cId = history.getChapterId();
        if (cId != null && cId > 0) {
            return dao.load(cId);
        }

        return null;
    }
}
