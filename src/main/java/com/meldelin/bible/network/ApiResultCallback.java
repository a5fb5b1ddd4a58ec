/*
 * Turns the parsed JSON into an ApiResult, holding the "error" int (0 when absent) and the "data"
 * object run through the given parser, then hands it to the typed onSuccess.
 */
package com.meldelin.bible.network;

import org.json.JSONObject;

/**
 * Receives an API answer with its "data" object parsed by the given parser.
 */
public class ApiResultCallback<T> extends JsonCallback {

    private final JsonParser<T> parser;

    public ApiResultCallback(JsonParser<T> parser) {
        this.parser = parser;
    }

    @Override
    protected void onSuccess(JSONObject json) {
        ApiResult<T> result = new ApiResult<>();
        result.error = json.optInt("error");
        JSONObject data = json.optJSONObject("data");
        // When "data" is missing, result.data stays null.
        if (data != null) {
            result.data = parser.parse(data);
        }
        onSuccess(result);
    }

    protected void onSuccess(ApiResult<T> result) {
    }
}
