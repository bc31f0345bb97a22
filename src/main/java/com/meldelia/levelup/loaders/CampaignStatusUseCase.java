/*
 * For each CampaignRepresentationInfo, fetches a campaign status from the repository's campaigns
 * API, choosing the endpoint by representation type. It stores the response in the repository as
 * JSON and emits a CampaignStatusResult. The transformer flatMaps each request to its own inner
 * stream: a missing campaign id yields Idle, the visit-based and spend-based types go to their
 * loaders, and any other type yields an error result. Each of these inner streams ends with
 * onErrorReturn, so a failed fetch or save becomes a result instead of ending the outer stream.
 */
package com.meldelia.levelup.loaders;

import com.google.gson.Gson;
import com.meldelia.levelup.core.model.campaign.CampaignRepresentationSpendBasedStatusV1;
import com.meldelia.levelup.core.model.campaign.CampaignRepresentationType;
import com.meldelia.levelup.core.model.campaign.CampaignRepresentationVisitBasedStatusV1;
import com.meldelia.levelup.core.net.api.ApiGsonBuilder;
import com.meldelia.levelup.data.repository.CampaignRepository;
import com.meldelia.levelup.i.RxInterop;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Fetch a campaign's spend based or visit based status and save it to the repository as JSON.
 */
public class CampaignStatusUseCase {

    private final CampaignRepository repository;
    /**
     * Serializer for the stored JSON copies, built once per use case from ApiGsonBuilder in the
     * constructor.
     */
    private final Gson gson;

    public CampaignStatusUseCase(CampaignRepository repository) {
        this.repository = repository;
        gson = ApiGsonBuilder.builder().create();
    }

    /**
     * Maps each campaign request to exactly one CampaignStatusResult; a request with no campaign id
     * yields Idle without a network call.
     */
    public final Observable.Transformer<CampaignRepresentationInfo, CampaignStatusResult> createTransformer() {
        return (new Observable.Transformer() {
            @Override
            public final Object call(Object o) {
                return ((Observable) o)
                        .flatMap((new Func1() {

                            @Override
                            public final Object call(Object info) {
                                // Checked before the switch because campaignId is unboxed with
                                // longValue below, which would throw on null. Emitting Idle here
                                // also means no network call is made.
                                if (((CampaignRepresentationInfo) info).campaignId == null) {
                                    return (Observable) Observable.just(CampaignStatusResult.Idle.INSTANCE);
                                }

                                Observable result;
                                switch (((CampaignRepresentationInfo) info).representationType) {
                                    case VISIT_BASED_STATUS_V1:
                                        result = loadVisitBasedStatus(CampaignStatusUseCase.this, ((CampaignRepresentationInfo) info).campaignId.longValue());
                                        break;
                                    case SPEND_BASED_STATUS_V1:
                                        result = loadSpendBasedStatus(CampaignStatusUseCase.this, ((CampaignRepresentationInfo) info).campaignId.longValue());
                                        break;
                                    default:
                                        // The IllegalStateException is emitted as an ordinary
                                        // result value, not as a stream error, so the outer stream
                                        // continues. Its message is "Unknown status type: "
                                        // followed by the type's toString.
                                        Observable error = Observable.just(CampaignStatusResult.CampaignStatusResultFactory.fromThrowable(new IllegalStateException((new StringBuilder("Unknown status type: ")).append(((CampaignRepresentationInfo) info).representationType).toString())));
                                        result = error;
                                }

                                // Any error from the network load or the save step is handed to
                                // CampaignStatusErrorMapper and replaced by that mapper's value.
                                // The request still yields an item and the outer stream keeps
                                // going.
                                return (Observable) result
                                        .onErrorReturn(CampaignStatusErrorMapper.INSTANCE);
                            }
                        }));
            }
        });
    }

    /**
     * Static, with the use case passed in explicitly. The returned stream saves each visit-based
     * response and then maps it to a SuccessVisitBased result.
     */
    private static Observable loadVisitBasedStatus(final CampaignStatusUseCase useCase, final long campaignId) {

        Observable visitBasedStatus = RxInterop.toV1Observable(useCase.repository.campaignsApi.visitBasedStatus(campaignId))
                .doOnNext(new Action1() {
                    @Override
                    public final void call(Object o) {
                        CampaignRepresentationVisitBasedStatusV1 status = (CampaignRepresentationVisitBasedStatusV1) o;
                        CampaignRepository repository11 = useCase.repository;
                        String s11 = useCase.gson.toJson(status);
                        String s12 = CampaignRepresentationType.VISIT_BASED_STATUS_V1.toString();
                        repository11.saveRepresentation(s11, campaignId, s12);
                    }
                })
                .map(VisitBasedStatusMapper.INSTANCE);
        return visitBasedStatus;
    }

    /**
     * Same steps as loadVisitBasedStatus, but it uses the spend-based endpoint, stores under the
     * SPEND_BASED_STATUS_V1 type name and maps to SuccessSpendBased.
     */
    private static Observable loadSpendBasedStatus(final CampaignStatusUseCase useCase, final long campaignId) {
        Observable spendBasedStatus = RxInterop.toV1Observable(useCase.repository.campaignsApi.spendBasedStatus(campaignId))
                .doOnNext(new Action1() {
                    @Override
                    public final void call(Object o) {
                        CampaignRepresentationSpendBasedStatusV1 status = (CampaignRepresentationSpendBasedStatusV1) o;
                        CampaignRepository repository11 = useCase.repository;
                        String s11 = useCase.gson.toJson(status);
                        String s12 = CampaignRepresentationType.SPEND_BASED_STATUS_V1.toString();
                        repository11.saveRepresentation(s11, campaignId, s12);
                    }
                })
                .map(SpendBasedStatusMapper.INSTANCE);
        return spendBasedStatus;
    }
}
