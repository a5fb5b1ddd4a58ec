package com.meldelin.bible.data.json;

import com.meldelin.bible.data.model.SearchResult;
import com.meldelin.lib.util.JsonArrayUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

// JSON fields of each feed post: notes_id, type (0 text note), bible_id, chapter_num, snapshot, content
/**
 * Reads feed posts into SearchResult: id = notes_id, flags = type, bookId = bible_id,
 * chapterNumber = chapter_num, title = snapshot, snippet = content.
 */
public class PostParser {

    public List<SearchResult> parseArray(JSONArray array) {
        List<SearchResult> list = new ArrayList<>();
        for (int i = 0; i < JsonArrayUtil.length(array); i++) {
            JSONObject json = array.optJSONObject(i);
            // Non-object elements are skipped, so result indices need not match array indices.
            if (json == null) {
                continue;
            }
            SearchResult post = new SearchResult();
            // Missing fields become 0 or "". A post without type reads as 0, a text note.
            post.id = json.optLong("notes_id");
            post.flags = json.optInt("type");
            post.bookId = json.optInt("bible_id");
            post.chapterNumber = json.optInt("chapter_num");
            post.title = json.optString("snapshot");
            post.snippet = json.optString("content");
            list.add(post);
        }
        return list;
    }
}
