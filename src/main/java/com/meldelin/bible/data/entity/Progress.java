package com.meldelin.bible.data.entity;

/**
 * Play history of one chapter (table PLAY_HISTORY): userId is the key, lastReadAt the chapter id,
 * progress the play position in ms, totalCount the time it was played and status the chapter's
 * duration in ms.
 */
public class Progress {

    private Long userId;
    private Long lastReadAt;
    private Integer progress;
    /**
     * totalCount is a Long, but the duration in status and the position in progress are Integers.
     * Durations above Integer.MAX_VALUE ms, about 24.8 days, do not fit.
     */
    private Long totalCount;
    private Integer status;

    public Progress() {
    }

    /**
     * Argument order is key, chapter id, position, play time, duration.
     */
    public Progress(Long userId, Long lastReadAt, Integer progress, Long totalCount, Integer status) {
        this.userId = userId;
        this.lastReadAt = lastReadAt;
        this.progress = progress;
        this.totalCount = totalCount;
        this.status = status;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getLastReadAt() {
        return lastReadAt;
    }

    public void setLastReadAt(Long lastReadAt) {
        this.lastReadAt = lastReadAt;
    }

    public Integer getProgress() {
        return progress;
    }

    public void setProgress(Integer progress) {
        this.progress = progress;
    }

    public Long getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(Long totalCount) {
        this.totalCount = totalCount;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
