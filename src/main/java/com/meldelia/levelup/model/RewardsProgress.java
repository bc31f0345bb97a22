/*
 * Holds a progress ratio, the next reward and the program's rewards in one immutable holder; the
 * constructor stores all three unchecked, so callers keep the ratio in range and the fields
 * non-null.
 */
package com.meldelia.levelup.model;

import android.support.annotation.NonNull;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The user's progress through a visit-based rewards program: the share of the steps done, the
 * next reward and the program's rewards, each a JSON object with its visit_number and
 * reward_description.
 */
public final class RewardsProgress {

    /**
     * The next reward to earn.
     */
    public static final class NextReward {

        private final int visitNumberOfNextReward;
        private final int visitsDone;

        public NextReward(final int visitNumberOfNextReward, final int visitsDone) {
            this.visitNumberOfNextReward = visitNumberOfNextReward;
            this.visitsDone = visitsDone;
        }

        public int getVisitNumberOfNextReward() {
            return visitNumberOfNextReward;
        }

        /**
         * Subtracts the visits done from the visit number of the next reward, e.g. a reward at
         * visit 10 with 7 visits done gives 3; the result goes negative if visitsDone exceeds that
         * visit number.
         */
        public int getNumVisitsFromNextReward() {
            return visitNumberOfNextReward - visitsDone;
        }
    }

    /**
     * The progress from 0 (inclusive) to 1 (exclusive).
     */
    public final double ratio;

    @NonNull
    public final NextReward nextReward;

    @NonNull
    public final JSONArray rewards;

    public RewardsProgress(final double ratio, @NonNull final NextReward nextReward,
            @NonNull final JSONArray rewards) {
        this.ratio = ratio;
        this.nextReward = nextReward;
        this.rewards = rewards;
    }

    /**
     * optJSONObject returns null when the index is out of range or the entry is not a JSON object,
     * so callers must check the result for null.
     */
    public JSONObject getRewardAt(final int index) {
        return rewards.optJSONObject(index);
    }
}
