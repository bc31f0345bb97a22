/*
 * Holds the campaign repository and a Gson from ApiGsonBuilder, and builds one fetch pipeline per
 * loyalty type. Each fetch converts the API call to an RxJava 1 Observable, saves every emitted
 * representation through a type-specific saver, then maps it to a typed LoadResult.
 * loyaltyTransformer is the entry point, and its TypeSwitch picks which fetch to run for each key.
 */
package com.meldelia.levelup.loaders;

import com.google.gson.Gson;
import com.meldelia.levelup.core.net.api.ApiGsonBuilder;
import com.meldelia.levelup.data.repository.CampaignRepository;
import com.meldelia.levelup.i.RxInterop;

import rx.Observable;

/**
 * Loads loyalty representations from the API and saves them to the campaign repository.
 */
public class LoyaltyRepository {

    private final CampaignRepository repository;
    private final Gson gson;

    public LoyaltyRepository(final CampaignRepository repository) {
        this.repository = repository;
        // Built once per instance and shared by all three savers through getGson.
        this.gson = ApiGsonBuilder.builder().create();
    }

    /**
     * Static accessors let the saver classes in this package read these private fields.
     */
    public static final CampaignRepository getRepository(LoyaltyRepository loyaltyRepository) {
        return loyaltyRepository.repository;
    }

    public static final Gson getGson(LoyaltyRepository loyaltyRepository) {
        return loyaltyRepository.gson;
    }

    /**
     * Maps each representation key to the loyalty load result of its representation type.
     */
    public final Observable.Transformer<RepresentationKey, LoadResult> loyaltyTransformer() {
        return new LoyaltyTransformer<>(this);
    }

    public static final Observable<LoadResult> fetchItemBasedLoyalty(
            LoyaltyRepository loyaltyRepository, long campaignId) {
        // doOnNext runs before map, so a representation is stored before its result is emitted;
        // API errors pass through here untouched and are turned into results by TypeSwitch.
        return RxInterop.toV1Observable(loyaltyRepository.repository.campaignsApi.itemBasedLoyalty(campaignId))
                .doOnNext(new ItemBasedSaver(loyaltyRepository, campaignId))
                .map(ItemBasedMapper.INSTANCE);
    }

    public static final Observable<LoadResult> fetchSpendBasedLoyalty(
            LoyaltyRepository loyaltyRepository, long campaignId) {
        return RxInterop.toV1Observable(loyaltyRepository.repository.campaignsApi.spendBasedLoyalty(campaignId))
                .doOnNext(new SpendBasedSaver(loyaltyRepository, campaignId))
                .map(SpendBasedMapper.INSTANCE);
    }

    public static final Observable<LoadResult> fetchVisitBasedLoyalty(
            LoyaltyRepository loyaltyRepository, long campaignId) {
        return RxInterop.toV1Observable(loyaltyRepository.repository.campaignsApi.visitBasedLoyalty(campaignId))
                .doOnNext(new VisitBasedSaver(loyaltyRepository, campaignId))
                .map(VisitBasedMapper.INSTANCE);
    }
}
