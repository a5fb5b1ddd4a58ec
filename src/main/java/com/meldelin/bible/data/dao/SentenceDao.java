/*
 * Maps Sentence entities, one per verse, to the SENTENCE table for greenDAO. bindValues writes the
 * id, the required chapter id, the verse number and three text columns, and readEntity reads them
 * back from a cursor at a given offset. The Long _id is the key and is written back after insert.
 * Every Sentence this DAO loads or saves is given the BibleDaoSession held in daoSession through
 * attachEntity, so it can load related rows.
 */
package com.meldelin.bible.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.meldelin.bible.data.entity.Sentence;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SENTENCE": one row per verse with its Chinese (HHB), KJV and NIV texts.
*/
public class SentenceDao extends AbstractDao<Sentence, Long> {

    public static final String TABLENAME = "SENTENCE";

    /**
     * Set once in the constructor and handed to each entity in attachEntity.
     */
    private BibleDaoSession daoSession;

    /**
     * Properties of entity Sentence, used for referencing column names.
    */
    public static class Properties {
        /**
         * chapterId is primitive long.class, matching the NOT NULL CHAPTER_ID column, while the
         * verse number and texts are nullable object types.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property chapterId = new Property(1, long.class, "chapterId", false, "CHAPTER_ID");
        public final static Property sentenceNum = new Property(2, Integer.class, "sentenceNum", false, "SENTENCE_NUM");
        public final static Property sentenceHHB = new Property(3, String.class, "sentenceHHB", false, "SENTENCE_HHB");
        public final static Property sentenceKJV = new Property(4, String.class, "sentenceKJV", false, "SENTENCE_KJV");
        public final static Property sentenceNIV = new Property(5, String.class, "sentenceNIV", false, "SENTENCE_NIV");
    }

    public SentenceDao(DaoConfig config, BibleDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS lets an existing table stay as it is instead of raising an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SENTENCE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CHAPTER_ID\" INTEGER NOT NULL ," + // 1: chapterId
                "\"SENTENCE_NUM\" INTEGER," + // 2: sentenceNum
                "\"SENTENCE_HHB\" TEXT," + // 3: sentenceHHB
                "\"SENTENCE_KJV\" TEXT," + // 4: sentenceKJV
                "\"SENTENCE_NIV\" TEXT);"); // 5: sentenceNIV
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Sentence entity) {
        // Cleared first because the statement is reused; any null field then stays NULL.
        stmt.clearBindings();
 
        // A null id leaves _id unbound, so SQLite assigns the row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // CHAPTER_ID is NOT NULL, so the chapter id is bound without the null check the other
        // fields get.
        stmt.bindLong(2, entity.getChapterId());
 
        // getNumber goes to SENTENCE_NUM; getChineseSource, getEnglishStandard and getEnglishNiv
        // go to SENTENCE_HHB, SENTENCE_KJV and SENTENCE_NIV in that order.
        Integer sentenceNum = entity.getNumber();
        if (sentenceNum != null) {
            stmt.bindLong(3, sentenceNum);
        }
 
        String sentenceHHB = entity.getChineseSource();
        if (sentenceHHB != null) {
            stmt.bindString(4, sentenceHHB);
        }
 
        String sentenceKJV = entity.getEnglishStandard();
        if (sentenceKJV != null) {
            stmt.bindString(5, sentenceKJV);
        }
 
        String sentenceNIV = entity.getEnglishNiv();
        if (sentenceNIV != null) {
            stmt.bindString(6, sentenceNIV);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Sentence entity) {
        // Mirror of the DatabaseStatement overload for a raw SQLiteStatement; keep both in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getChapterId());
 
        Integer sentenceNum = entity.getNumber();
        if (sentenceNum != null) {
            stmt.bindLong(3, sentenceNum);
        }
 
        String sentenceHHB = entity.getChineseSource();
        if (sentenceHHB != null) {
            stmt.bindString(4, sentenceHHB);
        }
 
        String sentenceKJV = entity.getEnglishStandard();
        if (sentenceKJV != null) {
            stmt.bindString(5, sentenceKJV);
        }
 
        String sentenceNIV = entity.getEnglishNiv();
        if (sentenceNIV != null) {
            stmt.bindString(6, sentenceNIV);
        }
    }

    /** Attaches the entity to this DAO's session, so Sentence.getChapter can load its chapter. */
    @Override
    protected final void attachEntity(Sentence entity) {
        // The base class registers the entity first, then the session is stored on the entity.
        super.attachEntity(entity);
        entity.attachDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row slice; a NULL _id yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Sentence readEntity(Cursor cursor, int offset) {
        // CHAPTER_ID is read with getLong and no isNull check; the other five columns turn NULL
        // into null.
        Sentence entity = new Sentence(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // chapterId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // sentenceNum
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // sentenceHHB
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // sentenceKJV
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // sentenceNIV
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Sentence entity, int offset) {
        // Refreshes an existing Sentence in place at the same ordinals.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setChapterId(cursor.getLong(offset + 1));
        entity.setNumber(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setChineseSource(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEnglishStandard(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEnglishNiv(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Sentence entity, long rowId) {
        // Writes the row id back, e.g. a verse inserted with a null id that got row 31102 then
        // returns 31102 from getId.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Sentence entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Sentence entity) {
        // save() updates when this is true and inserts otherwise.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets update() be used on verses.
        return true;
    }
    
}
