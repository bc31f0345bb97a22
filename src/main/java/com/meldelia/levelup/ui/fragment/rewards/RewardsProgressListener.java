/*
 * Two separate callbacks, one for rewards progress and one for credit, each given a non-null value
 * from the model package.
 */
package com.meldelia.levelup.ui.fragment.rewards;

import android.support.annotation.NonNull;

import com.meldelia.levelup.model.CreditInfo;
import com.meldelia.levelup.model.RewardsProgress;

/**
 * Told of the user's rewards progress and credit.
 */
public interface RewardsProgressListener {

    void updateProgress(@NonNull RewardsProgress rewardsProgress);

    void updateCredit(@NonNull CreditInfo creditInfo);
}
