package com.meldelin.bible.data.model;

/**
 * A verse correction: its id, the book id, chapter and verse numbers, the version it corrects
 * (zh, hhb, kjv or niv) and the corrected text.
 */
public class VerseRange {

    public String version;

    public int id;
    public int bookId;
    public int chapter;
    public int verse;

    public String text;
}
