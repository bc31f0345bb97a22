package com.meldelia.levelup.core.net.error;

/**
 * The object an error the API returned is about, as
 * {@link com.meldelia.levelup.core.model.Error#getObject()} holds it in lower case.
 */
public enum ErrorSource {
    ORDER
}
