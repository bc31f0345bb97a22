/*
 * Shows rewards in a RecyclerView and reports pause toggles to a listener. onCreateViewHolder
 * picks an icon or banner layout from a string resource. onBindViewHolder fills each holder from
 * the public rewards list: it loads the image with Picasso, shows the pause switch only when the
 * reward and the banking flag both allow it, and picks paused or normal colors. The switch
 * listener only reports the requested state and does not change rewards or any colors itself.
 */
package com.meldelia.levelup.ui.lists

import android.support.annotation.ColorRes
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SwitchCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import com.meldelia.levelup.core.model.Reward
import com.meldelia.levelup.display.RewardDisplayType
import com.meldelia.levelup.ui.R
import com.squareup.picasso.Picasso

/**
 * An adapter that handles presenting [Reward]s in a list.
 */
class RewardsAdapter(
    private val listener: RewardsAdapter.RewardToggleListener
) : RecyclerView.Adapter<RewardsAdapter.RewardViewHolder>() {

    /**
     * An interface that notifies a listener when a user pauses or un-pauses a reward.
     */
    interface RewardToggleListener {
        /**
         * Paused is the state the user asked for, which is the reverse of the reward's current
         * isPaused.
         */
        fun onPauseToggled(id: String, paused: Boolean)
    }

    companion object

    /**
     * Every id must exist in both the icon and the banner layout, because each lookup is assigned
     * to a non-null type and a missing view fails construction.
     */
    class RewardViewHolder(
        view: View
    ) : RecyclerView.ViewHolder(view) {
        internal val container: View = itemView.findViewById(R.id.levelup_modular_rewards_card_container)
        internal val titleView: TextView = itemView.findViewById(R.id.levelup_modular_rewards_card_title)
        internal val descriptionView: TextView = itemView.findViewById(R.id.levelup_modular_rewards_card_description)
        internal val imageView: ImageView = itemView.findViewById(R.id.levelup_modular_rewards_card_image)
        internal val switchView: SwitchCompat = itemView.findViewById(R.id.levelup_modular_rewards_card_switch)

        /**
         * Turns a color resource id into a color value through the row view's context.
         */
        internal fun resolveColor(@ColorRes colorId: Int): Int = ContextCompat.getColor(itemView.context, colorId)

        /**
         * A listener that handles updating rewards when a user toggles the switch.
         */
        class RewardSwitchListener(
            private val reward: Reward,
            private val listener: RewardsAdapter.RewardToggleListener
        ) : CompoundButton.OnCheckedChangeListener {
            // The callback fires only when the new checked state equals isPaused, that is, when
            // the switch now disagrees with the reward. For example, unchecking an active reward
            // (isPaused false, isChecked false) reports paused = true. A change that matches the
            // reward reports nothing.
            override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
                // Because the switch is "Active" with a negative modifier (i.e. "Paused"), the
                // toggle needs to be inverted.
                if (reward.isPaused == isChecked) {
                    listener.onPauseToggled(reward.id, !reward.isPaused)
                }
            }
        }
    }

    /**
     * Data backing the adapter.
     */
    var rewards: ArrayList<Reward> = arrayListOf()

    /**
     * Creates a new view holder with the layout specified.
     *
     */
    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        i: Int
    ): RewardsAdapter.RewardViewHolder {
        // The string is lowercased, so the match ignores case. The same value applies to every
        // row, whatever view type i is.
        val resourceName = viewGroup.context.resources.getString(
            R.string.levelup_modular_rewards_display_type
        ).toLowerCase()

        // Any value other than icon_view or banner_view throws, so a bad resource crashes when the
        // first row is created.
        val displayResourceId = when (resourceName) {
            "icon_view" -> RewardDisplayType.IconView.layoutId
            "banner_view" -> RewardDisplayType.BannerView.layoutId
            else -> throw IllegalArgumentException("Unknown display type: $resourceName.")
        }

        // attachToRoot is false because RecyclerView attaches the row view itself.
        val view = LayoutInflater.from(viewGroup.context).inflate(displayResourceId, viewGroup, false)

        return RewardViewHolder(view)
    }

    /**
     * Binds a vendor reward to a view holder.
     *
     * @param viewHolder the holder to bind the reward to
     * @param i the index referencing the desired reward to bind
     */
    override fun onBindViewHolder(viewHolder: RewardsAdapter.RewardViewHolder, i: Int) {
        // rewards is indexed directly, so shrinking it without notifying the adapter can make
        // binding throw IndexOutOfBoundsException.
        val reward = rewards[i]
        val listener = this.listener

        // Only the mobile_image custom attribute is used. A null attributes map or a missing key
        // both lead to the else branch.
        val imageUrl = reward.customAttributes?.get("mobile_image")

        if (imageUrl != null) {
            Picasso.with(viewHolder.itemView.context)
                .load(imageUrl)
                .into(viewHolder.imageView, null)
        } else {
            // Holders are recycled, so any pending load for an earlier reward is cancelled and its
            // image cleared. Without this, the old picture could land on this row.
            Picasso.with(viewHolder.itemView.context).cancelRequest(viewHolder.imageView)
            viewHolder.imageView.setImageDrawable(null)
        }

        viewHolder.titleView.text = reward.title
        viewHolder.descriptionView.text = reward.description

        // Pausing is offered only when the reward is pausable and levelup_enable_claim_banking is
        // true.
        val bankingEnabled = viewHolder.itemView.resources.getBoolean(R.bool.levelup_enable_claim_banking)

        if (reward.isPausable && bankingEnabled) {
            viewHolder.switchView.visibility = View.VISIBLE

            // The old listener is removed before isChecked is set. Otherwise setting this reward's
            // state would fire the previous reward's listener with stale data.
            viewHolder.switchView.setOnCheckedChangeListener(null)
            viewHolder.switchView.isChecked = !reward.isPaused
            viewHolder.switchView.setOnCheckedChangeListener(
                RewardViewHolder.RewardSwitchListener(reward, listener)
            )
        } else {
            viewHolder.switchView.visibility = View.GONE
        }

        // All four colors are set in both branches, so a recycled holder does not keep the
        // previous reward's styling.
        if (reward.isPaused) {
            viewHolder.container.setBackgroundColor(
                viewHolder.resolveColor(R.color.levelup_modular_reward_background_paused)
            )

            viewHolder.imageView.setColorFilter(
                viewHolder.resolveColor(R.color.levelup_modular_reward_image_color_filter_paused)
            )

            viewHolder.titleView.setTextColor(
                viewHolder.resolveColor(R.color.levelup_modular_reward_title_text_color_paused)
            )

            viewHolder.descriptionView.setTextColor(
                viewHolder.resolveColor(R.color.levelup_modular_reward_description_text_color_paused)
            )
        } else {
            viewHolder.container.setBackgroundColor(
                viewHolder.resolveColor(R.color.levelup_modular_reward_background)
            )

            viewHolder.imageView.setColorFilter(
                viewHolder.resolveColor(R.color.levelup_modular_reward_image_color_filter)
            )

            viewHolder.titleView.setTextColor(
                viewHolder.resolveColor(R.color.levelup_modular_reward_title_text_color)
            )

            viewHolder.descriptionView.setTextColor(
                viewHolder.resolveColor(R.color.levelup_modular_reward_description_text_color)
            )
        }
    }

    /**
     * Returns the number of rewards in this data set.
     */
    override fun getItemCount(): Int {
        return rewards.size
    }
}
