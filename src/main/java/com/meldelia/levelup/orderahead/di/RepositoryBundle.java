/*
 * Groups an app-constants repository and a campaign repository into one immutable holder, so both
 * can be passed as a single argument. The constructor throws, naming the parameter, if either one
 * is null.
 */
package com.meldelia.levelup.orderahead.di;

import kotlin.jvm.internal.Intrinsics;

import com.meldelia.levelup.data.repository.AppConstantsRepository;
import com.meldelia.levelup.data.repository.CampaignRepository;

public final class RepositoryBundle {
    public final AppConstantsRepository appConstantsRepository;
    public final CampaignRepository campaignsRepository;

    public RepositoryBundle(AppConstantsRepository appConstantsRepository, CampaignRepository campaignsRepository) {
        Intrinsics.checkParameterIsNotNull(appConstantsRepository, "appConstantsRepository");
        Intrinsics.checkParameterIsNotNull(campaignsRepository, "campaignsRepository");
        this.appConstantsRepository = appConstantsRepository;
        this.campaignsRepository = campaignsRepository;
    }
}
