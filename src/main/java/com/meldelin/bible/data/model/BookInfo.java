/*
 * Plain holder for a book's identifiers, ordering, chapter count and names.
 */
package com.meldelin.bible.data.model;

public class BookInfo {

    public long id;
    public int version;
    public int testament;
    public int sortOrder;
    public int chapterCount;

    public String name;
    public String abbreviation;
}
