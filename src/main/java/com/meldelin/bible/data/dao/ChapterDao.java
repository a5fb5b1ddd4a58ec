/*
 * Maps Chapter entities to the CHAPTER table for greenDAO. bindValues writes the four columns for
 * inserts and updates, readEntity builds or refreshes a Chapter from a cursor, and the Long _id is
 * the key, written back after insert. Every Chapter this DAO loads or saves is attached to the
 * BibleDaoSession held in daoSession, which the entity uses to load related rows.
 */
package com.meldelin.bible.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.meldelin.bible.data.entity.Chapter;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CHAPTER". Chapter ids run consecutively across the whole Bible, so the next
 * chapter is id + 1. TITLE may hold a JSON map of audio URLs.
*/
public class ChapterDao extends AbstractDao<Chapter, Long> {

    public static final String TABLENAME = "CHAPTER";

    /**
     * Set once in the constructor and handed to each entity in attachEntity.
     */
    private BibleDaoSession daoSession;

    /**
     * Properties of entity Chapter, used for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals fix the bind index (ordinal + 1) and read index (offset + ordinal). bibleId
         * uses primitive long.class, matching the NOT NULL BIBLE_ID column.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property chapterNum = new Property(1, Integer.class, "chapterNum", false, "CHAPTER_NUM");
        public final static Property title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property bibleId = new Property(3, long.class, "bibleId", false, "BIBLE_ID");
    }

    public ChapterDao(DaoConfig config, BibleDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS lets an existing table stay as it is instead of raising an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CHAPTER\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CHAPTER_NUM\" INTEGER," + // 1: chapterNum
                "\"TITLE\" TEXT," + // 2: title
                "\"BIBLE_ID\" INTEGER NOT NULL );"); // 3: bibleId
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Chapter entity) {
        // Cleared first because the statement is reused; a null id, number or title then stays
        // NULL.
        stmt.clearBindings();
 
        // getChapterId is the _id key; left unbound, SQLite picks the row id.
        Long id = entity.getChapterId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer chapterNum = entity.getChapterNumber();
        if (chapterNum != null) {
            stmt.bindLong(2, chapterNum);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
        // Bound without a null check, since BIBLE_ID is declared NOT NULL; the value comes from
        // getBookId.
        stmt.bindLong(4, entity.getBookId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Chapter entity) {
        // Mirror of the DatabaseStatement overload for a raw SQLiteStatement; keep both in step.
        stmt.clearBindings();
 
        Long id = entity.getChapterId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer chapterNum = entity.getChapterNumber();
        if (chapterNum != null) {
            stmt.bindLong(2, chapterNum);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
        stmt.bindLong(4, entity.getBookId());
    }

    /** Attaches the entity to this DAO's session, so Chapter.getBook can load its book. */
    @Override
    protected final void attachEntity(Chapter entity) {
        // The base class registers the entity first, then the session is stored on the entity.
        super.attachEntity(entity);
        entity.attachDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Chapter readEntity(Cursor cursor, int offset) {
        // BIBLE_ID is read with getLong and no isNull check, matching its NOT NULL column; the
        // other columns map NULL to null.
        Chapter entity = new Chapter(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // chapterNum
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.getLong(offset + 3) // bibleId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Chapter entity, int offset) {
        // Refreshes an existing Chapter in place, field by field, at the same ordinals.
        entity.setChapterId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setChapterNumber(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBookId(cursor.getLong(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Chapter entity, long rowId) {
        // Writes the assigned row id back, e.g. a chapter inserted with a null id that got row
        // 1190 then returns 1190 from getChapterId.
        entity.setChapterId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Chapter entity) {
        if(entity != null) {
            return entity.getChapterId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Chapter entity) {
        // save() updates when this is true and inserts otherwise.
        return entity.getChapterId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
