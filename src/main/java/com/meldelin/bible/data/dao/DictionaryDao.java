/*
 * Stores dictionary entries in the DICTIONARY table keyed by a String, so the database generates
 * no key: the word must be set before insert. bindValues writes the word and the string from
 * getRawJson, readEntity builds or refreshes an entry from the two columns, and
 * updateKeyAfterInsert hands back the word unchanged.
 */
package com.meldelin.bible.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.meldelin.bible.data.entity.DictionaryEntry;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DICTIONARY", keyed by the word itself (case-sensitive). CONTENT is the entry's
 * JSON, or plain-text meaning that DictionaryEntry wraps into that JSON.
*/
public class DictionaryDao extends AbstractDao<DictionaryEntry, String> {

    public static final String TABLENAME = "DICTIONARY";

    /**
     * Properties of entity DictionaryEntry, used for referencing column names.
    */
    public static class Properties {
        /**
         * word is the primary key, stored in WORD; ordinal 0 gives bind index 1.
         */
        public final static Property word = new Property(0, String.class, "word", true, "WORD");
        public final static Property content = new Property(1, String.class, "content", false, "CONTENT");
    }

    public DictionaryDao(DaoConfig config, DictionaryDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DICTIONARY\" (" +
                "\"WORD\" TEXT PRIMARY KEY NOT NULL ," + // 0: word
                "\"CONTENT\" TEXT);"); // 1: content
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DictionaryEntry entity) {
        // The reused statement is cleared so a null content stays NULL instead of keeping the
        // previous entry's text.
        stmt.clearBindings();
 
        String word = entity.getWord();
        // A null word leaves parameter 1 NULL, which the NOT NULL primary key rejects, so every
        // stored entry needs a word.
        if (word != null) {
            stmt.bindString(1, word);
        }
 
        // The string from getRawJson is stored as is; null leaves CONTENT NULL.
        String content = entity.getRawJson();
        if (content != null) {
            stmt.bindString(2, content);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DictionaryEntry entity) {
        // Mirror of the DatabaseStatement overload for a raw SQLiteStatement; keep both in step.
        stmt.clearBindings();
 
        String word = entity.getWord();
        if (word != null) {
            stmt.bindString(1, word);
        }
 
        String content = entity.getRawJson();
        if (content != null) {
            stmt.bindString(2, content);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public DictionaryEntry readEntity(Cursor cursor, int offset) {
        // NULL columns become null; the CONTENT text is the constructor's second argument.
        DictionaryEntry entity = new DictionaryEntry(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // word
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // content
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DictionaryEntry entity, int offset) {
        entity.setWord(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setRawJson(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected final String updateKeyAfterInsert(DictionaryEntry entity, long rowId) {
        // The SQLite row id is ignored because the key is the word, already on the entity.
        return entity.getWord();
    }
    
    @Override
    public String getKey(DictionaryEntry entity) {
        if(entity != null) {
            return entity.getWord();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DictionaryEntry entity) {
        // save() inserts when the word is null and updates otherwise; the update matches the row
        // whose WORD equals the entity's current word.
        return entity.getWord() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
