/*
 * Stores a per-announcement state in the user database using the ReadingProgress entity. The
 * announcement id goes in through setChapterId and the state through setVerse.
 * isAnnouncementPending reads back what saveAnnouncementState wrote.
 */
package com.meldelin.bible.data.history;

import android.content.Context;

import com.meldelin.bible.data.DaoManager;
import com.meldelin.bible.data.dao.AnnouncementStateDao;
import com.meldelin.bible.data.entity.ReadingProgress;

import java.util.List;

public class AnnouncementHelper {

    /**
     * Works as an upsert: the first save for an id inserts a row, and later saves update the first
     * matching row. It does nothing when no DAO is available.
     */
    public static void saveAnnouncementState(Context context, long id, int state) {
        AnnouncementStateDao dao = DaoManager.getAnnouncementStateDao(context);
        if (dao == null) {
            return;
        }

        List<ReadingProgress> items = dao.queryBuilder()
                .where(AnnouncementStateDao.Properties.announcementId.eq(id))
                .list();
        if (items == null || items.size() == 0) {
            ReadingProgress row = new ReadingProgress();
            row.setChapterId(id);
            row.setVerse(state);
            dao.insert(row);
        } else {
            ReadingProgress row = items.get(0);
            row.setVerse(state);
            dao.update(row);
        }
    }

    /**
     * Pending means no row, or a stored state of null or 0. A missing DAO and an id of 0 also
     * count as pending. For example, after saving state 1 this returns false.
     */
    public static boolean isAnnouncementPending(Context context, long id) {
        AnnouncementStateDao dao = DaoManager.getAnnouncementStateDao(context);
        if (dao == null || id == 0) {
            return true;
        }

        List<ReadingProgress> items = dao.queryBuilder()
                .where(AnnouncementStateDao.Properties.announcementId.eq(id))
                .list();
        if (items == null || items.size() == 0) {
            return true;
        } else {
            ReadingProgress row = items.get(0);
            Integer state = row.getVerse();
            return state == null || state == 0;
        }
    }
}
