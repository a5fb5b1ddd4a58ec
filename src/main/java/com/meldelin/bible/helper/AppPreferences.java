/*
 * Wraps one SharedPreferences file named "persist" behind a lazily created process-wide instance,
 * with typed getters and setters for reading options, player settings, sync time and resource-copy
 * state. Every typed setter writes through a single shared Editor and applies at once. The generic
 * putInt, putString and remove only stage changes until applyEdits is called. The static
 * Bible-version accessors go through getInstance(App.getContext()), and several defaults depend on
 * the device locale or the app language.
 */
package com.meldelin.bible.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.meldelin.bible.App;
import com.meldelin.bible.data.entity.LocaleHelper;
import com.meldelin.lib.util.DeviceInfo;

import java.util.Locale;

public class AppPreferences {

    private SharedPreferences mPref;
    /**
     * One Editor is reused for all writes, so changes staged by putInt, putString or remove are
     * also applied by the next typed setter's apply.
     */
    private SharedPreferences.Editor mEditor;

    //**** single instance **********************//
    private static AppPreferences sInstance = null;

    /**
     * The first call's context creates the instance; later calls ignore their context and return
     * that same instance.
     */
    public static AppPreferences getInstance(Context context){
        if(sInstance == null){
            sInstance = new AppPreferences(context);
        }
        return sInstance;
    }

    private AppPreferences(Context context){
        // MODE_PRIVATE limits the file to this app.
        mPref = context.getSharedPreferences("persist", Context.MODE_PRIVATE);
        mEditor = mPref.edit();
        mEditor.apply();
    }


    //**** specific methods *******************//

    public int getBibleShowMode(){
        // Getters return their default when a key was never written: 0 here and for font scale,
        // true for auto-history, home history, screen-on and player, false for the GPRS reminder
        // and word meanings.
        return mPref.getInt("bible_show_mode_2", 0);
    }

    public void setBibleShowMode(int mode){
        mEditor.putInt("bible_show_mode_2", mode);
        mEditor.apply();
    }

    public boolean isAutoToHistory() {
        return mPref.getBoolean("is_auto_to_history", true);
    }

    public boolean isShowHistoryInHome() {
        return mPref.getBoolean("show_history_in_home", true);
    }

    public void setShowHistoryInHome(boolean show) {
        mEditor.putBoolean("show_history_in_home", show);
        mEditor.apply();
    }

    public int getFontScale() {
        return mPref.getInt("font_scale", 0);
    }

    public void setFontScale(int scale) {
        mEditor.putInt("font_scale", scale);
        mEditor.apply();
    }

    public boolean isScreenOnWhenReading() {
        return mPref.getBoolean("screen_on_when_reading", true);
    }

    public void setScreenOnWhenReading(boolean screenOn) {
        mEditor.putBoolean("screen_on_when_reading", screenOn);
        mEditor.apply();
    }

    public long getNotesLastSyncTime() {
        // Zero, the default, means no sync time has been stored.
        return mPref.getLong("notes_last_sync_time", 0);
    }

    public void setNotesLastSyncTime(long time) {
        mEditor.putLong("notes_last_sync_time", time);
        mEditor.apply();
    }

    public boolean isPlayerOn() {
        return mPref.getBoolean("is_player_on", true);
    }

    public void setPlayerOn(boolean on) {
        mEditor.putBoolean("is_player_on", on);
        mEditor.apply();
    }

    public String getNeedCopyResJson() {
        // The key ends with the app's version name, so for version name V it is
        // "need_copy_res_json" followed by V. Each installed version has its own record, and after
        // an update this returns null until ResourceCopier.markCopied stores one.
        return mPref.getString("need_copy_res_json" + DeviceInfo.getVersionName(App.getContext()), null);
    }

    public void setNeedCopyResJson(String json) {
        mEditor.putString("need_copy_res_json" + DeviceInfo.getVersionName(App.getContext()), json);
        mEditor.apply();
    }

