package com.meldelin.bible.data;

import android.content.Context;

import com.meldelin.bible.helper.AppPreferences;
import com.meldelin.bible.helper.DbFileUtils;

import java.lang.reflect.Field;

import org.robolectric.RuntimeEnvironment;

/**
 * DaoManager and AppPreferences keep their sessions in static fields, which outlive one test's
 * application: these drop them, so the next call opens the files again.
 */
final class DataTestSupport {

    static void reopen() throws Exception {
        for (String name : new String[]{"bibleSession", "dictSession", "userSession"}) {
            clear(DaoManager.class, name);
        }
        clear(AppPreferences.class, "sInstance");
    }

    /** A fresh start with bible.db and dict.db copied out of the assets, as the app does. */
    static Context freshData() throws Exception {
        reopen();
        Context context = RuntimeEnvironment.getApplication();
        DbFileUtils.copyDbAssets(context, null);
        return context;
    }

    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
