/*
 * Bookmark pointing at a book, chapter and verse number, with its text, creation and update times
 * and a status code. All fields are boxed and reached through getters and setters. writeToParcel
 * and createFromParcel share one fixed field order, so a field added on one side must be added on
 * the other at the same position.
 */
package com.meldelin.bible.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Bookmark implements Parcelable {

    private Long bookId;
    private Long chapterId;
    private Integer verseNo;
    private String text;
    private Long createTime;
    private Long updateTime;
    private Integer status;

    public Bookmark() {
    }


    /**
     * Stores all seven values as given; nothing is checked or defaulted.
     */
    public Bookmark(Long bookId, Long chapterId, Integer verseNo, String text, Long createTime, Long updateTime, Integer status) {
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.verseNo = verseNo;
        this.text = text;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.status = status;
    }

    public Long getBookId() {
        return bookId;
    }

    public void setBookId(Long bookId) {
        this.bookId = bookId;
    }

    public Long getChapterId() {
        return chapterId;
    }

    public void setChapterId(Long chapterId) {
        this.chapterId = chapterId;
    }

    public Integer getVerseNo() {
        return verseNo;
    }

    public void setVerseNo(Integer verseNo) {
        this.verseNo = verseNo;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes bookId, chapterId, verseNo, text, createTime, updateTime and status in that
        // order; every field except text is unboxed here, so those six must be non-null before
        // parceling.
        dest.writeLong(bookId);
        dest.writeLong(chapterId);
        dest.writeInt(verseNo);
        dest.writeString(text);
        dest.writeLong(createTime);
        dest.writeLong(updateTime);
        dest.writeInt(status);
    }

    public static final Creator<Bookmark> CREATOR = new Creator<Bookmark>() {
        @Override
        public Bookmark createFromParcel(Parcel source) {
            // Reads back in exactly the write order, so the text string sits between verseNo and
            // createTime on both sides.
            Bookmark bookmark = new Bookmark();
            bookmark.setBookId(source.readLong());
            bookmark.setChapterId(source.readLong());
            bookmark.setVerseNo(source.readInt());
            bookmark.setText(source.readString());
            bookmark.setCreateTime(source.readLong());
            bookmark.setUpdateTime(source.readLong());
            bookmark.setStatus(source.readInt());
            return bookmark;
        }

        @Override
        public Bookmark[] newArray(int size) {
            return new Bookmark[size];
        }
    };
}
