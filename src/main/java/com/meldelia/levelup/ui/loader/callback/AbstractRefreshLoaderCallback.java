/*
 * Narrows the payment token callbacks for screens that only react when the user can't pay.
 * isActive and requestPaymentToken are final here and forward to isActivityActive and
 * onRefreshRequired. A loaded token is ignored unless onPaymentTokenLoaded is overridden, and
 * subclasses still implement onNotPaymentEligible.
 */
package com.meldelia.levelup.ui.loader.callback;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.net.OrderAheadRequest;

/**
 * {@link AbstractPaymentTokenLoaderCallbacks} for screens that only check whether the user can
 * pay: they name the activity check and the token request after the refresh.
 */
public abstract class AbstractRefreshLoaderCallback extends AbstractPaymentTokenLoaderCallbacks {

    protected AbstractRefreshLoaderCallback(@NonNull final Context context) {
        super(context);
    }

    /**
     * @return false once the screen's activity no longer wants the token
     */
    protected abstract boolean isActivityActive();

    /**
     * Sends the request for a payment token; the reply must replace the cached token.
     */
    protected abstract void onRefreshRequired(Boolean shouldBlockErrorHandling,
            @NonNull OrderAheadRequest request);

    @Override
    public final boolean isActive() {
        return isActivityActive();
    }

    @Override
    public final void requestPaymentToken(final Boolean shouldBlockErrorHandling,
            final OrderAheadRequest request) {
        // The request and its error flag pass through unchanged.
        onRefreshRequired(shouldBlockErrorHandling, request);
    }

    /**
     * Does nothing: the screen only needs to know when the user can't pay.
     */
    @Override
    public void onPaymentTokenLoaded() {
    }
}
