/*
 * Search record holding an id, the chapter and verse it points to, the keyword, a creation time
 * and a status code, all boxed so any may be null. It is a plain holder with getters and setters
 * and no behavior of its own.
 */
package com.meldelin.bible.data.entity;

public class SearchRecord {

    private Long recordId;
    private Long chapterId;
    private Integer verseNo;
    private String keyword;
    private Long createTime;
    private Integer status;

    public SearchRecord() {
    }

    /**
     * Sets all six fields as given; the empty constructor leaves every field null.
     */
    public SearchRecord(Long recordId, Long chapterId, Integer verseNo, String keyword, Long createTime, Integer status) {
        this.recordId = recordId;
        this.chapterId = chapterId;
        this.verseNo = verseNo;
        this.keyword = keyword;
        this.createTime = createTime;
        this.status = status;
    }

    @SuppressWarnings("unused")
    public Long getRecordId() {
        return recordId;
    }

    public void setRecordId(Long recordId) {
        this.recordId = recordId;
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

    @SuppressWarnings("unused")
    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
