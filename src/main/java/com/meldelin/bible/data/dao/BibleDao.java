/*
 * Maps BIBLE rows to Book objects and back for greenDAO: the _id key, the NAME_EN and NAME text
 * columns and the TYPE integer. Writes bind an entity's values to statement parameters in column
 * order, and reads rebuild or refill a Book from a cursor at a column offset. Properties,
 * createTable, bindValues and readEntity must therefore all keep the same order. An inserted row's
 * id is written back as the Book's key.
 */
package com.meldelin.bible.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.meldelin.bible.data.entity.Book;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "BIBLE" (the books). TYPE is the testament: 0 Old, 1 New.
*/
public class BibleDao extends AbstractDao<Book, Long> {

    public static final String TABLENAME = "BIBLE";

    /**
     * Properties of entity Book, used for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 3 match bindValues parameters 1 to 4 and readEntity offsets +0 to +3.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property nameEn = new Property(1, String.class, "nameEn", false, "NAME_EN");
        public final static Property name = new Property(2, String.class, "name", false, "NAME");
        public final static Property type = new Property(3, Integer.class, "type", false, "TYPE");
    }

    public BibleDao(DaoConfig config, BibleDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true makes creation a no-op on an existing table; false makes it fail there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"BIBLE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME_EN\" TEXT," + // 1: nameEn
                "\"NAME\" TEXT," + // 2: name
                "\"TYPE\" INTEGER);"); // 3: type
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Book entity) {
        // Clearing first matters because null values are skipped, so a left-over binding from the
        // previous Book would otherwise be written instead of NULL.
        stmt.clearBindings();
 
        Long id = entity.getBookId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // NAME_EN is written from getTitleEn, NAME from getTitleZh and TYPE from getSortOrder.
        // readEntity uses the matching setters, so each value returns to the field it came from.
        String nameEn = entity.getTitleEn();
        if (nameEn != null) {
            stmt.bindString(2, nameEn);
        }
 
        String name = entity.getTitleZh();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        Integer type = entity.getSortOrder();
        if (type != null) {
            stmt.bindLong(4, type);
        }
    }

    /**
     * Platform SQLiteStatement overload with identical binding; a column change must be made in
     * both overloads.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Book entity) {
        stmt.clearBindings();
 
        Long id = entity.getBookId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String nameEn = entity.getTitleEn();
        if (nameEn != null) {
            stmt.bindString(2, nameEn);
        }
 
        String name = entity.getTitleZh();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        Integer type = entity.getSortOrder();
        if (type != null) {
            stmt.bindLong(4, type);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset allows reading a cursor where these columns do not start at column 0. A NULL _id
        // gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Book readEntity(Cursor cursor, int offset) {
        // A NULL TYPE stays null in the Book instead of becoming 0, so a testament value is not
        // guaranteed to be present.
        Book entity = new Book(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // nameEn
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3) // type
        );
        return entity;
    }
     
    /**
     * Refills an existing Book in place, as greenDAO does when it refreshes an entity, using the
     * same offsets as the constructor path.
     */
    @Override
    public void readEntity(Cursor cursor, Book entity, int offset) {
        entity.setBookId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitleEn(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitleZh(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSortOrder(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Book entity, long rowId) {
        // The row id SQLite assigned to the INTEGER PRIMARY KEY becomes the Book's key; for
        // example, the first row of an empty table gets 1.
        entity.setBookId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Book entity) {
        if(entity != null) {
            return entity.getBookId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Book entity) {
        // Unlike getKey, a null entity is not accepted here.
        return entity.getBookId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets greenDAO update existing Book rows by key.
        return true;
    }
    
}
