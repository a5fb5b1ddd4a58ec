/*
 * Maps Bookmark entities to rows of the BOOKMARK table for greenDAO's AbstractDao, which calls
 * these overrides itself rather than application code. Writes go through bindValues, which copies
 * the entity's getters into seven statement parameters in column order. Reads go through
 * readEntity, which builds a new entity, or refreshes an existing one, from a cursor starting at a
 * column offset. The key is the Long row id: when an entity has none, SQLite assigns one on insert
 * and updateKeyAfterInsert writes it back, so the same object can then be updated or deleted.
 */
package com.meldelin.bible.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.meldelin.bible.data.entity.Bookmark;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "BOOKMARK": one row per bookmarked verse (chapter id plus verse number).
*/
public class BookmarkDao extends AbstractDao<Bookmark, Long> {

    /**
     * Same name as the quoted table in createTable; the two must change together.
     */
    public static final String TABLENAME = "BOOKMARK";

    /**
     * Properties of entity Bookmark, used for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column ordinal: bindValues binds at ordinal + 1 and readEntity
         * reads at offset + ordinal, so this order, the CREATE column order and those indices must
         * stay in step. Only id is flagged as primary key, mapped to _id.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property chapterId = new Property(1, Long.class, "chapterId", false, "CHAPTER_ID");
        public final static Property sentenceNum = new Property(2, Integer.class, "sentenceNum", false, "SENTENCE_NUM");
        public final static Property snapshot = new Property(3, String.class, "snapshot", false, "SNAPSHOT");
        public final static Property createTime = new Property(4, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property updateTime = new Property(5, Long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property state = new Property(6, Integer.class, "state", false, "STATE");
    }

    public BookmarkDao(DaoConfig config, UserDataDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement leaves an existing table alone; with false, running
        // it against a file that already has the table makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"BOOKMARK\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CHAPTER_ID\" INTEGER," + // 1: chapterId
                "\"SENTENCE_NUM\" INTEGER," + // 2: sentenceNum
                "\"SNAPSHOT\" TEXT," + // 3: snapshot
                "\"CREATE_TIME\" INTEGER," + // 4: createTime
                "\"UPDATE_TIME\" INTEGER," + // 5: updateTime
                "\"STATE\" INTEGER);"); // 6: state
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Bookmark entity) {
        // The compiled statement is reused across rows, so the previous entity's values are
        // cleared first; a null field then stays unbound, which SQLite stores as NULL.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, so SQLite assigns the next row id for the INTEGER
        // PRIMARY KEY; a set id targets that exact row.
        Long id = entity.getBookId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long chapterId = entity.getChapterId();
        if (chapterId != null) {
            stmt.bindLong(2, chapterId);
        }
 
        // getVerseNo feeds SENTENCE_NUM and getText feeds SNAPSHOT; Integer values widen to long
        // for bindLong.
        Integer sentenceNum = entity.getVerseNo();
        if (sentenceNum != null) {
            stmt.bindLong(3, sentenceNum);
        }
 
        String snapshot = entity.getText();
        if (snapshot != null) {
            stmt.bindString(4, snapshot);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(5, createTime);
        }
 
        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(6, updateTime);
        }
 
        // getStatus feeds STATE, the seventh and last parameter.
        Integer state = entity.getStatus();
        if (state != null) {
            stmt.bindLong(7, state);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Bookmark entity) {
        // Same binding as the DatabaseStatement overload but for a raw Android SQLiteStatement; a
        // change to one must be made to the other or the two paths will write different columns.
        stmt.clearBindings();
 
        Long id = entity.getBookId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long chapterId = entity.getChapterId();
        if (chapterId != null) {
            stmt.bindLong(2, chapterId);
        }
 
        Integer sentenceNum = entity.getVerseNo();
        if (sentenceNum != null) {
            stmt.bindLong(3, sentenceNum);
        }
 
        String snapshot = entity.getText();
        if (snapshot != null) {
            stmt.bindString(4, snapshot);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(5, createTime);
        }
 
        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(6, updateTime);
        }
 
        Integer state = entity.getStatus();
        if (state != null) {
            stmt.bindLong(7, state);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row slice, hence offset + 0; a NULL _id yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Bookmark readEntity(Cursor cursor, int offset) {
        // Every column is null-checked, so a NULL in the table becomes a null field rather than 0;
        // arguments follow the Property ordinals.
        Bookmark entity = new Bookmark(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // chapterId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // sentenceNum
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // snapshot
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // createTime
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // updateTime
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6) // state
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Bookmark entity, int offset) {
        // Overwrites every field of an existing entity in place, as greenDAO does when refreshing
        // an object it already holds.
        entity.setBookId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setChapterId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setVerseNo(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setText(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreateTime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setUpdateTime(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setStatus(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Bookmark entity, long rowId) {
        // After an insert the SQLite row id is copied into the entity, e.g. a bookmark inserted
        // with a null id that received row 42 then reports getBookId() as 42.
        entity.setBookId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Bookmark entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getBookId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Bookmark entity) {
        // save() updates when this returns true and inserts otherwise, so a bookmark with a null
        // id is saved as a new row.
        return entity.getBookId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets update() be used on bookmarks, not only insert and delete.
        return true;
    }
    
}
