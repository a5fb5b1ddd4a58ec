/*
 * Builds the database session for the user data, holding six DAOs over one Database. Each DAO's
 * config is cloned from the shared map and given an identity scope of the requested type. The DAO
 * is then built on that config and registered under the entity class it stores. SearchRecord rows
 * go through HistoryDao, Bookmark2 through NotesDao, Bookmark through BookmarkDao, ReadingProgress
 * through AnnouncementStateDao, Progress through PlayHistoryDao and KeyValueEntry through KVDao.
 * The getters hand out those same instances for the life of the session.
 */
package com.meldelin.bible.data.dao;

import com.meldelin.bible.data.entity.Bookmark;
import com.meldelin.bible.data.entity.Bookmark2;
import com.meldelin.bible.data.entity.KeyValueEntry;
import com.meldelin.bible.data.entity.Progress;
import com.meldelin.bible.data.entity.ReadingProgress;
import com.meldelin.bible.data.entity.SearchRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * The DAOs of user.db, sharing one identity scope.
 */
public class UserDataDaoSession extends AbstractDaoSession {

    /**
     * Set once in the constructor; each DAO shares this session and its identity scope type.
     */
    private final HistoryDao historyDao;
    private final NotesDao notesDao;
    private final BookmarkDao bookmarkDao;
    private final AnnouncementStateDao announcementStateDao;
    private final PlayHistoryDao playHistoryDao;
    private final KVDao kVDao;

    public UserDataDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the scope below on this session's copy, leaving the map's config untouched
        // for other sessions; a DAO class absent from the map makes get return null and the clone
        // throw NullPointerException.
        DaoConfig historyDaoConfig = daoConfigMap.get(HistoryDao.class).clone();
        historyDaoConfig.initIdentityScope(type);
        DaoConfig notesDaoConfig = daoConfigMap.get(NotesDao.class).clone();
        notesDaoConfig.initIdentityScope(type);
        DaoConfig bookmarkDaoConfig = daoConfigMap.get(BookmarkDao.class).clone();
        bookmarkDaoConfig.initIdentityScope(type);
        DaoConfig announcementStateDaoConfig = daoConfigMap.get(AnnouncementStateDao.class).clone();
        announcementStateDaoConfig.initIdentityScope(type);
        DaoConfig playHistoryDaoConfig = daoConfigMap.get(PlayHistoryDao.class).clone();
        playHistoryDaoConfig.initIdentityScope(type);
        DaoConfig kVDaoConfig = daoConfigMap.get(KVDao.class).clone();
        kVDaoConfig.initIdentityScope(type);

        // Built only after every config has its scope; passing this ties each DAO to the session
        // that registers it.
        historyDao = new HistoryDao(historyDaoConfig, this);
        notesDao = new NotesDao(notesDaoConfig, this);
        bookmarkDao = new BookmarkDao(bookmarkDaoConfig, this);
        announcementStateDao = new AnnouncementStateDao(announcementStateDaoConfig, this);
        playHistoryDao = new PlayHistoryDao(playHistoryDaoConfig, this);
        kVDao = new KVDao(kVDaoConfig, this);

        // Registration maps the entity class to its DAO, so the session's generic entity calls
        // reach the DAO named here, e.g. a Bookmark2 goes to notesDao.
        registerDao(SearchRecord.class, historyDao);
        registerDao(Bookmark2.class, notesDao);
        registerDao(Bookmark.class, bookmarkDao);
        registerDao(ReadingProgress.class, announcementStateDao);
        registerDao(Progress.class, playHistoryDao);
        registerDao(KeyValueEntry.class, kVDao);
    }

    public HistoryDao getHistoryDao() {
        return historyDao;
    }

    public NotesDao getNotesDao() {
        return notesDao;
    }

    public BookmarkDao getBookmarkDao() {
        return bookmarkDao;
    }

    public AnnouncementStateDao getAnnouncementStateDao() {
        return announcementStateDao;
    }

    public PlayHistoryDao getPlayHistoryDao() {
        return playHistoryDao;
    }

    public KVDao getKVDao() {
        return kVDao;
    }
}
