/*
 * Plain holder for a word with its meaning, pronunciation and example.
 */
package com.meldelin.bible.data.model;

public class WordEntry {

    public int category;

    public String word;
    public String meaning;
    public String pronunciation;
    public String example;
}
