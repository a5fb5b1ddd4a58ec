/*
 * Chapter record (id, number, title, owning book id) that can lazily load its Book through a DAO
 * session. attachDaoSession must be called before getBook; otherwise ensureAttached throws a
 * DaoException. The loaded Book is cached against the book id it was loaded for and reloaded when
 * bookId changes. Parceling carries only the four plain fields, not the session or the loaded
 * Book.
 */
package com.meldelin.bible.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldelin.bible.data.dao.BibleDao;
import com.meldelin.bible.data.dao.BibleDaoSession;
import com.meldelin.bible.data.dao.ChapterDao;

import org.greenrobot.greendao.DaoException;

public class Chapter implements Parcelable {

    private Long chapterId;
    private Integer chapterNumber;
    private String title;
    private long bookId;

    /**
     * 传输时不包含 Book 信息
     */
    private transient BibleDaoSession daoSession;
    private transient ChapterDao chapterDao;
    private transient Long cachedBookId;
    private Book book;

    public Chapter() {
    }

    public Chapter(Long chapterId, Integer chapterNumber, String title, long bookId) {
        this.chapterId = chapterId;
        this.chapterNumber = chapterNumber;
        this.title = title;
        this.bookId = bookId;
    }

    /**
     * Passing null clears both the session and chapterDao, so later getBook calls that need a load
     * fail in ensureAttached.
     */
    public void attachDaoSession(BibleDaoSession daoSession) {
        this.daoSession = daoSession;
        this.chapterDao = daoSession != null ? daoSession.getChapterDao() : null;
    }

    @SuppressWarnings("unused")
    public Long getChapterId() {
        return chapterId;
    }

    public void setChapterId(Long chapterId) {
        this.chapterId = chapterId;
    }

    @SuppressWarnings("unused")
    public Integer getChapterNumber() {
        return chapterNumber;
    }

    public void setChapterNumber(Integer chapterNumber) {
        this.chapterNumber = chapterNumber;
    }

    @SuppressWarnings("unused")
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @SuppressWarnings("unused")
    public long getBookId() {
        return bookId;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    @SuppressWarnings("unused")
    public Book getBook() {
        // Loads only when nothing is cached yet or bookId changed since the last load; for
        // example, after setBookId(2) on a chapter whose Book was loaded for id 1, the next call
        // loads book 2. A null result from load is cached as well.
        long __key = this.bookId;
        if (cachedBookId == null || !cachedBookId.equals(__key)) {
            ensureAttached();
            BibleDao targetDao = daoSession.getBibleDao();
            Book bookNew = targetDao.load(__key);
            // book and cachedBookId are assigned together inside the lock so they stay paired; the
            // load itself runs outside it.
            synchronized (this) {
                book = bookNew;
                cachedBookId = __key;
            }
        }
        return book;
    }

    private void ensureAttached() {
        // Attachment is judged by chapterDao alone; attachDaoSession sets or clears it together
        // with daoSession.
        if (chapterDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

    // for parcelable

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // chapterId and chapterNumber are unboxed here, so both must be non-null when a Chapter is
        // parceled.
        dest.writeLong(chapterId);
        dest.writeInt(chapterNumber);
        dest.writeString(title);
        dest.writeLong(bookId);
    }

    public static final Creator<Chapter> CREATOR = new Creator<Chapter>() {
        @Override
        public Chapter createFromParcel(Parcel source) {
            // The rebuilt Chapter has no session attached, so getBook on it throws until
            // attachDaoSession is called.
            Chapter chapter = new Chapter();
            chapter.setChapterId(source.readLong());
            chapter.setChapterNumber(source.readInt());
            chapter.setTitle(source.readString());
            chapter.setBookId(source.readLong());
            return chapter;
        }

        @Override
        public Chapter[] newArray(int size) {
            return new Chapter[size];
        }
    };
}
