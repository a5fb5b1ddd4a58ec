/*
 * Holds a search hit's title, snippet, match span, ranking and linked WordEntry and BookInfo, with
 * no logic.
 */
package com.meldelin.bible.data.model;

public class SearchResult {

    public long id;
    public int flags;

    public String title;
    public String snippet;

    public int startIndex;
    public int endIndex;

    public WordEntry book;

    public BookInfo chapter;

    public int bookId;
    public int chapterNumber;

    public int matchCount;
    public int rank;
}
