/*
 * Holds string constants to compare against an Error's object.
 */
package com.meldelia.levelup.core.net.error;

/**
 * The objects the API's errors are about (an {@link com.meldelia.levelup.core.model.Error}'s
 * object).
 */
public final class ErrorObject {

    public static final String ORDER = "order";

    /**
     * Private, because the class holds constants only.
     */
    private ErrorObject() {
    }
}
