package com.meldelin.bible.data.entity;

/**
 * One row of a sectioned list: type is 1 for a section header and 0 for a content row, label
 * the section title and value the row's item.
 */
public class Holder<T> {

    /**
     * Public fields default to type 0, so a new Holder counts as a content row until set to 1.
     */
    public int type;

    public String label;

    public T value;
}
