/*
 * Maps SearchRecord entities to the six-column HISTORY table through greenDAO's AbstractDao, with
 * a Long key in _id. The bindValues overloads write an entity into the base class's compiled
 * statements at positions 1 to 6. The readEntity overloads and readKey read rows back at cursor
 * offsets 0 to 5. No column is NOT NULL, so every field is optional and is checked for null on
 * both the write path and the read path.
 */
package com.meldelin.bible.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.meldelin.bible.data.entity.SearchRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "HISTORY".
*/
public class HistoryDao extends AbstractDao<SearchRecord, Long> {

    public static final String TABLENAME = "HISTORY";

    /**
     * Properties of entity SearchRecord, used for referencing column names.
    */
    public static class Properties {
        /**
         * Indexes 0 to 5 are the cursor offsets used in readEntity; bind positions are each one higher, for
         * example index 3 binds at position 4.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property chapterId = new Property(1, Long.class, "chapterId", false, "CHAPTER_ID");
        public final static Property sentenceNum = new Property(2, Integer.class, "sentenceNum", false, "SENTENCE_NUM");
        public final static Property snapshot = new Property(3, String.class, "snapshot", false, "SNAPSHOT");
        public final static Property time = new Property(4, Long.class, "time", false, "TIME");
        public final static Property state = new Property(5, Integer.class, "state", false, "STATE");
    }

    /**
     * The session is passed only to the base class. This DAO keeps no reference to it and does not
     * override attachEntity.
     */
    public HistoryDao(DaoConfig config, UserDataDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists lets a repeated call succeed when HISTORY already exists.
        String constraint = ifNotExists? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"HISTORY\" (" +
        		"\"_id\" INTEGER PRIMARY KEY ," + // 0: id
        		"\"CHAPTER_ID\" INTEGER," + // 1: chapterId
        		"\"SENTENCE_NUM\" INTEGER," + // 2: sentenceNum
        		"\"SNAPSHOT\" TEXT," + // 3: snapshot
        		"\"TIME\" INTEGER," + // 4: time
        		"\"STATE\" INTEGER);"); // 5: state
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchRecord entity) {
        // Clearing first matters because the statement is reused. Without it, a null field would
        // keep the value bound for the previous entity instead of becoming NULL.
        stmt.clearBindings();
 
        // A null record id leaves _id NULL, so SQLite picks the rowid. updateKeyAfterInsert then
        // copies that rowid into the record.
        Long id = entity.getRecordId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long chapterId = entity.getChapterId();
        if (chapterId != null) {
            stmt.bindLong(2, chapterId);
        }
 
        // The verse number is unboxed to int and widened to long by bindLong; for example, 16
        // binds as 16L.
        Integer sentenceNum = entity.getVerseNo();
        if (sentenceNum != null) {
            stmt.bindLong(3, sentenceNum);
        }
 
        // The keyword is stored in the SNAPSHOT column and read back through setKeyword, so the
        // column name and the getter differ but the pairing is the same both ways.
        String snapshot = entity.getKeyword();
        if (snapshot != null) {
            stmt.bindString(4, snapshot);
        }
 
        Long time = entity.getCreateTime();
        if (time != null) {
            stmt.bindLong(5, time);
        }
 
        // The status fills STATE. A null status is stored as NULL and comes back as null because
        // readEntity checks isNull before calling getInt.
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(6, status);
        }
    }

    /** Binds the entity's columns to a plain SQLite statement. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchRecord entity) {
        // Must bind the same getters at the same positions as the DatabaseStatement overload
        // above.
        stmt.clearBindings();
 
        Long id = entity.getRecordId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long chapterId = entity.getChapterId();
        if (chapterId != null) {
            stmt.bindLong(2, chapterId);
        }
 
        Integer sentenceNum = entity.getVerseNo();
        if (sentenceNum != null) {
            // The Integer is widened to long for bindLong and read back with getInt in readEntity.
            stmt.bindLong(3, sentenceNum);
        }
 
        String snapshot = entity.getKeyword();
        if (snapshot != null) {
            stmt.bindString(4, snapshot);
        }
 
        Long time = entity.getCreateTime();
        if (time != null) {
            stmt.bindLong(5, time);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(6, status);
        }
    }

    /** Builds an entity from the row at the given column offset. */
    @Override
    public SearchRecord readEntity(Cursor cursor, int offset) {
        // Verse number and state are read with getInt, so they come back as Integer, the type
        // their setters and getters use.
        SearchRecord entity = new SearchRecord(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // chapterId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // sentenceNum
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // snapshot
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // time
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5) // state
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SearchRecord entity, int offset) {
        // Fills an existing record in place, in the constructor's column order. A NULL column sets
        // the field to null rather than leaving the old value.
        entity.setRecordId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setChapterId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setVerseNo(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setKeyword(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreateTime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setStatus(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
     }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
     
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the row's offset, so the base class can get the key without
        // building the whole entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(SearchRecord entity, long rowId) {
        // The rowid returned by the insert becomes the record id; for example, rowid 7 makes
        // getRecordId() return 7.
        entity.setRecordId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SearchRecord entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getRecordId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(SearchRecord entity) {
        // Dereferences the entity, so the argument must be non-null. A null id means no key has
        // been assigned yet.
        return entity.getRecordId() != null;
    }
    
}
