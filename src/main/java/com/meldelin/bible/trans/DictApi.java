/*
 * Builds a GET request for a dictionary look-up of text between the from and to languages and runs
 * it through BibleApi.send, which uses the callback's main-thread delivery. parse then maps the
 * JSON answer to a DictResponse.
 */
package com.meldelin.bible.trans;

import com.meldelin.bible.network.BibleApi;
import com.meldelin.bible.network.JsonCallback;

import okhttp3.HttpUrl;
import okhttp3.Request;

import org.json.JSONObject;

/**
 * Online word look-up on the translation agent endpoint TtsManager speaks through.
 */
class DictApi {

    static void query(String text, String from, String to, JsonCallback callback) {
        // addQueryParameter percent-encodes each value, so text may hold spaces or any script.
        HttpUrl url = HttpUrl.get("https://fanyi-app.baidu.com/transapp/agent.php").newBuilder()
                .addQueryParameter("product", "transapp")
                .addQueryParameter("plat", "android")
                .addQueryParameter("version", "64")
                .addQueryParameter("req", "dict")
                .addQueryParameter("query", text)
                .addQueryParameter("from", from)
                .addQueryParameter("to", to)
                .build();
        BibleApi.send(new Request.Builder().url(url).build(), callback);
    }

    /**
     * "error" 0 means found: "explanation" is the head word, "extra" its meanings.
     */
    static DictResponse parse(JSONObject json) {
        DictResponse response = new DictResponse();
        // optInt and optString do not throw here: a missing "error" reads as 0, and a missing
        // string field reads as an empty string, never null.
        response.code = json.optInt("error");
        response.query = json.optString("query");
        response.pronunciation = json.optString("pronunciation");
        response.explanation = json.optString("explanation");
        response.extra = json.optString("extra");
        return response;
    }
}
