package com.meldelin.bible.data.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of dict.db (the English-Chinese word list). The file ships with the app, so an upgrade
 * keeps its table.
 */
public class DictionaryDaoMaster extends AbstractDaoMaster {

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on files written at a lower
     * version.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        DictionaryDao.createTable(db, ifNotExists);
    }

    public DictionaryDaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DictionaryDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(DictionaryDao.class);
    }

    public DictionaryDaoSession newSession() {
        // Session scope: loading the same word twice in one session returns the same object.
        return new DictionaryDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DictionaryDaoSession newSession(IdentityScopeType type) {
        return new DictionaryDaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates the table when the file is new; the default upgrade does nothing.
     */
    public static abstract class DictionaryOpenHelper extends DatabaseOpenHelper {

        public DictionaryOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // false: a freshly created file cannot hold the table yet, so a clash would be a real
            // error.
            createAllTables(db, false);
        }
    }
}
