package com.meldelin.bible.data.parser;

import com.meldelin.bible.data.entity.BibleVersion;
import com.meldelin.bible.network.JsonParser;

import org.json.JSONObject;

// JSON fields: id (int), title, content, type (0 text shown in the app, 1 web page), url
/**
 * Reads the announcement object into a BibleVersion.
 */
public class NoticeParser implements JsonParser<BibleVersion> {

    @Override
    public BibleVersion parse(JSONObject json) {
        // Null input gives null, not an empty notice.
        if (json == null) {
            return null;
        }
        BibleVersion notice = new BibleVersion();
        notice.id = json.optInt("id");
        notice.title = json.optString("title");
        notice.content = json.optString("content");
        // A missing type reads as 0, so such a notice is shown as text in the app.
        notice.type = json.optInt("type");
        notice.url = json.optString("url");
        return notice;
    }
}
