package com.meldelin.bible.network;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives a response body as JSON: onResponse gets it first and hands it on to onSuccess. A body
 * that is not JSON goes to onError.
 */
public class JsonCallback extends TextCallback {

    @Override
    protected void onSuccess(String body) {
        // A body that is not JSON goes to onError and stops here, so onResponse never runs;
        // onFinish still follows from TextCallback.
        JSONObject json;
        try {
            json = new JSONObject(body);
        } catch (JSONException e) {
            onError(e);
            return;
        }
        onResponse(json);
    }

    /**
     * Override to see every parsed body; an override that skips super keeps onSuccess(JSONObject)
     * from running.
     */
    protected void onResponse(JSONObject json) {
        onSuccess(json);
    }

    protected void onSuccess(JSONObject json) {
    }
}
