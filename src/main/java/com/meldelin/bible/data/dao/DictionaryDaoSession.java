/*
 * Builds the single DictionaryDao for one session over dict.db. It clones the DictionaryDao config
 * from the master's map, gives the clone an identity scope of the requested type, and registers
 * the DAO for DictionaryEntry so generic session calls such as insert or load find it.
 */
package com.meldelin.bible.data.dao;

import com.meldelin.bible.data.entity.DictionaryEntry;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * The DAO of dict.db.
 */
public class DictionaryDaoSession extends AbstractDaoSession {

    private final DictionaryDao dictionaryDao;

    public DictionaryDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives each session its own identity scope; a map lacking the DictionaryDao entry
        // makes get return null and clone throw a NullPointerException.
        DaoConfig dictionaryDaoConfig = daoConfigMap.get(DictionaryDao.class).clone();
        dictionaryDaoConfig.initIdentityScope(type);

        dictionaryDao = new DictionaryDao(dictionaryDaoConfig, this);

        registerDao(DictionaryEntry.class, dictionaryDao);
    }

    public DictionaryDao getDictionaryDao() {
        return dictionaryDao;
    }
}
