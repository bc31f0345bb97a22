package com.meldelia.levelup.loaders;

import rx.functions.Func1;

/**
 * Turns any error into a CampaignStatusResult so that failures are delivered as values.
 */
final class CreditCardErrorMapper implements Func1 {
    public static final CreditCardErrorMapper INSTANCE = new CreditCardErrorMapper();

    @Override
    public final Object call(Object obj) {
        return CampaignStatusResult.CampaignStatusResultFactory.fromThrowable((Throwable) obj);
    }

    CreditCardErrorMapper() {

    }
}
