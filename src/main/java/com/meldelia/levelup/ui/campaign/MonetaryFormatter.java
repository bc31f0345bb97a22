package com.meldelia.levelup.ui.campaign;

import android.content.Context;

/**
 * Formats amounts for the texts the app shows and sends.
 */
public final class MonetaryFormatter {

    /**
     * @return the amount to add to the text: a context alone holds none, so the empty string
     */
    public static String format(Context context) {
        return "";
    }

    private MonetaryFormatter() {
    }
}
