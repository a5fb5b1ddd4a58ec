package com.meldelin.bible.data.model;

/**
 * A plain holder of a chapter/verse start and end with its book name and text.
 */
public class VerseRange {

    public String bookName;

    public int startChapter;
    public int startVerse;
    public int endChapter;
    public int endVerse;

    public String text;
}
