/*
 * Immutable visit-based status: visits so far, a baseline goal, and further goals, each with the
 * visits it needs. It has the same shape as the spend-based status, with visit counts in place of
 * amounts. The goal flags are boxed Booleans that can be null, and getType gives
 * VISIT_BASED_STATUS_V1.
 */
package com.meldelia.levelup.core.model.campaign;

import java.util.List;

import lombok.Value;

/**
 * Status levels reached by visits.
 */
@Value
public class CampaignRepresentationVisitBasedStatusV1 implements CampaignRepresentation {

    VisitBasedGoal baselineGoal;
    long progressVisitCount;
    List<VisitBasedGoal> visitBasedGoals;

    /**
     * A status level and the visits it needs.
     */
    @Value
    public static class VisitBasedGoal {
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
        long requiredVisitCount;
    }

    @Override
    public CampaignRepresentationType getType() {
        return CampaignRepresentationType.VISIT_BASED_STATUS_V1;
    }
}
