/*
 * Null-safe list access. Every getter goes through getOrDefault, which returns the list element
 * only for a non-null list and an in-range index, and otherwise returns the given default.
 */
package com.evvemex.secret.common.util;

import java.util.List;

public class ListUtils {

    public static <T> T first(List<T> list) {
        return getOrDefault(list, 0, null);
    }

    public static <T> T last(List<T> list) {
        // On an empty or null list the index is -1, which fails the range check, so null is
        // returned.
        return getOrDefault(list, size(list) -1, null);
    }

    public static <T> T get(List<T> list, int i) {
        return getOrDefault(list, i, null);
    }

    public static <T> T getOrDefault(List<T> list, int i, T t) {
        return isValidIndex(list, i) ? list.get(i) : t;
    }

    public static int size(List list) {
        return isEmpty(list) ? 0 : list.size();
    }

    public static boolean isEmpty(List list) {
        return list == null || list.isEmpty();
    }

    private static boolean isValidIndex(List list, int i) {
        // Negative indexes and indexes at or past the size both fail, so the callers never throw
        // IndexOutOfBoundsException.
        return list != null && i >= 0 && i < list.size();
    }
}
