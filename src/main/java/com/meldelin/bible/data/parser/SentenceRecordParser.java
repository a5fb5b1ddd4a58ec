package com.meldelin.bible.data.parser;

import com.meldelin.bible.data.model.VerseRange;
import com.meldelin.lib.util.JsonArrayUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

// JSON fields of each correction: id (int), bible (book id), chapter (number), verse (number), version (zh/hhb/kjv/niv), text
/**
 * Reads verse corrections into VerseRange.
 */
public class SentenceRecordParser {

    public List<VerseRange> parseArray(JSONArray array) {
        List<VerseRange> list = new ArrayList<>();
        for (int i = 0; i < JsonArrayUtil.length(array); i++) {
            JSONObject json = array.optJSONObject(i);
            // Non-object elements are skipped, so the result may be shorter than the array.
            if (json == null) {
                continue;
            }
            VerseRange range = new VerseRange();
            // Missing numbers read as 0.
            range.id = json.optInt("id");
            range.bookId = json.optInt("bible");
            range.chapter = json.optInt("chapter");
            range.verse = json.optInt("verse");
            // A missing version reads as "", which matches none of zh, hhb, kjv or niv.
            range.version = json.optString("version");
            range.text = json.optString("text");
            list.add(range);
        }
        return list;
    }
}
