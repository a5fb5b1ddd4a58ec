package com.meldelin.bible.network;

import org.json.JSONObject;

/**
 * Turns the "data" object of an API answer into a model object.
 */
public interface JsonParser<T> {

    /**
     * Gets the inner "data" object, not the whole answer.
     */
    T parse(JSONObject json);
}
