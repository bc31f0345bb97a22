package com.meldelia.levelup.ui.screen.mvvm.viewholder;

/**
 * An item that can be compared with others to calculate list diffs.
 */
public interface DiffItem {
    /**
     * Compares identity only; hasSameContents is consulted only when this returns true.
     */
    boolean isSameItem(DiffItem otherItem);
    boolean hasSameContents(DiffItem otherItem);
    int getViewType();
}
