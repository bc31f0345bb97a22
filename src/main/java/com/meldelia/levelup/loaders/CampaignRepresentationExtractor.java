/*
 * Rx mapping step that unwraps an ApiResult into its parsed CampaignRepresentation. For an
 * unsuccessful response it throws ApiRuntimeException, so the stream ends with that error instead
 * of emitting data.
 */
package com.meldelia.levelup.loaders;

import com.meldelia.levelup.core.model.campaign.CampaignRepresentation;
import com.meldelia.levelup.data.request.ApiResult;
import com.meldelia.levelup.data.request.ApiRuntimeException;

/**
 * Checks for a successful request and then extracts the parsed data
 * from a {@link ApiResult}.
 */
final class CampaignRepresentationExtractor implements rx.functions.Func1<ApiResult<CampaignRepresentation>, CampaignRepresentation> {
    private final CampaignRepresentationLoader loader;

    CampaignRepresentationExtractor(CampaignRepresentationLoader loader) {
        this.loader = loader;
    }

    @Override
    public final CampaignRepresentation call(ApiResult<CampaignRepresentation> rs) {
        if (!rs.response.isSuccessful()) {
            throw new ApiRuntimeException(rs.response);
        }
        return rs.data;
    }
}
