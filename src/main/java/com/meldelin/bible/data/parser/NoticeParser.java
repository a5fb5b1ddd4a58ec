package com.meldelin.bible.data.parser;

import com.meldelin.bible.data.entity.BibleVersion;
import com.meldelin.bible.network.JsonParser;

import org.json.JSONObject;

// JSON fields: id (int), title, content, type (0 text shown in the app, 1 web page), url
/**
 * Reads the announcement object into a BibleVersion: versionId = id, name = title,
 * shortName = content, status = type, filePath = url.
 */
public class NoticeParser implements JsonParser<BibleVersion> {

    @Override
    public BibleVersion parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        BibleVersion notice = new BibleVersion();
        notice.versionId = json.optInt("id");
        notice.name = json.optString("title");
        notice.shortName = json.optString("content");
        notice.status = json.optInt("type");
        notice.filePath = json.optString("url");
        return notice;
    }
}
