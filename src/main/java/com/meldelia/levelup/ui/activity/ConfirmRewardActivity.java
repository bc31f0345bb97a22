/*
 * Defines the five extra keys of the confirm reward screen and a helper that writes all of them
 * onto an intent in one call. The reward is required; the confirmation URL, title, button text and
 * header are optional.
 */
package com.meldelia.levelup.ui.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.model.RewardInfo;
import com.meldelia.levelup.core.util.ExtraKeys;

/**
 * The extras of the confirm reward screen. The screen itself is outside this app's code: the
 * route {@code levelup_activity_confirm_reward} names it.
 */
public final class ConfirmRewardActivity {

    /**
     * Every key is built from this class and its own name, so each extra is told apart on the same
     * intent.
     */
    public static final String EXTRA_REWARD_INFO =
            ExtraKeys.createKey(ConfirmRewardActivity.class, "rewardInfo");

    public static final String EXTRA_CONFIRMATION_URL =
            ExtraKeys.createKey(ConfirmRewardActivity.class, "confirmationUrl");

    public static final String EXTRA_TITLE = ExtraKeys.createKey(ConfirmRewardActivity.class, "title");

    public static final String EXTRA_BUTTON_TEXT =
            ExtraKeys.createKey(ConfirmRewardActivity.class, "buttonText");

    public static final String EXTRA_HEADER = ExtraKeys.createKey(ConfirmRewardActivity.class, "header");

    /**
     * Adds the reward and the screen's texts to an intent for the screen; null texts are left to
     * the screen's own.
     */
    public static void putExtras(@NonNull final Intent intent, @NonNull final RewardInfo rewardInfo,
            @Nullable final String confirmationUrl, @Nullable final String title,
            @Nullable final String buttonText, @Nullable final String header) {
        // RewardInfo goes in through putExtra, so it has to be Parcelable or Serializable.
        intent.putExtra(EXTRA_REWARD_INFO, rewardInfo);
        // Null values are put as well: the key is then present with a null value, and
        // getStringExtra returns null just as it would for a missing key.
        intent.putExtra(EXTRA_CONFIRMATION_URL, confirmationUrl);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_BUTTON_TEXT, buttonText);
        intent.putExtra(EXTRA_HEADER, header);
    }

    private ConfirmRewardActivity() {
    }
}
