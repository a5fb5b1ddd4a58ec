package com.meldelin.lib.util;

import java.util.ArrayList;
import java.util.List;

public class ListUtils {

    /**
     * The list itself when it already is an ArrayList, otherwise a copy; null stays null.
     */
    public static <T> ArrayList<T> toArrayList(List<T> list) {
        // An ArrayList comes back as the same instance, so later changes show in the caller's
        // list.
        if (list == null || list instanceof ArrayList) {
            return (ArrayList<T>) list;
        }
        return new ArrayList<>(list);
    }
}
