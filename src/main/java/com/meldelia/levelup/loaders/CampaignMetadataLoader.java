/*
 * Builds an Rx stream that loads the campaign metadata list for one campaign id from the
 * repository, unwraps the ApiResult, and then passes the list through CampaignMetadataFilter so
 * that only supported representation types remain. A failed HTTP response ends the stream with an
 * ApiRuntimeException instead of emitting a list.
 */
package com.meldelia.levelup.loaders;

import com.meldelia.levelup.core.model.campaign.CampaignMetadata;
import com.meldelia.levelup.data.repository.LocationRepository2;
import com.meldelia.levelup.data.request.ApiResult;
import com.meldelia.levelup.data.request.ApiRuntimeException;

import java.util.List;

import rx.Observable;

/**
 * Implementation of {@link SubscribableUseCase} that provides a stream
 * of filtered {@link com.meldelia.levelup.core.model.campaign.CampaignMetadata} items.
 *
 * Applies a
 * {@link CampaignMetadataFilter}
 * to the data received from
 * {@link com.meldelia.levelup.data.repository.LocationRepository2#loadCampaigns(long)}
 */
public class CampaignMetadataLoader extends SubscribableUseCase<List<CampaignMetadata>> {

    private final long campaignId;
    private final LocationRepository2 repository;

    public CampaignMetadataLoader(LocationRepository2 repository, long campaignId) {
        this.repository = repository;
        this.campaignId = campaignId;
    }

    /**
     *
     * @return loaded metadata
     */
    @Override
    protected final Observable<List<CampaignMetadata>> buildObservable() {
        return repository.loadCampaigns(campaignId)
                .map(new rx.functions.Func1<ApiResult<List<CampaignMetadata>>, List<CampaignMetadata>>() {
                    @Override public final List<CampaignMetadata> call(ApiResult<List<CampaignMetadata>> t1) {
                        // The check comes before the filter step: throwing inside map becomes an
                        // onError, so the filter never receives data from an unsuccessful call.
                        if(!t1.response.isSuccessful()) {
                            throw new ApiRuntimeException(t1.response);
                        }
                        return t1.data;
                    }
                })
                .map(new CampaignMetadataFilter(this));
    }
}
