/*
 * Builds one DAO per bible.db table from the master's shared configuration map and registers each
 * one under its entity class. Session-level calls such as insert or load then find the right DAO
 * for an entity. Each DaoConfig is cloned before its identity scope is set, so this session's
 * entity cache belongs to it alone. Other sessions made from the same map get their own caches.
 */
package com.meldelin.bible.data.dao;

import com.meldelin.bible.data.entity.Book;
import com.meldelin.bible.data.entity.Chapter;
import com.meldelin.bible.data.entity.Commentary;
import com.meldelin.bible.data.entity.Sentence;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * The DAOs of bible.db, sharing one identity scope.
 */
public class BibleDaoSession extends AbstractDaoSession {

    private final BibleDao bibleDao;
    private final ChapterDao chapterDao;
    private final SentenceDao sentenceDao;
    private final ExplanationDao explanationDao;

    public BibleDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The clone leaves the map's configs untouched. initIdentityScope with
        // IdentityScopeType.Session gives each session its own cache, while None turns caching
        // off.
        DaoConfig bibleDaoConfig = daoConfigMap.get(BibleDao.class).clone();
        bibleDaoConfig.initIdentityScope(type);
        DaoConfig chapterDaoConfig = daoConfigMap.get(ChapterDao.class).clone();
        chapterDaoConfig.initIdentityScope(type);
        DaoConfig sentenceDaoConfig = daoConfigMap.get(SentenceDao.class).clone();
        sentenceDaoConfig.initIdentityScope(type);
        DaoConfig explanationDaoConfig = daoConfigMap.get(ExplanationDao.class).clone();
        explanationDaoConfig.initIdentityScope(type);

        bibleDao = new BibleDao(bibleDaoConfig, this);
        chapterDao = new ChapterDao(chapterDaoConfig, this);
        sentenceDao = new SentenceDao(sentenceDaoConfig, this);
        explanationDao = new ExplanationDao(explanationDaoConfig, this);

        // Commentary entities are served by ExplanationDao; this registration lets session-level
        // calls with a Commentary reach that DAO.
        registerDao(Book.class, bibleDao);
        registerDao(Chapter.class, chapterDao);
        registerDao(Sentence.class, sentenceDao);
        registerDao(Commentary.class, explanationDao);
    }

    public BibleDao getBibleDao() {
        return bibleDao;
    }

    public ChapterDao getChapterDao() {
        return chapterDao;
    }

    public SentenceDao getSentenceDao() {
        return sentenceDao;
    }

    public ExplanationDao getExplanationDao() {
        return explanationDao;
    }
}
