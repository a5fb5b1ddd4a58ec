package com.meldelin.bible.data.dict;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps a dictionary row stored as plain-text meaning into the JSON shape DictionaryEntry reads:
 * {"w": word, "p": [{"s": "", "t": [{"m": [{"c": text}]}]}]}.
 */
public class SentenceCodec {

    /**
     * Returns null if building the JSON fails. Every array holds exactly one element, and "s" is
     * always the empty string.
     */
    public static String buildJson(String word, String text, String lang) {
        try {
            JSONObject meaning = new JSONObject().put("c", text);
            JSONObject translation = new JSONObject().put("m", new JSONArray().put(meaning));
            JSONObject part = new JSONObject().put("s", "").put("t", new JSONArray().put(translation));
            return new JSONObject().put("w", word).put("p", new JSONArray().put(part)).toString();
        } catch (JSONException e) {
            return null;
        }
    }
}
