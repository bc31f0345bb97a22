package com.meldelia.levelup.loaders;

import com.meldelia.levelup.core.model.campaign.CampaignMetadata;
import com.meldelia.levelup.core.model.campaign.CampaignRepresentation;
import com.meldelia.levelup.core.model.campaign.CampaignRepresentationType;
import com.meldelia.levelup.core.net.DefaultJsonConverter;
import com.meldelia.levelup.core.net.OrderAheadRequest;
import com.meldelia.levelup.core.net.parser.CampaignRepresentationsParser;
import com.meldelia.levelup.core.net.requests.factory.CampaignRepresentationRequestFactory;
import com.meldelia.levelup.data.repository.LocationRepository2;
import com.meldelia.levelup.data.request.ApiResult;
import com.meldelia.levelup.data.request.ApiRuntimeException;
import com.meldelia.levelup.data.request.RequestExecutor;

import java.util.List;

import rx.Observable;

/**
 * Implementation of {@link SubscribableUseCase} that provides a stream
 * of {@link CampaignRepresentation} items.
 *
 * When subscribed to, loads campaigns via {@link LocationRepository2#loadCampaigns(long)},
 * requests the default representation of each loaded {@link CampaignMetadata} and emits
 * them as a list sorted so that basic representations come after the others.
 */
public class CampaignRepresentationLoader extends SubscribableUseCase<List<CampaignRepresentation>> {
    private final long campaignId;
    final LocationRepository2 repository;

    /**
     *
     * @param repository to chain calls to
     * @param campaignId id passed to {@code loadCampaigns}
     */
    public CampaignRepresentationLoader(final LocationRepository2 repository, final long campaignId) {
        this.repository = repository;
        this.campaignId = campaignId;
    }

    /**
     *
     * @return sorted list of loaded campaign representations
     */
    @Override
    protected final Observable<List<CampaignRepresentation>> buildObservable() {
        // Each successful campaign list is flattened into single metadata items for the per-item
        // request below.
        return repository.loadCampaigns(campaignId)
                .flatMapIterable(new rx.functions.Func1<ApiResult<List<CampaignMetadata>>, Iterable<CampaignMetadata>>() {
                    @Override public final Iterable<CampaignMetadata> call(ApiResult<List<CampaignMetadata>> response) {
                        // A failed campaign load ends the stream with ApiRuntimeException before
                        // any representation is requested.
                        if (!response.response.isSuccessful()) {
                            throw new ApiRuntimeException(response.response);
                        }

                        return response.data;
                    }
                })
                .flatMap(new rx.functions.Func1<CampaignMetadata, Observable<CampaignRepresentation>>() {
                    // One request per metadata item, for its default representation type only.
                    @Override public final Observable<CampaignRepresentation> call(CampaignMetadata metadata) {
                        final LocationRepository2 repository = CampaignRepresentationLoader.this.repository;
                        // A new factory and converter are built per item, sharing the repository's
                        // context.
                        final CampaignRepresentationRequestFactory requestFactory = new CampaignRepresentationRequestFactory(repository.context, new DefaultJsonConverter());
                        final OrderAheadRequest request = requestFactory.create(metadata.getId(), metadata.defaultRepresentationType().toString());
                        // Per-item results are merged, so their order depends on when each request
                        // completes, not on the metadata order.
                        return new RequestExecutor(repository.context, request).fetch(new CampaignRepresentationsParser(metadata))
                                .map(new CampaignRepresentationExtractor(CampaignRepresentationLoader.this));
                    }
                })
                .toSortedList(new rx.functions.Func2<CampaignRepresentation, CampaignRepresentation, Integer>() {
                    // This comparator only pushes BASIC_V1 items toward the end; the order among
                    // the rest is not defined by it.
                    @Override public final Integer call(CampaignRepresentation campaignRepresentation,
                                                     CampaignRepresentation campaignRepresentation2) {
                        final boolean basic = campaignRepresentation.getType() == CampaignRepresentationType.BASIC_V1;
                        final boolean basic2 = campaignRepresentation2.getType() == CampaignRepresentationType.BASIC_V1;
                        if (basic == basic2) {
                            return Integer.valueOf(0);
                        } else if (basic) {
                            return Integer.valueOf(1);
                        } else {
                            return Integer.valueOf(-1);
                        }
                    }
                });
    }
}
