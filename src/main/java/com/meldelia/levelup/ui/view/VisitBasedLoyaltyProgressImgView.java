package com.meldelia.levelup.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldelia.levelup.model.CreditInfo;
import com.meldelia.levelup.model.RewardsProgress;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.fragment.rewards.RewardsProgressListener;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * "Progress Bar" that shows any number of images, one per configured visit step.
 */
@Deprecated
public class VisitBasedLoyaltyProgressImgView extends LinearLayout implements RewardsProgressListener {

    /**
     * Reference to the visit image, which changes depending on the status.
     */
    private ImageView mProgressImage;

    /**
     * Bitmap instance, used for recycling.
     */
    private Bitmap mBitmap;

    /**
     * List of resource IDs used to reference the drawables which will be assigned to configured visit steps.
     */
    private int[] mLevelDrawables;

    /**
     * Constructor for when using XML.
     *
     * @param context captured context
     * @param attrs current set of attributes
     * @param defStyle used default style
     */
    public VisitBasedLoyaltyProgressImgView(@NonNull final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    /**
     * Constructor for when using XML.
     *
     * @param context captured context
     * @param attrs current set of attributes
     */
    public VisitBasedLoyaltyProgressImgView(@NonNull final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    /**
     * Constructor for when using code.
     *
     * @param context captured context
     */
    public VisitBasedLoyaltyProgressImgView(@NonNull final Context context) {
        super(context);
        initialize(context);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the decoded bitmap once the view leaves the window; setProgress decodes a fresh
        // one on the next update.
        clearImage();
    }

    /**
     * Initialize this view, inflating all necessary information.
     *
     * @param context context being passed in when attempting to initialize
     */
    private void initialize(@NonNull final Context context) {
        // Inflates into this view itself (attach is true), so the ids below are looked up among
        // this layout's own children.
        LayoutInflater.from(context).inflate(R.layout.levelup_visit_based_loyalty_progress_img_view, this, true);

        mProgressImage = (ImageView) findViewById(R.id.levelup_rewards_progress_image);

        // The layout editor cannot resolve the array resource, so a one-entry table keeps
        // setProgress indexable in previews.
        if (isInEditMode()) {
            mLevelDrawables = new int[] { R.drawable.levelup_rewards_progress_image_0 };

        } else {
            TypedArray levelDrawableIds = getResources().obtainTypedArray(
                    R.array.levelup_visit_based_loyalty_progress_level_drawables);
            mLevelDrawables = new int[levelDrawableIds.length()];
            for (int i = 0; i < mLevelDrawables.length; i++) {
                // An array entry that is not a resource falls back to the first progress image, so
                // every slot holds a drawable id.
                mLevelDrawables[i] = levelDrawableIds.getResourceId(i, R.drawable.levelup_rewards_progress_image_0);
            }
            // A TypedArray must be recycled after use; the ids were already copied into
            // mLevelDrawables.
            levelDrawableIds.recycle();
        }
    }

    @Override
    public final void updateProgress(@NonNull final RewardsProgress rewardsProgress) {
        // Each step writes a different child view, so the order only matters if those views
        // overlap.
        setProgress(rewardsProgress);
        setRemainingVisitsText(rewardsProgress);
        setCurrentStepDescription(rewardsProgress);
    }

    @Override
    public final void updateCredit(@NonNull final CreditInfo creditInfo) {
        setAvailableCredit(creditInfo.getAvailableCredit());
    }

    /**
     * Set the progress of the view based upon {@link com.meldelia.levelup.model.RewardsProgress}.
     *
     * @param rewardsProgress the current rewards progress
     */
    private void setProgress(@NonNull final RewardsProgress rewardsProgress) {
        // The ratio is scaled to a slot and truncated, e.g. 0.5 with 4 drawables gives index 2. A
        // ratio of exactly 1.0 gives an index equal to the length and throws, and so does a
        // negative ratio or an empty array.
        int levelIndex = (int) (rewardsProgress.ratio * mLevelDrawables.length);
        setImage(mLevelDrawables[levelIndex]);
    }

    /**
     * Set the text to reflect how many visits are left until the next reward is eligible.
     *
     * @param rewardsProgress the current rewards progress
     */
    private void setRemainingVisitsText(@NonNull final RewardsProgress rewardsProgress) {
        final TextView remainingStepsView = (TextView) findViewById(R.id.levelup_rewards_remaining_steps);
        String remainingStepsText = getResources().getString(
                R.string.levelup_rewards_remaining_steps,
                rewardsProgress.nextReward.getNumVisitsFromNextReward());
        remainingStepsView.setText(remainingStepsText);
    }

    /**
     * Update the reward step based on the rewards earned in progress.
     *
     * @param rewardsProgress the current rewards progress
     */
    private void setCurrentStepDescription(@NonNull final RewardsProgress rewardsProgress) {
        final TextView currentStepDescView = (TextView) findViewById(R.id.levelup_rewards_step_description);

        final JSONArray rewards = rewardsProgress.rewards;
        final int visitNumberOfNextReward = rewardsProgress.nextReward.getVisitNumberOfNextReward();

        // Falls back to the first reward when no entry's visit_number matches the next reward's
        // visit number, including when the list is empty.
        int rewardIndex = 0;
        for (int i = 0, len = rewardsProgress.rewards.length(); i < len; i++) {
            final JSONObject reward = rewardsProgress.getRewardAt(i);
            // optInt returns 0 for a missing key, so an entry without visit_number matches only
            // when the next reward's visit number is 0.
            if (reward.optInt("visit_number") == visitNumberOfNextReward) {
                rewardIndex = i;
                break;
            }
        }

        // optJSONObject returns null for an empty list, and the next line would then throw.
        final JSONObject rewardObject = rewards.optJSONObject(rewardIndex);
        final String stepDescription = rewardObject.optString("reward_description");

        currentStepDescView.setText(stepDescription);
    }

    /**
     * Update the available rewards credit text on the progress view.
     *
     * @param creditDisplayString to set in the TextView.
     */
    private void setAvailableCredit(@NonNull final String creditDisplayString) {
        final TextView availableCreditView = (TextView) findViewById(R.id.levelup_rewards_available_credit);
        String availableCredit = getResources().getString(
                R.string.levelup_rewards_available_credit_format, creditDisplayString);
        availableCreditView.setText(availableCredit);
    }

    /**
     * Clear out the bitmap drawn onto the image view. This is useful to recycle or clear out the bitmap.
     */
    private void clearImage() {
        if (mProgressImage != null) {
            // Detaches the bitmap from the ImageView before it is recycled, so the view is never
            // left drawing a recycled bitmap.
            mProgressImage.setImageBitmap(null);
        }
        if (mBitmap != null) {
            mBitmap.recycle();
        }
        // Cleared so a second call does not recycle the same bitmap twice.
        mBitmap = null;
    }

    /**
     * Set the image graphic on the main reward image view.
     *
     * @param drawable the bitmap file to display on the reward screen.
     */
    private void setImage(final int drawable) {
        // Frees the previous bitmap before decoding the next one, so only one decoded image is
        // held at a time.
        clearImage();
        mBitmap = BitmapFactory.decodeResource(getResources(), drawable);
        mProgressImage.setImageBitmap(mBitmap);
    }

}
