/*
 * Immutable spend-based status: the amount spent so far, a baseline goal, and a list of further
 * goals, each with the spend it needs. getType gives SPEND_BASED_STATUS_V1. The goal flags are
 * boxed Booleans, so they can be null when the API leaves them out, unlike the primitive id.
 */
package com.meldelia.levelup.core.model.campaign;

import com.meldelia.levelup.core.model.MonetaryValue;

import java.util.List;

import lombok.Value;

/**
 * Status levels reached by spending.
 */
@Value
public class CampaignRepresentationSpendBasedStatusV1 implements CampaignRepresentation {

    SpendBasedGoal baselineGoal;
    MonetaryValue progressAmount;
    List<SpendBasedGoal> spendBasedGoals;

    /**
     * A status level and the spend it needs.
     */
    @Value
    public static class SpendBasedGoal {
        /**
         * Whether the user has reached the goal.
         */
        Boolean accomplished;
        /**
         * When a reached goal lapses (ISO 8601), or null.
         */
        String accomplishmentExpiresAt;
        /**
         * The goal's colour as a hex code.
         */
        String color;
        String conceptArticle;
        String conceptModifier;
        String conceptType;
        String description;
        Boolean hasImage;
        long id;
        MonetaryValue requiredSpendAmount;
    }

    @Override
    public CampaignRepresentationType getType() {
        return CampaignRepresentationType.SPEND_BASED_STATUS_V1;
    }
}
