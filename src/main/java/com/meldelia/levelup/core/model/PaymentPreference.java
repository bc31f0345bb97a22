/*
 * Immutable billing settings of the user: whether in-store payment forces two touches, whether
 * preloading is on, and the preload amount. They are parcelled as JSON.
 */
package com.meldelia.levelup.core.model;

import lombok.EqualsAndHashCode;
import lombok.Value;

/**
 * How the user's payments are billed.
 */
@Value
@EqualsAndHashCode(callSuper = false)
public class PaymentPreference extends JsonParcelable {

    public static final Creator<PaymentPreference> CREATOR = creator(PaymentPreference.class);

    boolean forceTwoTouchInStore;
    boolean preload;
    MonetaryValue preloadValueAmount;
}
