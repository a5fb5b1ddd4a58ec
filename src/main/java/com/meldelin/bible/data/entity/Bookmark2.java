package com.meldelin.bible.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A note on one or more verses (table NOTES). userId holds the chapter id, title the verse text,
 * note the user's text, color the state (0 active, 1 deleted and waiting for the server), tag the
 * uid of the owner (null when not bound to a user) and syncTime the server id. getId and setId
 * are the same server id under the names the cloud sync uses.
 */
public class Bookmark2 implements Parcelable {

    private Long bookmarkId;
    private Long userId;
    private String title;
    private String note;
    private Long createdAt;
    private Long updatedAt;
    private Integer color;
    private String tag;
    private Long syncTime;

    public Bookmark2() {
    }

    /**
     * The parcel is read back through this constructor, so its argument order must stay the order
     * writeToParcel writes the fields.
     */
    public Bookmark2(Long bookmarkId, Long userId, String title, String note, Long createdAt, Long updatedAt, Integer color, String tag, Long syncTime) {
        this.bookmarkId = bookmarkId;
        this.userId = userId;
        this.title = title;
        this.note = note;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.color = color;
        this.tag = tag;
        this.syncTime = syncTime;
    }

    public Long getBookmarkId() {
        return bookmarkId;
    }

    public void setBookmarkId(Long bookmarkId) {
        this.bookmarkId = bookmarkId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Long createdAt) {
        this.createdAt = createdAt;
    }

    public Long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public Integer getColor() {
        return color;
    }

    public void setColor(Integer color) {
        this.color = color;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public Long getSyncTime() {
        return syncTime;
    }

    public void setSyncTime(Long syncTime) {
        this.syncTime = syncTime;
    }

    /**
     * getId reads syncTime, the server id, not bookmarkId. setId therefore overwrites the server
     * id and leaves bookmarkId alone.
     */
    public Long getId() {
        return syncTime;
    }

    public void setId(Long id) {
        this.syncTime = id;
    }

    // for parcelable

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // uid and server id are null for notes never synced, so boxed values are written as such.
        dest.writeValue(bookmarkId);
        dest.writeValue(userId);
        dest.writeString(title);
        dest.writeString(note);
        dest.writeValue(createdAt);
        dest.writeValue(updatedAt);
        dest.writeValue(color);
        dest.writeString(tag);
        dest.writeValue(syncTime);
    }

    public static final Creator<Bookmark2> CREATOR = new Creator<Bookmark2>() {
        @Override
        public Bookmark2 createFromParcel(Parcel source) {
            ClassLoader loader = Bookmark2.class.getClassLoader();
            // Reads must follow the exact write order: bookmarkId, userId, title, note, createdAt,
            // updatedAt, color, tag, syncTime. readValue returns null where a null was written, so
            // never-synced notes come back with null uid and server id. Adding a field means
            // changing both sides in the same position.
            return new Bookmark2((Long) source.readValue(loader), (Long) source.readValue(loader),
                    source.readString(), source.readString(),
                    (Long) source.readValue(loader), (Long) source.readValue(loader),
                    (Integer) source.readValue(loader), source.readString(), (Long) source.readValue(loader));
        }

        @Override
        public Bookmark2[] newArray(int size) {
            return new Bookmark2[size];
        }
    };
}
