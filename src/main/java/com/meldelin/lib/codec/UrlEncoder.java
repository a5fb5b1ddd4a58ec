/*
 * Encodes with UTF-8, so spaces become "+". The checked exception cannot occur for UTF-8 and is
 * rethrown unchecked.
 */
package com.meldelin.lib.codec;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlEncoder {

    /**
     * Encodes a query value as UTF-8 (application/x-www-form-urlencoded form).
     */
    public static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