    public int getLastCorrectId() {
        return mPref.getInt("last_correct_id", 0);
    }

    public void setLastCorrectId(int id) {
        mEditor.putInt("last_correct_id", id);
        mEditor.apply();
    }

    public boolean isPlayAudioNotRemindGprs() {
        return mPref.getBoolean("play_audio_not_remind_gprs", false);
    }

    public void setPlayAudioNotRemindGprs(boolean notRemind) {
        mEditor.putBoolean("play_audio_not_remind_gprs", notRemind);
        mEditor.apply();
    }


    public boolean isShowWordMeanWhileReading() {
        return mPref.getBoolean("show_word_mean_while_reading", false);
    }

    public void setShowWordMeanWhileReading(boolean showMeanWhileReading) {
        mEditor.putBoolean("show_word_mean_while_reading", showMeanWhileReading);
        mEditor.apply();
    }


    public String getReadingBackgroundImagePath() {
        return mPref.getString("reading_background_image_path", null);
    }

    public void setReadingBackgroundImagePath(String imagePath) {
        mEditor.putString("reading_background_image_path", imagePath);
        mEditor.apply();
    }


    /**
     * Stages the value only; nothing is persisted until applyEdits or a typed setter applies the
     * shared editor.
     */
    public void putInt(String key, int value){
        mEditor.putInt(key, value);
    }

    public void putString(String key, String value){
        mEditor.putString(key, value);
    }

    public void applyEdits(){
        mEditor.apply();
    }

    /**
     * Returns null when absent, while getInt returns 0, so a stored 0 cannot be told apart from a
     * missing int.
     */
    public String getString(String key) {
        return mPref.getString(key, null);
    }

    public int getInt(String key) {
        return mPref.getInt(key, 0);
    }



    /**
     * Like putInt, the removal takes effect only after an apply.
     */
    public void remove(String key) {
        mEditor.remove(key);
    }

    public static String getEnglishBibleVersion(){
        // Defaults to "kjv" when no English version has been stored.
        return getInstance(App.getContext()).mPref.getString("english_bible_version", "kjv");
    }

    public static void setEnglishBibleVersion(String bibleVersion) {
        getInstance(App.getContext()).mEditor.putString("english_bible_version", bibleVersion);
        // Both getInstance calls return the same instance, so the put and the apply share one
        // editor.
        getInstance(App.getContext()).mEditor.apply();
    }


    public static String getZhBibleVersion(){
        // Builds language_country from the default locale; for example Locale zh-TW gives "zh_TW".
        // zh_TW and zh_HK (compared case-insensitively) default to "zh_TW", and every other locale
        // defaults to "zh". A stored value overrides either default.
        Locale locale = Locale.getDefault();
        String localeStr = locale.getLanguage()+"_"+locale.getCountry();
        if("zh_TW".equalsIgnoreCase(localeStr) || "zh_HK".equalsIgnoreCase(localeStr)) {
            return getInstance(App.getContext()).mPref.getString("zh_bible_version", "zh_TW");
        }

        return getInstance(App.getContext()).mPref.getString("zh_bible_version", "zh");
    }

    public static void setZhBibleVersion(String bibleVersion) {
        getInstance(App.getContext()).mEditor.putString("zh_bible_version", bibleVersion);
        getInstance(App.getContext()).mEditor.apply();
    }

    public static String getPlayerBibleVersion() {
        // The default follows the app language: "en" uses the English version setting (so "kjv" if
        // unset), and anything else falls back to "zh". The English lookup runs only in the "en"
        // case.
        String def = "en".equals(LocaleHelper.getLanguageCode()) ? getEnglishBibleVersion() : "zh";
        return getInstance(App.getContext()).mPref.getString("player_bible_version", def);
    }

    public static void setPlayerBibleVersion(String bibleVersion) {
        getInstance(App.getContext()).mEditor.putString("player_bible_version", bibleVersion);
        getInstance(App.getContext()).mEditor.apply();
    }
}
