/*
 * Rx function that wraps a visit-based campaign status response in a SuccessVisitBased result.
 * CampaignStatusUseCase applies it only after the response has been saved as JSON.
 */
package com.meldelia.levelup.loaders;

import com.meldelia.levelup.core.model.campaign.CampaignRepresentationVisitBasedStatusV1;

import rx.functions.Func1;

final class VisitBasedStatusMapper implements Func1 {
    public static final VisitBasedStatusMapper INSTANCE = new VisitBasedStatusMapper();

    @Override
    public final Object call(Object obj) {

        // Any input that is not a visit-based status fails this cast with a ClassCastException.
        CampaignRepresentationVisitBasedStatusV1 campaignrepresentationvisitbasedstatusv1 = (CampaignRepresentationVisitBasedStatusV1) obj;
        CampaignStatusResult creditcardresult = new CampaignStatusResult.SuccessVisitBased(campaignrepresentationvisitbasedstatusv1);
        return creditcardresult;
    }

    VisitBasedStatusMapper() {

    }
}
