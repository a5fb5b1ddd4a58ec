package com.meldelin.bible.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.meldelin.bible.data.entity.Bookmark2;

import org.greenrobot.a.g;

/**
 * DAO for table "NOTES".
*/
public class NotesDao extends org.greenrobot.a.a_2<Bookmark2, Long> {

    /**
     * Table name repeated in the createTable SQL; both must change together.
     */
    public static final String TABLENAME = "NOTES";

    /**
     * Properties of entity Bookmark2, used for referencing column names.
    */
    public static class Properties {
        /**
         * Nine columns. Indexes 0 to 8 are the cursor offsets in d and one less than the bind
         * positions 1 to 9, so any reorder must change all three places.
         */
        public final static g id = new g(0, Long.class, "id", true, "_id");
        public final static g chapterId = new g(1, Long.class, "chapterId", false, "CHAPTER_ID");
        public final static g snapshot = new g(2, String.class, "snapshot", false, "SNAPSHOT");
        public final static g content = new g(3, String.class, "content", false, "CONTENT");
        public final static g createTime = new g(4, Long.class, "createTime", false, "CREATE_TIME");
        public final static g updateTime = new g(5, Long.class, "updateTime", false, "UPDATE_TIME");
        public final static g state = new g(6, Integer.class, "state", false, "STATE");
        public final static g uid = new g(7, String.class, "uid", false, "UID");
        public final static g serverId = new g(8, Long.class, "serverId", false, "SERVER_ID");
    }

    public NotesDao(org.greenrobot.a.c.a_2 config, UserDataDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.a.a.a_2 db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when ifNotExists is true; without it, creating an existing
        // table fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only _id is constrained. Every other column is nullable, so partly filled rows are
        // accepted.
        db.a("CREATE TABLE " + constraint + "\"NOTES\" (" +
        		"\"_id\" INTEGER PRIMARY KEY ," + // 0: id
        		"\"CHAPTER_ID\" INTEGER," + // 1: chapterId
        		"\"SNAPSHOT\" TEXT," + // 2: snapshot
        		"\"CONTENT\" TEXT," + // 3: content
        		"\"CREATE_TIME\" INTEGER," + // 4: createTime
        		"\"UPDATE_TIME\" INTEGER," + // 5: updateTime
        		"\"STATE\" INTEGER," + // 6: state
        		"\"UID\" TEXT," + // 7: uid
        		"\"SERVER_ID\" INTEGER);"); // 8: serverId
    }

    /** @inheritdoc */
    @Override
    protected final void a(org.greenrobot.a.a.c stmt, Bookmark2 entity) {
        stmt.c();
 
        Long id = entity.getBookmarkId();
        if (id != null) {
            stmt.a(1, id);
        }
 
        Long chapterId = entity.getUserId();
        if (chapterId != null) {
            stmt.a(2, chapterId);
        }
 
        String snapshot = entity.getTitle();
        if (snapshot != null) {
            stmt.a(3, snapshot);
        }
 
        String content = entity.getNote();
        if (content != null) {
            stmt.a(4, content);
        }
 
        Long createTime = entity.getCreatedAt();
        if (createTime != null) {
            stmt.a(5, createTime);
        }
 
        Long updateTime = entity.getUpdatedAt();
        if (updateTime != null) {
            stmt.a(6, updateTime);
        }
 
        Integer state = entity.getColor();
        if (state != null) {
            stmt.a(7, state);
        }
 
        String uid = entity.getTag();
        if (uid != null) {
            stmt.a(8, uid);
        }
 
        Long serverId = entity.getSyncTime();
        if (serverId != null) {
            stmt.a(9, serverId);
        }
    }

    /** Binds the entity's columns to a plain SQLite statement. */
    @Override
    protected final void a(SQLiteStatement stmt, Bookmark2 entity) {
        // Clears first because all nine binds are conditional. Without it, a reused statement
        // would carry the previous entity's values into the null fields.
        stmt.clearBindings();
 
        // Position 1 is the _id key. Binding a non-null value inserts with that id; leaving it
        // null lets SQLite assign one.
        Long id = entity.getBookmarkId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long chapterId = entity.getUserId();
        if (chapterId != null) {
            stmt.bindLong(2, chapterId);
        }
 
        String snapshot = entity.getTitle();
        if (snapshot != null) {
            stmt.bindString(3, snapshot);
        }
 
        String content = entity.getNote();
        if (content != null) {
            stmt.bindString(4, content);
        }
 
        Long createTime = entity.getCreatedAt();
        if (createTime != null) {
            stmt.bindLong(5, createTime);
        }
 
        Long updateTime = entity.getUpdatedAt();
        if (updateTime != null) {
            stmt.bindLong(6, updateTime);
        }
 
        Integer state = entity.getColor();
        if (state != null) {
            // The Integer is widened to long for binding and read back with getInt in d.
            stmt.bindLong(7, state);
        }
 
        String uid = entity.getTag();
        if (uid != null) {
            stmt.bindString(8, uid);
        }
 
        Long serverId = entity.getSyncTime();
        if (serverId != null) {
            stmt.bindLong(9, serverId);
        }
    }

    /** Builds an entity from the row at the given column offset. */
    @Override
    public Bookmark2 d(Cursor cursor, int offset) {
        // Nine arguments in column order, each null-checked so NULL columns come back as null
        // rather than 0 or an empty string.
        Bookmark2 entity = new Bookmark2(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // chapterId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // snapshot
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // content
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // createTime
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // updateTime
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // state
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // uid
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8) // serverId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public Long c(Cursor cursor, int offset) {
        // Reads the key from the first column. A NULL _id gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
    
    /** @inheritdoc */
    @Override
    protected final Long a(Bookmark2 entity, long rowId) {
        // Writes the row id SQLite assigned into the entity, so later updates and deletes by key
        // reach this row.
        entity.setBookmarkId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long b(Bookmark2 entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getBookmarkId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean a(Bookmark2 entity) {
        // A null id means the entity has not been stored yet.
        return entity.getBookmarkId() != null;
    }
    
}
