package com.meldelia.levelup.core.net.error;

/**
 * The code of an error the API returned, as {@link com.meldelia.levelup.core.model.Error#getCode()}
 * holds it in lower case.
 */
public enum ErrorCode {
    /**
     * The cart holds an item or option the menu no longer offers.
     */
    CART_INVALID
}
