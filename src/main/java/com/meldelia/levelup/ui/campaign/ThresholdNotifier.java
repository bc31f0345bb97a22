package com.meldelia.levelup.ui.campaign;

public final class ThresholdNotifier {
    /**
     * Calls back once the visible range reaches the end of a non-empty list.
     */
    public static void notifyIfThresholdReached(int position, int visibleCount, int totalCount, ThresholdCallback thresholdCallback) {
        // An empty list never triggers the callback, even with a zero position and visible count.
        if (totalCount != 0 && position + visibleCount >= totalCount) {
            thresholdCallback.onThresholdReached();
        }
    }

    public interface ThresholdCallback {
        void onThresholdReached();
    }
}
