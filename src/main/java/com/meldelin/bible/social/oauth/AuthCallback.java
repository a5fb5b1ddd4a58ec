/*
 * Receives a login outcome as an error code plus an optional string map.
 */
package com.meldelin.bible.social.oauth;

import java.util.Map;

public interface AuthCallback {
    void onAuthResult(int error, Map<String, String> info);
}
