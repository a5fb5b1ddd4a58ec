/*
 * Null-tolerant helpers: an array length that counts null as empty, and a close that skips null
 * and prints an IOException instead of throwing it.
 */
package com.meldelin.lib.util;

import java.io.Closeable;
import java.io.IOException;

import org.json.JSONArray;

public class JsonArrayUtil {

    /**
     * Length of the array, 0 for null.
     */
    public static int length(JSONArray array) {
        return array == null ? 0 : array.length();
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
