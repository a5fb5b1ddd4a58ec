package com.meldelin.bible.data.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of bible.db (books, chapters, verses, commentary). The file ships with the app, so an
 * upgrade keeps its tables.
 */
public class BibleDaoMaster extends AbstractDaoMaster {

    /**
     * This is passed to the open helper. Raising it triggers an upgrade, which does nothing here,
     * so a file already on the device keeps its tables as they are.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        BibleDao.createTable(db, ifNotExists);
        ChapterDao.createTable(db, ifNotExists);
        SentenceDao.createTable(db, ifNotExists);
        ExplanationDao.createTable(db, ifNotExists);
    }

    public BibleDaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * Every DAO the session builds must be registered here, or the session's config lookup returns
     * null and fails.
     */
    public BibleDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(BibleDao.class);
        registerDaoClass(ChapterDao.class);
        registerDaoClass(SentenceDao.class);
        registerDaoClass(ExplanationDao.class);
    }

    /**
     * Uses Session scope, so loading the same key twice in one session returns the same object.
     */
    public BibleDaoSession newSession() {
        return new BibleDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public BibleDaoSession newSession(IdentityScopeType type) {
        return new BibleDaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates the tables when the file is new; the default upgrade does nothing.
     */
    public static abstract class BibleOpenHelper extends DatabaseOpenHelper {

        public BibleOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // Tables are created without IF NOT EXISTS. This runs only for a fresh file, so none
            // of them can exist yet.
            createAllTables(db, false);
        }
    }
}
