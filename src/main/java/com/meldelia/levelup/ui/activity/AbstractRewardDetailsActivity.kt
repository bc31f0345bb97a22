/*
 * Gives the reward detail screens a shared layout, a header image loaded with Picasso, and a
 * dialog about payment eligibility. Subclasses call super.onCreate first, so the layout exists
 * before they use fragmentContainer or loadDetailUrl. Both of those look up views inside that
 * layout.
 */
package com.meldelia.levelup.ui.activity

import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.ImageView
import com.meldelia.levelup.core.model.RewardInfo
import com.meldelia.levelup.ui.R
import com.squareup.picasso.Picasso

/**
 * Base of the reward detail screens: a header image over a container that the screen's fragments
 * go in.
 */
abstract class AbstractRewardDetailsActivity : BaseActivity() {

    /**
     * Loads the header image; [RewardImageLoader.defaultImageResId] shows while it loads and when
     * it fails.
     */
    protected val imageLoader = RewardImageLoader()

    /**
     * The container of the screen's fragments.
     */
    protected val fragmentContainer: View
        get() = findViewById<View>(R.id.levelup_reward_details_fragment_container)

    /**
     * The reward the user's check-in earned, if any; null on these screens.
     */
    protected var checkinRewardInfo: RewardInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.levelup_activity_reward_details)
    }

    /**
     * Shows the image at [url] in the header.
     */
    protected fun loadDetailUrl(url: String) {
        val header = findViewById<ImageView>(R.id.levelup_reward_details_image)
        // The header is made visible only here, so a subclass that never calls this leaves the
        // header as the layout sets it.
        header.visibility = View.VISIBLE
        val request = Picasso.with(this).load(url)
        // A resource id of 0 means no default image was set, so placeholder and error are applied
        // only when a subclass gave one. With the id left at 0, both calls are skipped and Picasso
        // loads the url with no fallback image.
        if (imageLoader.defaultImageResId != 0) {
            request.placeholder(imageLoader.defaultImageResId).error(imageLoader.defaultImageResId)
        }
        request.into(header)
    }

    /**
     * The image shown when a reward has none of its own.
     */
    class RewardImageLoader {
        /**
         * 0 stands for unset; loadDetailUrl checks for it before using the id.
         */
        var defaultImageResId: Int = 0
    }

    /**
     * Tells the user that they can't pay, so they can't get a reward yet.
     */
    class NotPaymentEligibleDialogFragment : DialogFragment() {

        /**
         * The OK button has no listener because an AlertDialog dismisses itself when its positive
         * button is pressed.
         */
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
                AlertDialog.Builder(requireActivity())
                        .setMessage(R.string.levelup_reward_not_payment_eligible_message)
                        .setPositiveButton(R.string.levelup_generic_ok, null)
                        .create()

        companion object {
            // JvmField exposes tag to Java callers as a plain static field, with the class name as
            // its value.
            @JvmField
            val tag: String = NotPaymentEligibleDialogFragment::class.java.name
        }
    }
}
