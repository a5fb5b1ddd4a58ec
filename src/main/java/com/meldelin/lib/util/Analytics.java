package com.meldelin.lib.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * Stands in for the analytics and online-configuration service the app used, without reaching
 * it. Events are only written to the log. Online parameters are answered from a locally
 * kept copy (SharedPreferences "online_config"), which is empty unless something sets it, so
 * callers take their fallbacks.
 */
public class Analytics {
    private static final String CONFIG_PREFS = "online_config";

    /**
     * No service is contacted; this only logs.
     */
    public static void init(Context context) {
        Logger.debug("analytics: session start");
    }

    public static void onEvent(Context context, String eventId) {
        Logger.debug("analytics: event " + eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        Logger.debug("analytics: event " + eventId + " label " + label);
    }

    public static void logEvent(Context context, String eventId) {
        // Same as onEvent without a label.
        onEvent(context, eventId);
    }

    public static void logEvent(Context context, String eventId, Map<String, String> attributes, int value) {
        Logger.debug("analytics: event " + eventId + " " + attributes + " value " + value);
    }

    /**
     * Called before the process is killed, to close the session.
     */
    public static void onKillProcess(Context context) {
        Logger.debug("analytics: session end");
    }

    /**
     * The online parameter for key, or null when unset.
     */
    public static String getConfigParam(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(CONFIG_PREFS, Context.MODE_PRIVATE);
        // No network is asked, so this only returns what was stored locally under CONFIG_PREFS. A
        // missing key gives null.
        return prefs.getString(key, null);
    }
}
