package com.meldelin.bible.media.core;

import android.content.Context;
import android.text.format.DateUtils;

import com.meldelin.bible.network.BibleApi;
import com.meldelin.bible.network.JsonCallback;
import com.meldelin.bible.data.entity.KeyValueEntry;
import com.meldelin.bible.data.history.PreferenceService;
import com.meldelin.lib.util.NetworkUtils;

import org.json.JSONObject;

/**
 * Loads the audio host list from the server unless the stored copy is less than a day old.
 */

public class AudioHostsLoader {
    /**
     * Guards against overlapping requests; onFinish clears it whatever the outcome.
     */
    private static boolean fetching = false;

    public static void refreshAudioHosts(Context context) {
        // The callback keeps the application context rather than the caller's context.
        final Context appContext = context.getApplicationContext();

        if (fetching) return;
        if (!NetworkUtils.isNetworkAvailable(context)) return;

        String key = "bible_audio_hosts";
        KeyValueEntry item = PreferenceService.getEntry(context, key);
        if (item != null) {
            long now = System.currentTimeMillis();
            long delta = now - item.getUpdateTime();
            // A stored entry younger than a day skips the request, e.g. an update 23 hours ago
            // returns here.
            if (delta < DateUtils.DAY_IN_MILLIS) {
                return;
            }
        }

        fetching = true;
        BibleApi.getAudioHosts(appContext, new JsonCallback() {

            @Override
            protected void onSuccess(JSONObject jsonObject) {
                int error = jsonObject.optInt("error");
                // Only a zero error code replaces the stored hosts; any other response keeps the
                // previous copy.
                if (error == 0) {
                    JSONObject data = jsonObject.optJSONObject("data");
                    PreferenceService.putValue(appContext, "bible_audio_hosts", data.toString());
                }
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                fetching = false;

            }
        });
    }
}
