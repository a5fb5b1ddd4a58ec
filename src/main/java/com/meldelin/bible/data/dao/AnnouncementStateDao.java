/*
 * Maps ANNOUNCEMENT_STATE rows to ReadingProgress objects and back for greenDAO. The write path
 * binds an entity's three values to statement parameters in column order. The read path rebuilds
 * or refills an entity from a cursor, starting at a given column offset. Properties, createTable,
 * both bindValues overloads and both readEntity overloads must agree on that one order. After an
 * insert, the row id is written back as the entity's key.
 */
package com.meldelin.bible.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.meldelin.bible.data.entity.ReadingProgress;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ANNOUNCEMENT_STATE", kept in ReadingProgress rows: chapterId holds the
 * announcement id and verse the state (0 pending, 1 opened, 2 closed).
*/
public class AnnouncementStateDao extends AbstractDao<ReadingProgress, Long> {

    public static final String TABLENAME = "ANNOUNCEMENT_STATE";

    /**
     * Properties of entity ReadingProgress, used for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 2 match bindValues parameters 1 to 3 and readEntity offsets +0 to +2, so
         * reordering one means reordering all of them.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property announcementId = new Property(1, Long.class, "announcementId", false, "ANNOUNCEMENT_ID");
        public final static Property state = new Property(2, Integer.class, "state", false, "STATE");
    }

    public AnnouncementStateDao(DaoConfig config, UserDataDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table already exists; with
        // false it fails on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ANNOUNCEMENT_STATE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ANNOUNCEMENT_ID\" INTEGER," + // 1: announcementId
                "\"STATE\" INTEGER);"); // 2: state
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ReadingProgress entity) {
        // Bindings are cleared first because a null value is skipped rather than bound. The
        // cleared slot then goes in as NULL instead of carrying over a previous entity's value.
        stmt.clearBindings();
 
        // Parameter indexes are 1-based while cursor offsets are 0-based: _id is parameter 1 but
        // offset + 0.
        Long id = entity.getBookId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long announcementId = entity.getChapterId();
        if (announcementId != null) {
            stmt.bindLong(2, announcementId);
        }
 
        Integer state = entity.getVerse();
        if (state != null) {
            stmt.bindLong(3, state);
        }
    }

    /**
     * Same binding for the platform SQLiteStatement; both overloads must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ReadingProgress entity) {
        stmt.clearBindings();
 
        Long id = entity.getBookId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long announcementId = entity.getChapterId();
        if (announcementId != null) {
            stmt.bindLong(2, announcementId);
        }
 
        Integer state = entity.getVerse();
        if (state != null) {
            stmt.bindLong(3, state);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets these columns start anywhere in the cursor, not only at column 0. A NULL _id
        // gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ReadingProgress readEntity(Cursor cursor, int offset) {
        // Arguments go in column order: id, announcement id, state. A NULL column stays null
        // instead of becoming 0.
        ReadingProgress entity = new ReadingProgress(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // announcementId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2) // state
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ReadingProgress entity, int offset) {
        entity.setBookId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setChapterId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setVerse(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ReadingProgress entity, long rowId) {
        // After inserting without an id, SQLite assigns the INTEGER PRIMARY KEY its row id, and
        // storing it back keeps the entity's key equal to the row. For example, the first row in
        // an empty table gets 1.
        entity.setBookId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ReadingProgress entity) {
        if(entity != null) {
            return entity.getBookId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this calls the entity directly, so a null entity is not accepted.
     */
    @Override
    public boolean hasKey(ReadingProgress entity) {
        return entity.getBookId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
