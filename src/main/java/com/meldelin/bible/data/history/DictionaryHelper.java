/*
 * Looks up entries by headword in dict.db, which is opened for reading only, through DaoManager.
 */
package com.meldelin.bible.data.history;

import android.content.Context;

import com.meldelin.bible.data.DaoManager;
import com.meldelin.bible.data.dao.DictionaryDao;
import com.meldelin.bible.data.entity.DictionaryEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DictionaryHelper {

    /**
     * Loads the exact word first, then its lowercase form (US locale) when that differs. For
     * example, "God" can yield entries for both "God" and "god". Returns an empty list when
     * nothing matches and null when the dictionary is unavailable.
     */
    public static List<DictionaryEntry> lookupWord(Context context, String word) {
        DictionaryDao dao = DaoManager.getDictionaryDao(context);
        if (dao == null) {
            return null;
        }

        List<DictionaryEntry> result = new ArrayList<>();
        DictionaryEntry entry = dao.load(word);
        if (entry != null) {
            result.add(entry);
        }

        String lwString = word.toLowerCase(Locale.US);
        if (!word.equals(lwString)) {
            entry = dao.load(lwString);
            if (entry != null) {
                result.add(entry);
            }
        }

        return result;
    }
}
