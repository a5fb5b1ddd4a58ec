package com.meldelin.bible.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.meldelin.bible.data.entity.KeyValueEntry;

import org.greenrobot.a.g;

/**
 * DAO for table "KV".
*/
public class KVDao extends org.greenrobot.a.a_2<KeyValueEntry, String> {

    /**
     * Table name repeated in the createTable SQL; both must change together.
     */
    public static final String TABLENAME = "KV";

    /**
     * Properties of entity KeyValueEntry, used for referencing column names.
    */
    public static class Properties {
        /**
         * The primary key here is the text column KEY, not a numeric _id, so rows are addressed by
         * string.
         */
        public final static g key = new g(0, String.class, "key", true, "KEY");
        public final static g value = new g(1, String.class, "value", false, "VALUE");
        public final static g updateTime = new g(2, Long.class, "updateTime", false, "UPDATE_TIME");
    }


    public KVDao(org.greenrobot.a.c.a_2 config, UserDataDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.a.a.a_2 db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // KEY is TEXT PRIMARY KEY NOT NULL. An entity with a null key leaves slot 1 NULL, and
        // SQLite rejects the insert.
        db.a("CREATE TABLE " + constraint + "\"KV\" (" +
                "\"KEY\" TEXT PRIMARY KEY NOT NULL ," + // 0: key
                "\"VALUE\" TEXT," + // 1: value
                "\"UPDATE_TIME\" INTEGER);"); // 2: updateTime
    }

    /** @inheritdoc */
    @Override
    protected final void a(org.greenrobot.a.a.c stmt, KeyValueEntry entity) {
        stmt.c();
 
        String key = entity.getKey();
        if (key != null) {
            stmt.a(1, key);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.a(2, value);
        }
 
        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.a(3, updateTime);
        }
    }

    /** Binds the entity's columns to a plain SQLite statement. */
    @Override
    protected final void a(SQLiteStatement stmt, KeyValueEntry entity) {
        // Clears any earlier bindings, so a null value or updateTime is stored as NULL instead of
        // a previous entry's value.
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
    public KeyValueEntry d(Cursor cursor, int offset) {
        // All three columns are null-checked, so a missing updateTime returns null, not 0.
        KeyValueEntry entity = new KeyValueEntry(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // key
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // value
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // updateTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public String c(Cursor cursor, int offset) {
        // Reads the key as a string from the first column of the row.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }
    
    /** @inheritdoc */
    @Override
    protected final String a(KeyValueEntry entity, long rowId) {
        // Unchanged key
        return entity.getKey();
    }
    
    /** @inheritdoc */
    @Override
    public String b(KeyValueEntry entity) {
        // The key is whatever the entity holds. SQLite's row id plays no part for this table.
        if(entity != null) {
            return entity.getKey();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean a(KeyValueEntry entity) {
        // An entry counts as keyed whenever its string key is non-null, even before it has been
        // saved.
        return entity.getKey() != null;
    }
    
}
