/*
 * Keeps only the campaign metadata entries that declare at least one of eight fixed representation
 * types and returns them in a new list, in input order. The input list is left as it is.
 * CampaignMetadataLoader applies it as a map step in its Rx stream.
 */
package com.meldelia.levelup.loaders;

import com.meldelia.levelup.core.model.campaign.CampaignMetadata;
import com.meldelia.levelup.core.model.campaign.CampaignRepresentationType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Filters {@link CampaignMetadata} items by
 * comparing their {@link CampaignRepresentationType}s
 * to those held in a {@link java.util.HashSet} of supported types.
 */
final class CampaignMetadataFilter implements rx.functions.Func1<List<CampaignMetadata>, List<CampaignMetadata>> {

    private final CampaignMetadataLoader loader;

    CampaignMetadataFilter(CampaignMetadataLoader loader) {
        this.loader = loader;
    }

    @Override
    public final List<CampaignMetadata> call(List<CampaignMetadata> campaignMetadatas) {
        final List<CampaignMetadata> filteredList = new ArrayList<>();
        // The supported set is rebuilt on each call from the enum constants' toString values, so
        // an item's representation types match only when they equal those strings.
        final Set<String> repTypes = new HashSet<>(Arrays.asList(
                CampaignRepresentationType.ITEM_BASED_LOYALTY_V1.toString(),
                CampaignRepresentationType.RAW_ITEM_BASED_STATUS_V1.toString(),
                CampaignRepresentationType.RAW_SPEND_BASED_LOYALTY_V1.toString(),
                CampaignRepresentationType.RAW_SPEND_BASED_STATUS_V1.toString(),
                CampaignRepresentationType.RAW_VISIT_BASED_LOYALTY_V1.toString(),
                CampaignRepresentationType.RAW_VISIT_BASED_STATUS_V1.toString(),
                CampaignRepresentationType.SPEND_BASED_LOYALTY_V1.toString(),
                CampaignRepresentationType.VISIT_BASED_LOYALTY_V1.toString()));
        for (final CampaignMetadata campaignMetadata : campaignMetadatas) {
            // Intersect a copy so each item is checked against all supported types.
            final Set<String> matchingTypes = new HashSet<>(repTypes);
            // Example: an item whose types are the VISIT_BASED_LOYALTY_V1 string plus one unlisted
            // string keeps one element after retainAll and is added; an item with an empty type
            // array leaves nothing and is dropped.
            matchingTypes.retainAll(Arrays.asList(campaignMetadata.getRepresentationTypes()));
            if (!matchingTypes.isEmpty()) {
                filteredList.add(campaignMetadata);
            }
        }
        // An empty input gives an empty list, and duplicate entries in the input each pass or fail
        // on their own, so they stay duplicated.
        return filteredList;
    }
}
