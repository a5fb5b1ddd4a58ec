/*
 * Maps KeyValueEntry objects to the three-column KV table through greenDAO's AbstractDao, using
 * the entry's String key as the primary key. The bindValues overloads write key, value and update
 * time at positions 1 to 3, and readEntity and readKey read them back at offsets 0 to 2. Because
 * the key is TEXT rather than an integer rowid alias, the entity's key is not replaced after an
 * insert, so the caller must set it before writing.
 */
package com.meldelin.bible.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.meldelin.bible.data.entity.KeyValueEntry;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "KV".
*/
public class KVDao extends AbstractDao<KeyValueEntry, String> {

    public static final String TABLENAME = "KV";

    /**
     * Properties of entity KeyValueEntry, used for referencing column names.
    */
    public static class Properties {
        /**
         * The only primary-key property, and a String, which is why this DAO's key type is String
         * rather than Long.
         */
        public final static Property key = new Property(0, String.class, "key", true, "KEY");
        public final static Property value = new Property(1, String.class, "value", false, "VALUE");
        public final static Property updateTime = new Property(2, Long.class, "updateTime", false, "UPDATE_TIME");
    }


    public KVDao(DaoConfig config, UserDataDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // A TEXT primary key is not a rowid alias, so the rowid from an insert is not the key. A
        // duplicate key makes a plain insert fail, while greenDAO's insertOrReplace overwrites the
        // existing row.
        db.execSQL("CREATE TABLE " + constraint + "\"KV\" (" +
                "\"KEY\" TEXT PRIMARY KEY NOT NULL ," + // 0: key
                "\"VALUE\" TEXT," + // 1: value
                "\"UPDATE_TIME\" INTEGER);"); // 2: updateTime
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, KeyValueEntry entity) {
        // Bindings are cleared because the statement is reused. A null key left unbound becomes
        // NULL and is rejected by the NOT NULL constraint on KEY.
        stmt.clearBindings();
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(1, key);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(2, value);
        }
 
        // The update time is an optional Long. Null is stored as NULL and read back as null.
        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(3, updateTime);
        }
    }

    /** Binds the entity's columns to a plain SQLite statement. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, KeyValueEntry entity) {
        // Must mirror the DatabaseStatement overload above, position for position.
        stmt.clearBindings();
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(1, key);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(2, value);
        }
 
        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(3, updateTime);
        }
    }

    /** Builds an entity from the row at the given column offset. */
    @Override
    public KeyValueEntry readEntity(Cursor cursor, int offset) {
        KeyValueEntry entity = new KeyValueEntry(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // key
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // value
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // updateTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, KeyValueEntry entity, int offset) {
        // Overwrites all three fields of an existing entry in place, in the same column order as
        // the constructor call above.
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setValue(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUpdateTime(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
     
    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is text, so it is read with getString from the first column at the offset.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(KeyValueEntry entity, long rowId) {
        // Unchanged key
        return entity.getKey();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(KeyValueEntry entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getKey();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(KeyValueEntry entity) {
        // Dereferences the entity, so the argument must be non-null. An entry without a key cannot
        // be written because KEY is NOT NULL.
        return entity.getKey() != null;
    }
    
}
