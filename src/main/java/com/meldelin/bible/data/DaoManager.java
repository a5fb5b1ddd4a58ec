/*
 * Hands out greenDAO DAOs for three SQLite databases: the bundled bible.db and dict.db files and
 * the user.db database. Each is opened lazily on first request and cached in a static session.
 * Every getter first calls the matching init method, which returns at once if its session already
 * exists. If the context is null or a bundled file is absent, the session stays null and the
 * getter returns null, so callers must check the result. The user database is created when absent
 * and upgraded step by step through UserDbHelper.
 */
package com.meldelin.bible.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.meldelin.bible.data.dao.AnnouncementStateDao;
import com.meldelin.bible.data.dao.BibleDao;
import com.meldelin.bible.data.dao.BibleDaoMaster;
import com.meldelin.bible.data.dao.BibleDaoSession;
import com.meldelin.bible.data.dao.BookmarkDao;
import com.meldelin.bible.data.dao.ChapterDao;
import com.meldelin.bible.data.dao.DictionaryDao;
import com.meldelin.bible.data.dao.DictionaryDaoMaster;
import com.meldelin.bible.data.dao.DictionaryDaoSession;
import com.meldelin.bible.data.dao.ExplanationDao;
import com.meldelin.bible.data.dao.HistoryDao;
import com.meldelin.bible.data.dao.KVDao;
import com.meldelin.bible.data.dao.MediaDataDao;
import com.meldelin.bible.data.dao.NotesDao;
import com.meldelin.bible.data.dao.PlayHistoryDao;
import com.meldelin.bible.data.dao.SentenceDao;
import com.meldelin.bible.data.dao.UserDataDaoMaster;
import com.meldelin.bible.data.dao.UserDataDaoSession;
import com.meldelin.bible.helper.DbFileUtils;

import org.greenrobot.greendao.database.Database;

import java.io.File;

public class DaoManager {

    /**
     * Shared by the book, chapter, sentence and explanation DAOs. It stays null until initBibleDb
     * opens the file.
     */
    private static BibleDaoSession bibleSession;

    /**
     * Stays null until dict.db exists and has been opened.
     */
    private static DictionaryDaoSession dictSession;

    /**
     * Backs history, notes, bookmarks, announcement state, play history and key-value data.
     */
    private static UserDataDaoSession userSession;

    /**
     * Returns null when the context is null or bible.db is missing. Nothing is cached on failure,
     * so a later call tries the open again.
     */
    public static BibleDao getBibleDao(Context context) {
        initBibleDb(context);
        if (bibleSession != null) {
            return bibleSession.getBibleDao();
        }

        return null;
    }

    public static ChapterDao getChapterDao(Context context) {
        initBibleDb(context);
        if (bibleSession != null) {
            return bibleSession.getChapterDao();
        }

        return null;
    }

    public static SentenceDao getSentenceDao(Context context) {
        initBibleDb(context);
        if (bibleSession != null) {
            return bibleSession.getSentenceDao();
        }

        return null;
    }

    public static ExplanationDao getExplanationDao(Context context) {
        initBibleDb(context);
        if (bibleSession != null) {
            return bibleSession.getExplanationDao();
        }

        return null;
    }

    public static DictionaryDao getDictionaryDao(Context context) {
        initDictDb(context);
        if (dictSession != null) {
            return dictSession.getDictionaryDao();
        }

        return null;
    }

    public static HistoryDao getHistoryDao(Context context) {
        initUserDb(context);
        if (userSession != null) {
            return userSession.getHistoryDao();
        }

        return null;
    }

    public static NotesDao getNotesDao(Context context) {
        initUserDb(context);
        if (userSession != null) {
            return userSession.getNotesDao();
        }

        return null;
    }

    public static BookmarkDao getBookmarkDao(Context context) {
        initUserDb(context);
        if (userSession != null) {
            return userSession.getBookmarkDao();
        }

        return null;
    }

    public static AnnouncementStateDao getAnnouncementStateDao(Context context) {
        initUserDb(context);
        if (userSession != null) {
            return userSession.getAnnouncementStateDao();
        }

        return null;
    }

    public static PlayHistoryDao getPlayHistoryDao(Context context) {
        initUserDb(context);
        if (userSession != null) {
            return userSession.getPlayHistoryDao();
        }
        return null;
    }

    public static KVDao getKVDao(Context context) {
        initUserDb(context);
        if (userSession != null) {
            return userSession.getKVDao();
        }
        return null;
    }

