/*
 * Rx function that wraps a spend-based campaign status response in a SuccessSpendBased result.
 * CampaignStatusUseCase applies it only after the response has been saved as JSON.
 */
package com.meldelia.levelup.loaders;

import com.meldelia.levelup.core.model.campaign.CampaignRepresentationSpendBasedStatusV1;

import rx.functions.Func1;

final class SpendBasedStatusMapper implements Func1 {
    public static final SpendBasedStatusMapper INSTANCE = new SpendBasedStatusMapper();

    @Override
    public final Object call(Object obj) {

        // Any input that is not a spend-based status fails this cast with a ClassCastException.
        CampaignRepresentationSpendBasedStatusV1 campaignrepresentationspendbasedstatusv1 = (CampaignRepresentationSpendBasedStatusV1) obj;
        CampaignStatusResult creditcardresult = new CampaignStatusResult.SuccessSpendBased(campaignrepresentationspendbasedstatusv1);
        return creditcardresult;
    }

    SpendBasedStatusMapper() {

    }
}
