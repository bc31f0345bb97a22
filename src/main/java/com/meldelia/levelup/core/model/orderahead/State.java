/*
 * States of an order; only UNKNOWN is defined.
 */
package com.meldelia.levelup.core.model.orderahead;

/**
 * The state of a {@link ViewableOrder}.
 */
public enum State {
    UNKNOWN
}
