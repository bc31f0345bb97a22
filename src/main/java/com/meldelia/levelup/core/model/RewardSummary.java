package com.meldelia.levelup.core.model;

import lombok.Value;

/**
 * A summary of the user's rewards.
 */
@Value
public class RewardSummary {


}
