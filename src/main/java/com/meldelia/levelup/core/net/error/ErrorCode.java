/*
 * Holds string constants to compare against an Error's code.
 */
package com.meldelia.levelup.core.net.error;

/**
 * Codes the API gives its errors (an {@link com.meldelia.levelup.core.model.Error}'s code).
 */
public final class ErrorCode {

    /**
     * The cart can't be ordered as it is, such as an item no longer on the menu.
     */
    public static final String CART_INVALID = "cart_invalid";

    /**
     * Private, because the class holds constants only.
     */
    private ErrorCode() {
    }
}
