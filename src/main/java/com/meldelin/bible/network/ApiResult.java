package com.meldelin.bible.network;

/**
 * An API answer: the "error" code (0 = ok) and its parsed "data".
 */
public class ApiResult<T> {

    public int error;
    /**
     * Stays null when the answer has no "data" object.
     */
    public T data;
}
