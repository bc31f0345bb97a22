/*
 * Gives each screen started for a result its own request code, 1 to 4, and checks incoming results
 * against it.
 */
package com.meldelia.levelup.ui.campaign;

/**
 * The request codes of the screens that are started for a result.
 */
public enum ActivityResultCode {
    LOCATIONS_MAP(1),
    PROCESS_ORDER(2),
    LOGGED_OUT_LANDING(3),
    NOT_PAYMENT_ELIGIBLE(4);

    public final int requestCode;

    ActivityResultCode(final int requestCode) {
        this.requestCode = requestCode;
    }

    /**
     * @return true if a result with this request code came from this screen
     */
    public boolean matches(final int resultRequestCode) {
        // A plain int comparison against this constant's code.
        return requestCode == resultRequestCode;
    }
}
