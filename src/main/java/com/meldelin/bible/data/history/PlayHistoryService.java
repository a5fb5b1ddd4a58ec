/*
 * Static helpers for playback records kept per chapter in the play-history table; each returns
 * null or does nothing when DaoManager yields no DAO. The latest record comes from ordering by
 * playTime, and saving looks up the chapter's existing row before choosing between update and
 * insert.
 */
package com.meldelin.bible.data.history;

import android.content.Context;

import com.meldelin.bible.data.DaoManager;
import com.meldelin.bible.data.dao.PlayHistoryDao;
import com.meldelin.bible.data.entity.Chapter;
import com.meldelin.bible.data.entity.Progress;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class PlayHistoryService {

    public static Progress getLastPlayed(Context context) {
        PlayHistoryDao playHistoryDao = DaoManager.getPlayHistoryDao(context);
        if (playHistoryDao == null) {
            return null;
        }
        QueryBuilder<Progress> queryBuilder = playHistoryDao.queryBuilder();
        // Newest playTime first, limited to one row; null when the table is empty.
        List<Progress> progress = queryBuilder.orderDesc(PlayHistoryDao.Properties.playTime)
                .limit(1).list();
        if (progress != null && !progress.isEmpty()) {
            return progress.get(0);
        }
        return null;
    }

    /**
     * Ignored when chapter is null, duration is below 1 or progress is negative. Reuses the
     * chapter's existing row if one exists, so each chapter keeps at most one record.
     */
    public static void savePlayPosition(Context context, Chapter chapter, int duration, int progress) {
        PlayHistoryDao playHistoryDao = DaoManager.getPlayHistoryDao(context);
        if (playHistoryDao == null || chapter == null || duration <= 0 || progress < 0) {
            return;
        }
        // 先查一下之前的记录
        QueryBuilder<Progress> queryBuilder = playHistoryDao.queryBuilder();
        List<Progress> oldProgress = queryBuilder
                .where(PlayHistoryDao.Properties.chapterId.eq(chapter.getChapterId()))
                .limit(1)
                .list();
        Progress newProgress;
        if (oldProgress != null && oldProgress.size() > 0) {
            newProgress = oldProgress.get(0);
        } else {
            newProgress = new Progress();
            // Only a new record gets the chapter id, through setLastReadAt; an existing one keeps
            // what it already holds.
            newProgress.setLastReadAt(chapter.getChapterId());
        }
        // Every save overwrites these three values, passing the current time in milliseconds to
        // setTotalCount.
        newProgress.setStatus(duration);
        newProgress.setProgress(progress);
        newProgress.setTotalCount(System.currentTimeMillis());
        // A record counts as already stored when getUserId returns a non-zero value; null or 0
        // takes the insert path.
        if (newProgress.getUserId() != null && newProgress.getUserId() != 0) {
            playHistoryDao.update(newProgress);
        } else {
            playHistoryDao.insert(newProgress);
        }
    }

    public static Progress getPlaybackRecord(Context context, Chapter chapter) {
        PlayHistoryDao playHistoryDao = DaoManager.getPlayHistoryDao(context);
        if (playHistoryDao == null || chapter == null) {
            return null;
        }
        // Same chapter lookup as savePlayPosition; null for a null chapter or when no row exists.
        List<Progress> progress = playHistoryDao.queryBuilder()
                .where(PlayHistoryDao.Properties.chapterId.eq(chapter.getChapterId()))
                .limit(1)
                .list();
        if (progress != null && progress.size() > 0) {
            return progress.get(0);
        }
        return null;
    }

}
