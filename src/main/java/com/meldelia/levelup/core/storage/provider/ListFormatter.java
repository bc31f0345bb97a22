/*
 * Joins a list's items with commas into one string for a single text column, passing a null list
 * through as null.
 */
package com.meldelia.levelup.core.storage.provider;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.List;

/**
 * Stores lists in a single text column.
 */
public final class ListFormatter {

    /**
     * @return the items joined with commas, or null for a null list.
     */
    @Nullable
    public static String formatList(@Nullable final List<?> items) {
        // Each item becomes text through its toString. An empty list gives an empty string rather
        // than null, so the two stay distinct.
        return null == items ? null : TextUtils.join(",", items);
    }

    private ListFormatter() {
    }
}
