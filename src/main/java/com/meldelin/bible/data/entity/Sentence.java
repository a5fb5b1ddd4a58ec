package com.meldelin.bible.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.github.houbb.opencc4j.util.ZhTwConverterUtil;
import com.meldelin.bible.data.dao.BibleDaoSession;
import com.meldelin.bible.data.dao.ChapterDao;
import com.meldelin.bible.data.dao.SentenceDao;
import com.meldelin.bible.helper.AppPreferences;

import org.greenrobot.greendao.DaoException;

/**
 * One verse: the Chinese (HHB), KJV and NIV texts of a chapter's verse number. The DAO fields are
 * transient and not parcelled, so a Sentence rebuilt from a Parcel is detached and getChapter
 * throws until attachDaoSession is called.
 */
public class Sentence implements Parcelable {

    private Long id;
    private long chapterId;
    private Integer number;
    private String chineseSource;
    private String englishStandard;
    private String englishNiv;

    /**
     * Transient keeps the session fields out of Java serialization, and writeToParcel skips them
     * as well.
     */
    private transient BibleDaoSession daoSession;
    private transient SentenceDao sentenceDao;
    private transient Long cachedChapterId;
    /**
     * The cached chapter is not parcelled either, so a rebuilt Sentence loads it again after
     * attachDaoSession.
     */
    private Chapter chapter;

    public Sentence() {
    }

    /**
     * chapterId is a primitive long, so it is never null and reads 0 when unset.
     */
    public Sentence(Long id, long chapterId, Integer number, String chineseSource, String englishStandard, String englishNiv) {
        this.id = id;
        this.chapterId = chapterId;
        this.number = number;
        this.chineseSource = chineseSource;
        this.englishStandard = englishStandard;
        this.englishNiv = englishNiv;
    }

    public void attachDaoSession(BibleDaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the verse. getChapter still returns a chapter already cached for
        // the current chapterId and throws only when it would need to load.
        this.sentenceDao = daoSession != null ? daoSession.getSentenceDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getChapterId() {
        return chapterId;
    }

    public void setChapterId(long chapterId) {
        this.chapterId = chapterId;
    }

    public Integer getNumber() {
        return number;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

    public String getChineseSource() {
        return chineseSource;
    }

    public void setChineseSource(String chineseSource) {
        this.chineseSource = chineseSource;
    }

    public String getEnglishStandard() {
        return englishStandard;
    }

    public void setEnglishStandard(String englishStandard) {
        this.englishStandard = englishStandard;
    }

    public String getEnglishNiv() {
        return englishNiv;
    }

    public void setEnglishNiv(String englishNiv) {
        this.englishNiv = englishNiv;
    }

    /**
     * The Chinese text of the version chosen in the preferences: "zh_TW" gives the stored text in
     * Traditional characters, anything else the stored text.
     */
    public String getChinese() {
        // The preference is read and the conversion run on every call, so the text follows a
        // change of version at once.
        return "zh_TW".equals(AppPreferences.getZhBibleVersion()) ? ZhTwConverterUtil.toTraditional(chineseSource) : chineseSource;
    }

    /**
     * The English text of the version chosen in the preferences: "niv" gives NIV, anything else
     * KJV, the same choice as the search.
     */
    public String getEnglish() {
        return "niv".equals(AppPreferences.getEnglishBibleVersion()) ? englishNiv : englishStandard;
    }

    /**
     * The chapter is cached against chapterId and reloaded only when chapterId changes.
     */
    public Chapter getChapter() {
        long __key = this.chapterId;
        if (cachedChapterId == null || !cachedChapterId.equals(__key)) {
            // Only sentenceDao is checked, but daoSession is the one used; attachDaoSession always
            // sets both together.
            if (sentenceDao == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ChapterDao targetDao = daoSession.getChapterDao();
            // load may return null when no row exists. The null is cached like a chapter, so no
            // reload is tried until chapterId changes.
            Chapter chapterNew = targetDao.load(__key);
            // Loading happens outside the lock, so two threads may both load. Only the chapter and
            // its id are stored together, so they never disagree.
            synchronized (this) {
                chapter = chapterNew;
                cachedChapterId = __key;
            }
        }
        return chapter;
    }

    // for parcelable

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // id and number are unboxed here, so null values throw.
        dest.writeLong(id);
        dest.writeLong(chapterId);
        dest.writeInt(number);
        dest.writeString(chineseSource);
        dest.writeString(englishStandard);
        dest.writeString(englishNiv);
    }

    public static final Creator<Sentence> CREATOR = new Creator<Sentence>() {
        @Override
        public Sentence createFromParcel(Parcel source) {
            // Read order matches writeToParcel: id, chapterId, number, then Chinese, KJV and NIV
            // text.
            return new Sentence(source.readLong(), source.readLong(), source.readInt(),
                    source.readString(), source.readString(), source.readString());
        }

        @Override
        public Sentence[] newArray(int size) {
            return new Sentence[size];
        }
    };
}
