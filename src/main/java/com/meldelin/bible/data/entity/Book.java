/*
 * Book record with English and Chinese titles and a sort order, parceled field by field.
 * getLocalizedTitle and getOtherTitle pick between the two titles from the language code given by
 * LocaleHelper, so for any one locale they return opposite titles.
 */
package com.meldelin.bible.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Book implements Parcelable {

    private Long bookId;
    private String titleEn;
    private String titleZh;
    private Integer sortOrder;

    public Book() {
    }

    public Book(Long bookId, String titleEn, String titleZh, Integer sortOrder) {
        this.bookId = bookId;
        this.titleEn = titleEn;
        this.titleZh = titleZh;
        this.sortOrder = sortOrder;
    }

    public Long getBookId() {
        return bookId;
    }

    public void setBookId(Long bookId) {
        this.bookId = bookId;
    }

    public String getTitleEn() {
        return titleEn;
    }

    public void setTitleEn(String titleEn) {
        this.titleEn = titleEn;
    }

    public String getTitleZh() {
        return titleZh;
    }

    public void setTitleZh(String titleZh) {
        this.titleZh = titleZh;
    }

    public Integer getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
    }

    /**
     * if en, return titleEn, if not, return titleZh
     */
    public String getLocalizedTitle() {
        // LocaleHelper returns "en", "zh_CN" or "zh"; only "en" selects the English title, so both
        // Chinese codes fall through to titleZh.
        String language = LocaleHelper.getLanguageCode();
        if ("en".equals(language)) {
            return titleEn;
        }
        return titleZh;
    }

    /**
     * if en, return titleZh, if not, return titleEn
     */
    public String getOtherTitle() {
        // Mirror of getLocalizedTitle: with "en" this yields titleZh, and with any other code, for
        // example "zh_CN", it yields titleEn.
        String language = LocaleHelper.getLanguageCode();
        if ("en".equals(language)) {
            return titleZh;
        }
        return titleEn;
    }

    // for parcelable

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is bookId, titleEn, titleZh, sortOrder and must match createFromParcel; the boxed
        // bookId and sortOrder are unboxed for writeLong and writeInt, so both must be non-null
        // when a Book is parceled.
        dest.writeLong(bookId);
        dest.writeString(titleEn);
        dest.writeString(titleZh);
        dest.writeInt(sortOrder);
    }

    public static final Creator<Book> CREATOR = new Creator<Book>() {
        @Override
        public Book createFromParcel(Parcel source) {
            // Reads the fields back through the setters in the same order writeToParcel wrote
            // them.
            Book book = new Book();
            book.setBookId(source.readLong());
            book.setTitleEn(source.readString());
            book.setTitleZh(source.readString());
            book.setSortOrder(source.readInt());
            return book;
        }

        @Override
        public Book[] newArray(int size) {
            return new Book[size];
        }
    };

}
