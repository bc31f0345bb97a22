/*
 * Stores and reads campaign representations. saveRepresentation writes a raw data string for one
 * campaign and representation type through the content provider. The two load methods read it back
 * as typed status objects through CampaignRepresentationLoader, wrapped in an Observable. The
 * campaigns API client is built once from the data source and exposed publicly.
 */
package com.meldelia.levelup.data.repository;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.campaign.CampaignRepresentationSpendBasedStatusV1;
import com.meldelia.levelup.core.model.campaign.CampaignRepresentationVisitBasedStatusV1;
import com.meldelia.levelup.core.net.api.ApiDataSource;
import com.meldelia.levelup.core.net.api.CampaignsApi;
import com.meldelia.levelup.core.net.api.LevelUpApis;
import com.meldelia.levelup.core.storage.provider.CampaignRepresentationContract;
import com.meldelia.levelup.core.storage.provider.ContentValuesUtils;
import com.meldelia.levelup.h.LifecycleObservable;
import com.meldelia.levelup.ui.loader.CampaignRepresentationLoader;

import rx.Observable;

import java.util.Arrays;

public class CampaignRepository {

    @NonNull
    public final Context context;

    @NonNull
    public final CampaignsApi campaignsApi;

    public CampaignRepository(@NonNull final Context context, @NonNull final ApiDataSource dataSource) {
        // The application context is kept so that an Activity passed in is not held by the
        // repository.
        this.context = context.getApplicationContext();
        CampaignsApi campaignsApi = LevelUpApis.campaigns(dataSource);
        this.campaignsApi = campaignsApi;
    }

    /**
     * Runs synchronously on the caller's thread. Both campaign_id and representation_type are
     * passed to insertOrUpdate as the columns to match on, so one campaign can hold a separate row
     * for each representation type.
     */
    public final void saveRepresentation(final String data, final long campaignId, final String representationType) {
        ContentValuesUtils.insertOrUpdate(
                context,
                CampaignRepresentationContract.getContentUri(context),
                CampaignRepresentationContract.toContentValues(data, campaignId, representationType),
                Arrays.asList("campaign_id", "representation_type")
        );
    }

    @NonNull
    public final Observable<CampaignRepresentationSpendBasedStatusV1> loadSpendBasedStatus(long campaignId) {
        // The same loader class serves both statuses. Only the class token differs, and it selects
        // which model the stored data is read as.
        return LifecycleObservable.bind(
                new CampaignRepresentationLoader<>(context, CampaignRepresentationSpendBasedStatusV1.class, campaignId)
        );
    }

    @NonNull
    public final Observable<CampaignRepresentationVisitBasedStatusV1> loadVisitBasedStatus(long campaignId) {
        return LifecycleObservable.bind(
                new CampaignRepresentationLoader<>(context, CampaignRepresentationVisitBasedStatusV1.class, campaignId)
        );
    }
}
