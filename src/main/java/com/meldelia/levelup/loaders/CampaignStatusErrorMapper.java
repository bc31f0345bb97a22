/*
 * One shared instance turns a thrown error into a CampaignStatusResult built by fromThrowable.
 */
package com.meldelia.levelup.loaders;

import rx.functions.Func1;

/**
 * Turns any error into a CampaignStatusResult so that failures are delivered as values.
 */
final class CampaignStatusErrorMapper implements Func1 {
    public static final CampaignStatusErrorMapper INSTANCE = new CampaignStatusErrorMapper();

    @Override
    public final Object call(Object obj) {
        // The raw Func1 receives Object, so an argument that is not a Throwable makes this cast
        // throw ClassCastException.
        return CampaignStatusResult.CampaignStatusResultFactory.fromThrowable((Throwable) obj);
    }

    CampaignStatusErrorMapper() {

    }
}
