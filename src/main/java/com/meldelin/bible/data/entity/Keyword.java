package com.meldelin.bible.data.entity;

/**
 * EventBus event carrying a command word, e.g. "reload" after a notes sync.
 */
public class Keyword {

    /**
     * Stored as given; a null command is not rejected here.
     */
    public String text;

    public Keyword(String text) {
        this.text = text;
    }
}
