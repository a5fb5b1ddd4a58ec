/*
 * Maps Bookmark2 entities to the nine-column NOTES table through greenDAO's AbstractDao, with a
 * Long key in _id. Writes go through the two identical bindValues overloads at positions 1 to 9,
 * and reads go through the two readEntity overloads at offsets 0 to 8. Both pair getters and
 * setters with columns in the same order: bookmark id, user id, title, note, created and updated
 * times, color, tag and sync time. All nine columns are nullable, so each value is null-checked
 * both ways. After an insert, updateKeyAfterInsert copies SQLite's rowid into the bookmark id,
 * which getKey and hasKey then read.
 */
package com.meldelin.bible.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.meldelin.bible.data.entity.Bookmark2;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "NOTES".
*/
public class NotesDao extends AbstractDao<Bookmark2, Long> {

    public static final String TABLENAME = "NOTES";

    /**
     * Properties of entity Bookmark2, used for referencing column names.
    */
    public static class Properties {
        /**
         * Nine columns. Indexes 0 to 8 are the cursor offsets in readEntity and one less than the bind
         * positions 1 to 9, so any reorder must change all three places.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property chapterId = new Property(1, Long.class, "chapterId", false, "CHAPTER_ID");
        public final static Property snapshot = new Property(2, String.class, "snapshot", false, "SNAPSHOT");
        public final static Property content = new Property(3, String.class, "content", false, "CONTENT");
        public final static Property createTime = new Property(4, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property updateTime = new Property(5, Long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property state = new Property(6, Integer.class, "state", false, "STATE");
        public final static Property uid = new Property(7, String.class, "uid", false, "UID");
        public final static Property serverId = new Property(8, Long.class, "serverId", false, "SERVER_ID");
    }

    /**
     * The session is passed only to the base class; this DAO keeps no reference to it.
     */
    public NotesDao(DaoConfig config, UserDataDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists lets a repeated call succeed when NOTES already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"NOTES\" (" +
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
    protected final void bindValues(DatabaseStatement stmt, Bookmark2 entity) {
        // Bindings are cleared because the statement is reused. Each null field then stays unbound
        // and is stored as NULL.
        stmt.clearBindings();
 
        // A null bookmark id leaves _id NULL, so SQLite assigns the next rowid on insert.
        Long id = entity.getBookmarkId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // The user id is bound into CHAPTER_ID.
        Long chapterId = entity.getUserId();
        if (chapterId != null) {
            stmt.bindLong(2, chapterId);
        }
 
        // The title goes into SNAPSHOT and the note into CONTENT, at positions 3 and 4.
        String snapshot = entity.getTitle();
        if (snapshot != null) {
            stmt.bindString(3, snapshot);
        }
 
        String content = entity.getNote();
        if (content != null) {
            stmt.bindString(4, content);
        }
 
        // Created and updated times are Long values bound at positions 5 and 6; null leaves either
        // column NULL.
        Long createTime = entity.getCreatedAt();
        if (createTime != null) {
            stmt.bindLong(5, createTime);
        }
 
        Long updateTime = entity.getUpdatedAt();
        if (updateTime != null) {
            stmt.bindLong(6, updateTime);
        }
 
        // The color is unboxed and widened to long for STATE; for example, color 3 binds as 3L.
        Integer state = entity.getColor();
        if (state != null) {
            stmt.bindLong(7, state);
        }
 
        String uid = entity.getTag();
        if (uid != null) {
            stmt.bindString(8, uid);
        }
 
        // The sync time goes into SERVER_ID, the last column at position 9.
        Long serverId = entity.getSyncTime();
        if (serverId != null) {
            stmt.bindLong(9, serverId);
        }
    }

    /** Binds the entity's columns to a plain SQLite statement. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Bookmark2 entity) {
        // Must bind the same getters at the same positions as the DatabaseStatement overload
        // above.
        stmt.clearBindings();
 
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
            // The Integer is widened to long for binding and read back with getInt in readEntity.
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
    public Bookmark2 readEntity(Cursor cursor, int offset) {
        // Nine arguments in column order. Offset 0 reads the key from column 0, and a larger
        // offset shifts every column by the same amount.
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
    public void readEntity(Cursor cursor, Bookmark2 entity, int offset) {
        // Refills an existing bookmark in place, setter by setter. A NULL column sets the field to
        // null rather than leaving its old value.
        entity.setBookmarkId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNote(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreatedAt(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setUpdatedAt(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setColor(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setTag(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSyncTime(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
     }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
     
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at the offset, so the base class can get the key without
        // building the entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Bookmark2 entity, long rowId) {
        // Example: rowid 5 from the insert sets the bookmark id to 5 and is returned as the key.
        entity.setBookmarkId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Bookmark2 entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getBookmarkId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(Bookmark2 entity) {
        // Dereferences the entity, so the argument must be non-null. A null bookmark id means no
        // key has been assigned yet.
        return entity.getBookmarkId() != null;
    }
    
}
