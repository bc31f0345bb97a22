/*
 * Immutable error from the API: a code, its message and the object it concerns.
 */
package com.meldelia.levelup.core.model;

import lombok.Value;

/**
 * An error the API returned about an object, such as an order.
 */
@Value
public class Error {

    String code;
    String message;
    String object;
}
