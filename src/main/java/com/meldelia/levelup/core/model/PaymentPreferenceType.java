/*
 * The three billing modes: instant, monthly, or from a preloaded balance.
 */
package com.meldelia.levelup.core.model;

/**
 * How payments are billed.
 */
public enum PaymentPreferenceType {
    INSTANT_BILLING,
    MONTHLY_BILLING,
    PRELOAD
}
