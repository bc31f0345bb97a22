/*
 * The base a payment method implements to give its preference type, an optional preload amount and
 * the in-store confirmation rule. It is also Parcelable, so each subclass must supply its own
 * parceling.
 */
package com.meldelia.levelup.core.model.paymentmethod;

import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.PaymentPreferenceType;

/**
 * A way the user pays, with its billing preference.
 */
public abstract class AbstractPaymentMethod implements Parcelable {

    @NonNull
    public abstract PaymentPreferenceType getPaymentPreferenceType();

    /**
     * @return the amount a preload adds, or null when the method does not preload
     */
    @Nullable
    public abstract MonetaryValue getPreloadValueAmount();

    /**
     * @return whether a payment in store must be confirmed on the phone
     */
    public abstract boolean isForceTwoTouchInStore();
}
