package com.meldelin.bible.data.entity;

import com.meldelin.bible.media.core.AudioHelper;

/**
 * An audio item of a chapter (table MEDIA_DATA): timestamp is the key, size the chapter id, name
 * the type ("mp3"), path the URL and mimeType the lyrics.
 */
public class Attachment {

    private Long timestamp;
    private Long size;
    private String name;
    private String path;
    private String mimeType;

    public Attachment() {
    }

    /**
     * Arguments are in field order: key, chapter id, type, URL, lyrics.
     */
    public Attachment(Long timestamp, Long size, String name, String path, String mimeType) {
        this.timestamp = timestamp;
        this.size = size;
        this.name = name;
        this.path = path;
        this.mimeType = mimeType;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public Long getSize() {
        return size;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    /**
     * The local file the audio of this URL is downloaded to.
     */
    public String getFilePath() {
        // Nothing is cached here. Each call asks AudioHelper again for the file of this item, so a
        // changed path gives a different file.
        return AudioHelper.getAudioFile(this).getPath();
    }
}
