/*
 * Key/value pair with an update time; PreferenceService loads it by key and stamps updateTime with
 * the current milliseconds on every write.
 */
package com.meldelin.bible.data.entity;

public class KeyValueEntry {

    private String key;
    private String value;
    private Long updateTime;

    public KeyValueEntry() {
    }

    public KeyValueEntry(String key, String value, Long updateTime) {
        this.key = key;
        this.value = value;
        this.updateTime = updateTime;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }
}
