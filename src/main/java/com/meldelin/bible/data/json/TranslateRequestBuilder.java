/*
 * Turns a chapter's verses into the JSON answer for the page: show_mode comes from the preferences
 * and list holds one {num, zh, en} object per verse. The zh and en texts are each verse's
 * getChinese and getEnglish results, so they follow the chosen Chinese and English versions.
 */
package com.meldelin.bible.data.json;

import android.content.Context;

import com.meldelin.bible.data.entity.Sentence;
import com.meldelin.bible.helper.AppPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

// JSON fields: show_mode (bible_show_mode_2), list: [{num, zh, en}]
/**
 * Builds the answer to html/result.html's "getSentenceList" request from a chapter's verses.
 */
public class TranslateRequestBuilder {

    private Context context;

    public TranslateRequestBuilder(Context context) {
        this.context = context;
    }

    public JSONObject buildRequest(List<Sentence> sentences) {
        JSONObject json = new JSONObject();
        try {
            JSONArray list = new JSONArray();
            // A null list counts as empty, giving "list": [] with show_mode still set.
            int size = sentences == null ? 0 : sentences.size();
            for (int i = 0; i < size; i++) {
                Sentence sentence = sentences.get(i);
                JSONObject item = new JSONObject();
                item.put("num", sentence.getNumber());
                item.put("zh", sentence.getChinese());
                item.put("en", sentence.getEnglish());
                list.put(item);
            }
            json.put("show_mode", AppPreferences.getInstance(context).getBibleShowMode());
            json.put("list", list);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
