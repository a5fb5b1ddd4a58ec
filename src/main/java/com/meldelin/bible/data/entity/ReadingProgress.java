/*
 * Reading position given as a boxed book id, chapter id and verse number, with plain getters and
 * setters and no checks; all three are null after the empty constructor.
 */
package com.meldelin.bible.data.entity;

public class ReadingProgress {

    private Long bookId;
    private Long chapterId;
    private Integer verse;

    public ReadingProgress() {
    }

    public ReadingProgress(Long bookId, Long chapterId, Integer verse) {
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.verse = verse;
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

    public Integer getVerse() {
        return verse;
    }

    public void setVerse(Integer verse) {
        this.verse = verse;
    }
}
