/*
 * Maps Progress entities to the PLAY_HISTORY table in user.db for greenDAO. bindValues copies five
 * Progress getters into the five columns in order, and both readEntity methods reverse that
 * mapping from a cursor, so each getter and setter pair is tied to one column. The Long _id is the
 * key; when it is null SQLite assigns a row id, which updateKeyAfterInsert writes back through
 * setUserId.
 */
package com.meldelin.bible.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.meldelin.bible.data.entity.Progress;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PLAY_HISTORY": one row per played chapter with its position, the time it was
 * played and its duration (DURATION was added in schema version 6).
*/
public class PlayHistoryDao extends AbstractDao<Progress, Long> {

    public static final String TABLENAME = "PLAY_HISTORY";

    /**
     * Properties of entity Progress, used for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals fix the bind index (ordinal + 1) and read index (offset + ordinal); the order
         * must match the CREATE columns.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property chapterId = new Property(1, Long.class, "chapterId", false, "CHAPTER_ID");
        public final static Property position = new Property(2, Integer.class, "position", false, "POSITION");
        public final static Property playTime = new Property(3, Long.class, "playTime", false, "PLAY_TIME");
        public final static Property duration = new Property(4, Integer.class, "duration", false, "DURATION");
    }

    public PlayHistoryDao(DaoConfig config, UserDataDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS lets an existing table stay as it is instead of raising an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PLAY_HISTORY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CHAPTER_ID\" INTEGER," + // 1: chapterId
                "\"POSITION\" INTEGER," + // 2: position
                "\"PLAY_TIME\" INTEGER," + // 3: playTime
                "\"DURATION\" INTEGER);"); // 4: duration
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Progress entity) {
        // The reused statement is cleared so any null field stays NULL rather than keeping a
        // previous row's value.
        stmt.clearBindings();
 
        // getUserId carries the _id key; null lets SQLite choose the row id.
        Long id = entity.getUserId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Getters map to columns as getLastReadAt to CHAPTER_ID, getProgress to POSITION,
        // getTotalCount to PLAY_TIME and getStatus to DURATION; the readers call the matching
        // setters at the same ordinals, so each value returns to the field it came from.
        Long chapterId = entity.getLastReadAt();
        if (chapterId != null) {
            stmt.bindLong(2, chapterId);
        }
 
        Integer position = entity.getProgress();
        if (position != null) {
            stmt.bindLong(3, position);
        }
 
        Long playTime = entity.getTotalCount();
        if (playTime != null) {
            stmt.bindLong(4, playTime);
        }
 
        // A null status leaves DURATION, the fifth and last parameter, NULL.
        Integer duration = entity.getStatus();
        if (duration != null) {
            stmt.bindLong(5, duration);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Progress entity) {
        // Mirror of the DatabaseStatement overload for a raw SQLiteStatement; keep both in step.
        stmt.clearBindings();
 
        Long id = entity.getUserId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long chapterId = entity.getLastReadAt();
        if (chapterId != null) {
            stmt.bindLong(2, chapterId);
        }
 
        Integer position = entity.getProgress();
        if (position != null) {
            stmt.bindLong(3, position);
        }
 
        Long playTime = entity.getTotalCount();
        if (playTime != null) {
            stmt.bindLong(4, playTime);
        }
 
        Integer duration = entity.getStatus();
        if (duration != null) {
            stmt.bindLong(5, duration);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row slice; a NULL _id yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Progress readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the column ordinals, id through duration, and each NULL
        // becomes null.
        Progress entity = new Progress(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // chapterId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // position
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // playTime
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4) // duration
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Progress entity, int offset) {
        // Refreshes an existing Progress in place through the setters that match each column.
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLastReadAt(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setProgress(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setTotalCount(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setStatus(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Progress entity, long rowId) {
        // The row id goes back through setUserId, e.g. an entry inserted with a null id that got
        // row 7 then returns 7 from getUserId.
        entity.setUserId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Progress entity) {
        if(entity != null) {
            return entity.getUserId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Progress entity) {
        // save() updates when this is true and inserts otherwise.
        return entity.getUserId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets update() be used on play-history rows.
        return true;
    }
    
}
