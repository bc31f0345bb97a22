/*
 * Builds a PUT request on the "payment_preference" path under "v15" that carries a serialized
 * PaymentPreference. The serialization is delegated to PaymentPreferenceJsonFactory, and the
 * request uses the inherited context and accessTokenRetriever.
 */
package com.meldelia.levelup.core.net.request.factory;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.PaymentPreference;
import com.meldelia.levelup.core.model.factory.json.PaymentPreferenceJsonFactory;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.HttpRequest;
import com.meldelia.levelup.core.net.JsonConverter;
import com.meldelia.levelup.core.net.OrderAheadRequest;

/**
 * Builds requests that change how the user's payments are billed.
 */
public final class PaymentPreferenceRequestFactory extends AbstractRequestFactory {

    public PaymentPreferenceRequestFactory(@NonNull final Context context,
            @NonNull final JsonConverter accessTokenRetriever) {
        super(context, accessTokenRetriever);
    }

    @NonNull
    public OrderAheadRequest newUpdatePaymentPreferenceRequest(
            @NonNull final PaymentPreference preference) {
        // A new PaymentPreferenceJsonFactory is made on each call. Its toRequestSerializer output
        // fills the body slot, which GET requests in these factories leave null.
        return new HttpRequest(context, HttpMethod.PUT, "v15", "payment_preference", null,
                new PaymentPreferenceJsonFactory().toRequestSerializer(preference),
                accessTokenRetriever);
    }
}
