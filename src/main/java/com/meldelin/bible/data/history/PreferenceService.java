/*
 * Key/value store on the KV table, keyed by the string key; every method returns null or does
 * nothing when DaoManager has no DAO.
 */
package com.meldelin.bible.data.history;

import android.content.Context;

import com.meldelin.bible.data.DaoManager;
import com.meldelin.bible.data.dao.KVDao;
import com.meldelin.bible.data.entity.KeyValueEntry;

public class PreferenceService {


    public static KeyValueEntry getEntry(Context context, String key) {
        KVDao kvDao = DaoManager.getKVDao(context);
        if (kvDao != null) {
            return kvDao.load(key);
        }
        return null;
    }

    /**
     * Returns null both when the key is missing and when its stored value is null.
     */
    public static String getValue(Context context, String key) {
        KVDao kvDao = DaoManager.getKVDao(context);
        if (kvDao != null) {
            KeyValueEntry entry = kvDao.load(key);
            if (entry != null) {
                return entry.getValue();
            }
        }
        return null;
    }

    /**
     * Loads first to choose between update and insert, so each key keeps a single row; both paths
     * stamp updateTime with the current milliseconds.
     */
    public static void putValue(Context context, String key, String value) {
        KVDao kvDao = DaoManager.getKVDao(context);
        if (kvDao != null) {
            KeyValueEntry entry = kvDao.load(key);
            if (entry != null) {
                entry.setValue(value);
                entry.setUpdateTime(System.currentTimeMillis());
                kvDao.update(entry);
            } else {
                entry = new KeyValueEntry();
                entry.setKey(key);
                entry.setValue(value);
                entry.setUpdateTime(System.currentTimeMillis());
                kvDao.insert(entry);
            }
        }
    }

}
