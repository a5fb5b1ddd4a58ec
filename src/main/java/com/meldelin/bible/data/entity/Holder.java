package com.meldelin.bible.data.entity;

/**
 * One row of a sectioned list: count is the row type (1 section header, 0 content row), label
 * the section title and value the row's item.
 */
public class Holder<T> {

    public int count;

    public String label;

    public T value;
}
