package com.meldelin.bible.data.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of user.db (history, notes, bookmarks, audio items, announcement states, play history,
 * key-values). Version 7 is the last step of DaoManager's upgrade chain.
 */
public class UserDataDaoMaster extends AbstractDaoMaster {

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade for files at a lower version.
     */
    public static final int SCHEMA_VERSION = 7;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists true, tables already present are kept and only missing ones are
        // created.
        HistoryDao.createTable(db, ifNotExists);
        NotesDao.createTable(db, ifNotExists);
        BookmarkDao.createTable(db, ifNotExists);
        MediaDataDao.createTable(db, ifNotExists);
        AnnouncementStateDao.createTable(db, ifNotExists);
        PlayHistoryDao.createTable(db, ifNotExists);
        KVDao.createTable(db, ifNotExists);
    }

    public UserDataDaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * Each DAO the session builds needs its class registered here to get a config in daoConfigMap.
     */
    public UserDataDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(HistoryDao.class);
        registerDaoClass(NotesDao.class);
        registerDaoClass(BookmarkDao.class);
        registerDaoClass(AnnouncementStateDao.class);
        registerDaoClass(PlayHistoryDao.class);
        registerDaoClass(KVDao.class);
    }

    public UserDataDaoSession newSession() {
        // Session scope: the same row loaded twice in one session yields one object.
        return new UserDataDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public UserDataDaoSession newSession(IdentityScopeType type) {
        return new UserDataDaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates the tables when the file is new; subclasses bring older files up to date in
     * onUpgrade.
     */
    public static abstract class UserDataOpenHelper extends DatabaseOpenHelper {

        public UserDataOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // false: on a new file no table exists yet, so a clash signals a real error.
            createAllTables(db, false);
        }
    }
}
