/*
 * Commentary record holding an id, title, content, author and a long timestamp, exposed through
 * getters and setters. It can also hold a DAO session and the explanation DAO taken from that
 * session; both are transient and set only through attachDaoSession.
 */
package com.meldelin.bible.data.entity;

import com.meldelin.bible.data.dao.BibleDaoSession;
import com.meldelin.bible.data.dao.ExplanationDao;

public class Commentary {

    private Long commentaryId;
    private String title;
    private String content;
    private String author;
    private long timestamp;

    private transient BibleDaoSession daoSession;
    private transient ExplanationDao commentaryDao;

    public Commentary() {
    }

    /**
     * Stores the five values as given; the session fields stay unset until attachDaoSession is
     * called.
     */
    public Commentary(Long commentaryId, String title, String content, String author, long timestamp) {
        this.commentaryId = commentaryId;
        this.title = title;
        this.content = content;
        this.author = author;
        this.timestamp = timestamp;
    }

    /**
     * A null session clears both fields; otherwise commentaryDao becomes the session's explanation
     * DAO.
     */
    public void attachDaoSession(BibleDaoSession daoSession) {
        this.daoSession = daoSession;
        this.commentaryDao = daoSession != null ? daoSession.getExplanationDao() : null;
    }

    @SuppressWarnings("unused")
    public Long getCommentaryId() {
        return commentaryId;
    }

    public void setCommentaryId(Long commentaryId) {
        this.commentaryId = commentaryId;
    }

    @SuppressWarnings("unused")
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @SuppressWarnings("unused")
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @SuppressWarnings("unused")
    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    @SuppressWarnings("unused")
    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
