/*
 * Maps Commentary entities to rows of the EXPLANATION table through greenDAO's AbstractDao, keyed
 * by a Long in the _id column. The base class drives each call: the bindValues overloads fill its
 * compiled statements, and readEntity, readKey and the in-place readEntity turn cursor rows back
 * into entities. Column order 0 to 4 is shared by createTable, the Properties indexes, the bind
 * positions and the cursor offsets. This DAO also keeps its BibleDaoSession and hands it to every
 * entity it attaches.
 */
package com.meldelin.bible.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.meldelin.bible.data.entity.Commentary;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "EXPLANATION".
*/
public class ExplanationDao extends AbstractDao<Commentary, Long> {

    public static final String TABLENAME = "EXPLANATION";

    /**
     * Kept only so that attachEntity can pass it to each attached Commentary.
     */
    private BibleDaoSession session;

    /**
     * Properties of entity Commentary, used for referencing column names.
    */
    public static class Properties {
        /**
         * Indexes 0 to 4 are the cursor offsets read in readEntity and one less than the bind positions, so
         * column order has to match in all three places.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property sentenceRange = new Property(1, String.class, "sentenceRange", false, "SENTENCE_RANGE");
        public final static Property title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property explanations = new Property(3, String.class, "explanations", false, "EXPLANATIONS");
        /**
         * The one primitive, non-nullable property here, matching the NOT NULL CHAPTER_ID column
         * and the getLong in readEntity that has no isNull check.
         */
        public final static Property chapterId = new Property(4, long.class, "chapterId", false, "CHAPTER_ID");
    }


    public ExplanationDao(DaoConfig config, BibleDaoSession session) {
        super(config, session);
        this.session = session;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"EXPLANATION\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SENTENCE_RANGE\" TEXT," + // 1: sentenceRange
                "\"TITLE\" TEXT," + // 2: title
                "\"EXPLANATIONS\" TEXT," + // 3: explanations
                "\"CHAPTER_ID\" INTEGER NOT NULL );"); // 4: chapterId
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Commentary entity) {
        // The statement is reused across entities, so old values are cleared first. A null field
        // then stays unbound, and SQLite stores an unbound parameter as NULL.
        stmt.clearBindings();
 
        // A null key leaves _id NULL. Because _id is INTEGER PRIMARY KEY, SQLite then assigns the
        // next rowid, which updateKeyAfterInsert writes back.
        Long commentaryId = entity.getCommentaryId();
        if (commentaryId != null) {
            stmt.bindLong(1, commentaryId);
        }
 
        // The title fills SENTENCE_RANGE, the content fills TITLE and the author fills
        // EXPLANATIONS; readEntity reads them back through the matching setters in the same order.
        String sentenceRange = entity.getTitle();
        if (sentenceRange != null) {
            stmt.bindString(2, sentenceRange);
        }
 
        String title = entity.getContent();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String explanations = entity.getAuthor();
        if (explanations != null) {
            stmt.bindString(4, explanations);
        }
        // Bound without a null check because CHAPTER_ID is NOT NULL.
        stmt.bindLong(5, entity.getTimestamp());
    }

    /** Binds the entity's columns to a plain SQLite statement. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Commentary entity) {
        // Must bind the same getters at the same positions as the DatabaseStatement overload
        // above.
        stmt.clearBindings();
 
        Long commentaryId = entity.getCommentaryId();
        if (commentaryId != null) {
            stmt.bindLong(1, commentaryId);
        }
 
        String sentenceRange = entity.getTitle();
        if (sentenceRange != null) {
            stmt.bindString(2, sentenceRange);
        }
 
        String title = entity.getContent();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String explanations = entity.getAuthor();
        if (explanations != null) {
            stmt.bindString(4, explanations);
        }
        stmt.bindLong(5, entity.getTimestamp());
    }

    /** Attaches the entity to this DAO's session. */
    @Override
    protected final void attachEntity(Commentary entity) {
        super.attachEntity(entity);
        entity.attachDaoSession(session);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Commentary readEntity(Cursor cursor, int offset) {
        // The offset lets the reader start partway through a wider cursor. For example, with
        // offset 3 the id comes from column 3 and the chapter id from column 7.
        Commentary entity = new Commentary(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // sentenceRange
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // explanations
            cursor.getLong(offset + 4) // chapterId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Commentary entity, int offset) {
        entity.setCommentaryId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAuthor(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTimestamp(cursor.getLong(offset + 4));
     }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Commentary entity, long rowId) {
        // Example: an insert with a null key that SQLite stores as rowid 42 sets the commentary id
        // to 42 and returns 42.
        entity.setCommentaryId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Commentary entity) {
        if(entity != null) {
            return entity.getCommentaryId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(Commentary entity) {
        // Unlike getKey, this dereferences the entity, so the argument must not be null.
        return entity.getCommentaryId() != null;
    }
    
}
