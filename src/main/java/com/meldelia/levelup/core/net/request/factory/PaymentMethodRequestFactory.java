/*
 * Builds a single GET request for the user's payment method on the "payment_method" path under
 * "v15", using the inherited context and accessTokenRetriever.
 */
package com.meldelia.levelup.core.net.request.factory;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.HttpRequest;
import com.meldelia.levelup.core.net.JsonConverter;
import com.meldelia.levelup.core.net.OrderAheadRequest;

/**
 * Builds requests for the user's payment method.
 */
public final class PaymentMethodRequestFactory extends AbstractRequestFactory {

    public PaymentMethodRequestFactory(@NonNull final Context context,
            @NonNull final JsonConverter accessTokenRetriever) {
        super(context, accessTokenRetriever);
    }

    @NonNull
    public OrderAheadRequest newGetPaymentMethodRequest() {
        // The body argument is null, as in every GET here, and the path is fixed, so every call
        // yields an equivalent request.
        return new HttpRequest(context, HttpMethod.GET, "v15", "payment_method", null, null,
                accessTokenRetriever);
    }
}
