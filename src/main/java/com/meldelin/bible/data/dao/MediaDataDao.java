/*
 * Maps Attachment entities to the five-column MEDIA_DATA table through greenDAO's AbstractDao,
 * keyed by a Long in _id. The entity's getters feed the columns in order: timestamp to _id, size
 * to CHAPTER_ID, name to TYPE, path to URL and mime type to LRC. readEntity and the setters
 * reverse that pairing. Every column is nullable, and each value is null-checked on write and on
 * read.
 */
package com.meldelin.bible.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.meldelin.bible.data.entity.Attachment;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MEDIA_DATA".
*/
public class MediaDataDao extends AbstractDao<Attachment, Long> {

    public static final String TABLENAME = "MEDIA_DATA";

    /**
     * Properties of entity Attachment, used for referencing column names.
    */
    public static class Properties {
        /**
         * Indexes 0 to 4 match the cursor offsets in readEntity; bind positions run 1 to 5 in the same
         * order.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property chapterId = new Property(1, Long.class, "chapterId", false, "CHAPTER_ID");
        public final static Property type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property url = new Property(3, String.class, "url", false, "URL");
        public final static Property lrc = new Property(4, String.class, "lrc", false, "LRC");
    }

    /**
     * The session goes only to the base class; this DAO keeps no reference to it.
     */
    public MediaDataDao(DaoConfig config, UserDataDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists lets a repeated call succeed when MEDIA_DATA already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MEDIA_DATA\" (" +
        		"\"_id\" INTEGER PRIMARY KEY ," + // 0: id
        		"\"CHAPTER_ID\" INTEGER," + // 1: chapterId
        		"\"TYPE\" TEXT," + // 2: type
        		"\"URL\" TEXT," + // 3: url
        		"\"LRC\" TEXT);"); // 4: lrc
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Attachment entity) {
        // Bindings are cleared because the statement is reused, so a null field becomes NULL
        // instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        // The timestamp is the _id key. When it is null, SQLite assigns a rowid, which
        // updateKeyAfterInsert stores back through setTimestamp.
        Long id = entity.getTimestamp();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // The Long size is bound as an integer into CHAPTER_ID.
        Long chapterId = entity.getSize();
        if (chapterId != null) {
            stmt.bindLong(2, chapterId);
        }
 
        String type = entity.getName();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        String url = entity.getPath();
        if (url != null) {
            stmt.bindString(4, url);
        }
 
        // The mime type is stored as TEXT in the LRC column.
        String lrc = entity.getMimeType();
        if (lrc != null) {
            stmt.bindString(5, lrc);
        }
    }

    /** Binds the entity's columns to a plain SQLite statement. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Attachment entity) {
        // Must bind the same getters at the same positions as the DatabaseStatement overload
        // above.
        stmt.clearBindings();
 
        // The value bound at position 1 is the _id key, and the same getter is used as the key in
        // getKey and hasKey.
        Long id = entity.getTimestamp();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long chapterId = entity.getSize();
        if (chapterId != null) {
            stmt.bindLong(2, chapterId);
        }
 
        String type = entity.getName();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        String url = entity.getPath();
        if (url != null) {
            stmt.bindString(4, url);
        }
 
        String lrc = entity.getMimeType();
        if (lrc != null) {
            stmt.bindString(5, lrc);
        }
    }

    /** Builds an entity from the row at the given column offset. */
    @Override
    public Attachment readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order 0 to 4, so the constructor receives timestamp, size,
        // name, path and mime type in that order.
        Attachment entity = new Attachment(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // chapterId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // url
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // lrc
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Attachment entity, int offset) {
        // Refills an existing attachment in place. A NULL column sets the matching field to null.
        entity.setTimestamp(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSize(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMimeType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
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
    protected final Long updateKeyAfterInsert(Attachment entity, long rowId) {
        // Example: rowid 12 from the insert becomes the attachment's timestamp and is returned as
        // its key.
        entity.setTimestamp(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Attachment entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getTimestamp();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(Attachment entity) {
        // Dereferences the entity, so the argument must be non-null.
        return entity.getTimestamp() != null;
    }
    
}