    /**
     * Looks up the bundled database file through DbFileUtils. If the file does not exist, it
     * returns without creating anything, leaving the session null for the next attempt.
     */
    private static void initBibleDb(final Context context) {
        if (context == null || bibleSession != null) {
            return;
        }

        File dbFile = DbFileUtils.getDbFile(context, "bible.db");
        if (!dbFile.exists()) {
            return;
        }

        // onCreate is overridden to call createAllTables with its if-not-exists flag set to true.
        // If the helper runs creation on this bundled file, existing tables are then left in place
        // rather than causing an error.
        BibleDaoMaster.BibleOpenHelper bibleOpenHelper = new BibleDaoMaster.BibleOpenHelper(context.getApplicationContext(), dbFile.getPath(), null) {
            // Creates any missing tables
            @Override
            public void onCreate(Database db) {
                BibleDaoMaster.createAllTables(db, true);
            }
        };
        // A writable handle is tried first. If opening it throws, a readable handle from the same
        // helper is used, so lookups still work, but writes made through this session may then
        // fail.
        try {
            BibleDaoMaster daoMaster = new BibleDaoMaster(bibleOpenHelper.getWritableDatabase());
            bibleSession = daoMaster.newSession();
        } catch (Exception ex) {
            BibleDaoMaster daoMaster = new BibleDaoMaster(bibleOpenHelper.getReadableDatabase());
            bibleSession = daoMaster.newSession();
        }
    }

    private static void initDictDb(final Context context) {
        if (context == null || dictSession != null) {
            return;
        }

        File dbFile = DbFileUtils.getDbFile(context, "dict.db");
        if (!dbFile.exists()) {
            return;
        }

        DictionaryDaoMaster.DictionaryOpenHelper dictOpenHelper = new DictionaryDaoMaster.DictionaryOpenHelper(context.getApplicationContext(), dbFile.getPath(), null) {
            // Creates any missing tables
            @Override
            public void onCreate(Database db) {
                DictionaryDaoMaster.createAllTables(db, true);
            }
        };
        // The dictionary is only opened for reading and has no fallback, so a failure to open
        // propagates to the DAO getter's caller.
        DictionaryDaoMaster daoMaster = new DictionaryDaoMaster(dictOpenHelper.getReadableDatabase());
        dictSession = daoMaster.newSession();
    }

    private static void initUserDb(final Context context) {
        if (context == null || userSession != null) {
            return;
        }

        // user.db is passed as a bare name, so SQLiteOpenHelper places it in the app's default
        // database directory. It creates the file if needed, unlike the bundled files, which must
        // already exist.
        UserDbHelper userDbHelper = new UserDbHelper(context.getApplicationContext(), "user.db", null);
        UserDataDaoMaster daoMaster = new UserDataDaoMaster(userDbHelper.getWritableDatabase());
        userSession = daoMaster.newSession();
    }

    /**
     * onCreate builds the full current schema for a new user database. onUpgrade adds only what
     * each older schema version lacks.
     */
    private static class UserDbHelper extends UserDataDaoMaster.UserDataOpenHelper {

        UserDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        // Creates any missing tables
        @Override
        public void onCreate(Database db) {
            UserDataDaoMaster.createAllTables(db, true);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // The checks are separate ifs, not else-ifs, so they are cumulative. For example,
            // oldVersion 2 runs every step from the announcement table onward: play history, the
            // notes uid column, the KV table with the duration column, and the notes serverId
            // column. A new step belongs at the end with the next threshold.
            if (oldVersion <= 1) {
                createMediaDataTable(db);
            }
            if (oldVersion <= 2){
                createAnnouncementStateTable(db);
            }
            if (oldVersion <= 3) {
                createPlayHistoryTable(db);
            }
            if (oldVersion <= 4) {
                addNotesUidColumn(db);
            }
            if (oldVersion <= 5){
                upgradeToKvAndPlayHistory(db);
            }
            if (oldVersion <= 6){
                addNotesServerIdColumn(db);
            }
        }

        private void createMediaDataTable(Database db) {
            MediaDataDao.createTable(db, true);
        }

        private void createAnnouncementStateTable(Database db) {
            AnnouncementStateDao.createTable(db, true);
        }
        private void createPlayHistoryTable(Database db){
            PlayHistoryDao.createTable(db, true);
        }

        /**
         * Any ALTER failure, such as the column already existing, is printed and swallowed so that
         * the remaining upgrade steps still run.
         */
        private void addNotesUidColumn(Database db){
            try{
                db.execSQL("alter table NOTES add " + NotesDao.Properties.uid.columnName +" text;");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * createTable with the if-not-exists flag leaves an existing KV table alone. The ALTER is
         * guarded because a PLAY_HISTORY table just created by the earlier step may already
         * contain the duration column.
         */
        private void upgradeToKvAndPlayHistory(Database db){
            KVDao.createTable(db, true);
            try{
                db.execSQL("alter table PLAY_HISTORY add " + PlayHistoryDao.Properties.duration.columnName +" integer;");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        /**
         * Uses the same print-and-continue handling as the uid step, here adding an integer
         * serverId column to NOTES.
         */
        private void addNotesServerIdColumn(Database db){
            try{
                db.execSQL("alter table NOTES add " + NotesDao.Properties.serverId.columnName+" integer;");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
