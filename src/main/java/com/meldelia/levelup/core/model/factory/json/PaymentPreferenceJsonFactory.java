/*
 * Binds the Gson model factory to PaymentPreference, read and written wrapped in an object under
 * the key "payment_preference".
 */
package com.meldelia.levelup.core.model.factory.json;

import com.meldelia.levelup.core.model.PaymentPreference;

/**
 * {@link GsonModelFactory} for creating {@link PaymentPreference} objects.
 */
public final class PaymentPreferenceJsonFactory extends GsonModelFactory<PaymentPreference> {
    /**
     * Default constructor.
     */
    public PaymentPreferenceJsonFactory() {
        super("payment_preference", PaymentPreference.class, true);
    }
}
