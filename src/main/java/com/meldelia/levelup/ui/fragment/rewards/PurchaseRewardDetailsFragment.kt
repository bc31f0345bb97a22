/*
 * Shows the details of a purchasable reward taken from the fragment arguments, and lets the user
 * buy it after a confirmation dialog. Confirming builds a purchase request and runs it through
 * LevelUpWorkerFragment with a parcelable callback. On success, the callback copies the transfer
 * URL into a fresh RewardInfo, finds this fragment by its class-name tag and calls the abstract
 * onRewardPurchased. Payment eligibility is checked separately: while isPaymentEligible is false,
 * each resume restarts a loader. That loader, or a follow-up payment-token request that fails with
 * not-found, clears the flag and shows the not-eligible dialog once.
 */
package com.meldelia.levelup.ui.fragment.rewards

import android.content.Context
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentActivity
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.meldelia.levelup.core.model.MonetaryValue
import com.meldelia.levelup.core.model.PurchasableReward
import com.meldelia.levelup.core.model.PurchasedReward
import com.meldelia.levelup.core.model.RewardInfo
import com.meldelia.levelup.core.model.RewardPurchase
import com.meldelia.levelup.core.model.factory.json.PurchasedRewardJsonFactory
import com.meldelia.levelup.core.net.DefaultJsonConverter
import com.meldelia.levelup.core.net.ErrorResponse
import com.meldelia.levelup.core.net.OrderAheadRequest
import com.meldelia.levelup.core.net.ResponseCode
import com.meldelia.levelup.core.net.request.factory.PurchasableRewardsRequest
import com.meldelia.levelup.core.storage.provider.PaymentTokenContract
import com.meldelia.levelup.core.util.ExtraKeys
import com.meldelia.levelup.ui.R
import com.meldelia.levelup.ui.activity.AbstractRewardDetailsActivity
import com.meldelia.levelup.ui.campaign.ErrorMessages
import com.meldelia.levelup.ui.campaign.IdGenerator
import com.meldelia.levelup.ui.callback.AbstractPaymentTokenRefreshCallback
import com.meldelia.levelup.ui.callback.AbstractRetryingRefreshCallback
import com.meldelia.levelup.ui.fragment.AbstractContentFragment
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment
import com.meldelia.levelup.ui.fragment.dialog.BasicDialogFragment
import com.meldelia.levelup.ui.fragment.dialog.ProgressDialogFragment
import com.meldelia.levelup.ui.loader.callback.AbstractRefreshLoaderCallback

/**
 * Subclasses supply onRewardPurchased, and the nested callbacks only reach an instance that was
 * added under the tag PurchaseRewardDetailsFragment::class.java.name.
 */
abstract class PurchaseRewardDetailsFragment : AbstractContentFragment() {

    /**
     * Read from the arguments on every access rather than cached; throws IllegalArgumentException
     * when there are no arguments or the reward key is absent.
     */
    private val reward: PurchasableReward
        get() = this.arguments?.getParcelable(rewardArgKey) as PurchasableReward? ?: throw IllegalArgumentException("Args is missing ARG_PARCELABLE_REWARD")

    /**
     * Overload that also stores the reward; the reward is written into the same bundle object
     * after it has been handed to the superclass.
     */
    fun setArguments(bundle: Bundle, reward: PurchasableReward) {
        super.setArguments(bundle)
        bundle.putParcelable(rewardArgKey, reward)
    }

    /**
     * [AbstractRetryingRefreshCallback] that hands the purchased reward to the
     * [PurchaseRewardDetailsFragment] after sending an [OrderAheadRequest].
     */
    private class PurchasableRewardOrderRequestCallback : AbstractRetryingRefreshCallback<Parcelable> {

        /**
         * Created empty at confirmation time; its transferUrl is filled from the purchase response
         * before it is passed on.
         */
        private val rewardInfo: RewardInfo

        private val reward: PurchasableReward

        /**
         * @param request the [OrderAheadRequest] to send.
         * @param rewardInfo [RewardInfo] pending transfer.
         * @param reward the [PurchasableReward] being purchased.
         */
        internal constructor(request: OrderAheadRequest,
                             rewardInfo: RewardInfo,
                             reward: PurchasableReward) : super(
                request,
                PurchasableRewardOrderRequestCallback::class.java.name) {
            this.rewardInfo = rewardInfo
            this.reward = reward
        }

        /**
         * Restores the superclass state first, then rewardInfo and reward, in the same order that
         * writeToParcel writes them; changing one order without the other would misread the
         * parcel.
         */
        constructor(source: Parcel) : super(source) {
            this.rewardInfo = source.readParcelable<RewardInfo>(RewardInfo::class.java.classLoader)
            this.reward = source.readParcelable<PurchasableReward>(PurchasableReward::class.java.classLoader)
        }

        /**
         * A response without a body yields null, which onRefreshed turns into a null transferUrl
         * rather than a failure.
         */
        override fun parseResponse(context: Context,
                                   response: ErrorResponse): Parcelable? {
            val body = response.body
            return if (body != null) {
                PurchasedRewardJsonFactory().from(body)
            } else {
                null
            }
        }

        /**
         * Shows the shared progress dialog while the purchase request is in flight.
         */
        override fun onRequestStarted(activity: FragmentActivity) {
            ProgressDialogFragment.show(activity.supportFragmentManager)
        }

        override fun onRefreshed(activity: FragmentActivity,
                                        response: Parcelable?) {
            // A null response is allowed by the nullable cast, so purchasedReward and the
            // resulting transferUrl may both be null.
            val purchasedReward = response as PurchasedReward?

            rewardInfo.transferUrl = purchasedReward?.transferUrl

            // The cast is non-null, so this throws if no fragment with this tag is attached when
            // the result arrives.
            val fragment = activity
                    .supportFragmentManager
                    .findFragmentByTag(PurchaseRewardDetailsFragment::class.java
                            .name) as PurchaseRewardDetailsFragment

            // Hands the filled RewardInfo and the original reward to the subclass.
            fragment.onRewardPurchased(rewardInfo, reward)
        }

        override fun onFailed(activity: FragmentActivity,
                                    errorResponse: ErrorResponse,
                                    willRetry: Boolean) {
            // Server errors get their own dialog, with a title and message built by ErrorMessages
            // from the response; every other status goes to the superclass along with willRetry.
            if (errorResponse.status == ResponseCode.ERROR_SERVER) {
                val errorTitle = ErrorMessages.errorTitle(activity, errorResponse)
                val errorMessage = ErrorMessages.errorMessage(activity, errorResponse)
                BasicDialogFragment().apply {
                    configure(Bundle(), errorTitle, errorMessage, false)
                }.show(activity.supportFragmentManager, BasicDialogFragment::class.java.name)

            } else {
                super.onFailed(activity, errorResponse, willRetry)
            }
        }

        /**
         * The destination is nullable here, so the safe calls write nothing extra when it is null;
         * the order must match the Parcel constructor.
         */
        override fun writeToParcel(dest: Parcel?, flags: Int) {
            super.writeToParcel(dest, flags)
            dest?.writeParcelable(rewardInfo, flags)
            dest?.writeParcelable(reward, flags)
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<PurchasableRewardOrderRequestCallback> = AbstractRetryingRefreshCallback.createCreator(PurchasableRewardOrderRequestCallback::class.java)
        }
    }

    /**
     * Shows the not payment eligible dialog when the payment token is not found.
     */
    private class PaymentTokenRefreshCallback : AbstractPaymentTokenRefreshCallback {

        /**
         * @param request The [OrderAheadRequest] to send.
         * @param refreshFragmentTag The tag of the fragment to refresh when complete.
         */
        constructor(
                request: OrderAheadRequest,
                refreshFragmentTag: String) : super(request, refreshFragmentTag)

        constructor(source: Parcel) : super(source)

        override fun onFailed(activity: FragmentActivity, errorResponse: ErrorResponse, willRetry: Boolean) {
            // Not-found from the payment-token request is treated as the user having no payment
            // token, so it marks the fragment not eligible instead of retrying.
            if (errorResponse.status == ResponseCode.ERROR_NOT_FOUND) {
                val fragment = activity
                        .supportFragmentManager
                        .findFragmentByTag(PurchaseRewardDetailsFragment::class.java
                                .name) as PurchaseRewardDetailsFragment

                fragment.isPaymentEligible = false
                // The tag check keeps repeated failures from stacking several copies of the
                // not-eligible dialog.
                if (fragment.requireFragmentManager().findFragmentByTag(AbstractRewardDetailsActivity.NotPaymentEligibleDialogFragment.tag) == null) {
                    AbstractRewardDetailsActivity.NotPaymentEligibleDialogFragment().show(fragment.fragmentManager, AbstractRewardDetailsActivity.NotPaymentEligibleDialogFragment.tag)
                }
            } else {
                super.onFailed(activity, errorResponse, willRetry)
            }
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<PaymentTokenRefreshCallback> = AbstractPaymentTokenRefreshCallback.createCreator(PaymentTokenRefreshCallback::class.java)
        }
    }

    /**
     * {@link LoaderCallbacks} that is used to determine if the current user is payment eligible or not.
     *
     */
    private inner class RefreshLoaderCallback : AbstractRefreshLoaderCallback(requireContext()) {
        /**
         * Reports the screen as inactive once the activity is finishing.
         */
        public override fun isActivityActive(): Boolean {
            return !requireActivity().isFinishing
        }

        override fun onNotPaymentEligible() {
            // Clears the flag so that later resumes keep rechecking eligibility.
            isPaymentEligible = false
            // Shows the not-eligible dialog unless one is already showing.
            if (requireFragmentManager().findFragmentByTag(AbstractRewardDetailsActivity.NotPaymentEligibleDialogFragment.tag) == null) {
                AbstractRewardDetailsActivity.NotPaymentEligibleDialogFragment().show(requireFragmentManager(), AbstractRewardDetailsActivity.NotPaymentEligibleDialogFragment.tag)
            }

        }

        /**
         * Wraps the loader's request in PaymentTokenRefreshCallback, which is tagged with its own
         * class name, and runs it through the worker fragment against the payment-token content
         * URI.
         */
        public override fun onRefreshRequired(shouldBlockErrorHandling: Boolean?,
                                              request: OrderAheadRequest) {
            val callback = PaymentTokenRefreshCallback(request,
                    PaymentTokenRefreshCallback::class.java.name)

            LevelUpWorkerFragment.startRequest(requireFragmentManager(), request, callback, PaymentTokenContract.getUri(requireContext()
                    .applicationContext), null, null)
        }
    }

    /**
     * Inflates without attaching, because the fragment manager adds the view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.levelup_fragment_purchase_reward_details, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as AppCompatActivity).supportActionBar?.setTitle(R.string.levelup_title_purchase_reward_details)

        // Tapping the info row opens a dialog that has only an OK button, with no listener, so
        // tapping it just dismisses the dialog.
        view.findViewById<LinearLayout>(R.id.levelup_purchase_reward_details_info).setOnClickListener { AlertDialog.Builder(requireActivity()).setTitle(R.string.levelup_purchase_reward_details_info_dialog_header).setMessage(R.string.levelup_purchase_reward_details_info_dialog_message).setPositiveButton(R.string.levelup_generic_ok, null).show() }

        view.findViewById<Button>(R.id.levelup_purchase_reward_details_button).apply {
            setOnClickListener {
                AlertDialog.Builder(requireActivity()).apply {
                    setTitle(R.string.levelup_purchase_reward_confirmation_dialog_title)
                    setMessage(R.string.levelup_purchase_reward_confirmation_dialog_message)
                    // Nothing is sent until the user confirms; each confirmation builds a new
                    // RewardInfo of type REWARD and a new request and callback for the current
                    // reward id.
                    setPositiveButton(R.string.levelup_transfer_reward_confirmation_dialog_confirm_button) { _,_ ->
                        val rewardInfo = RewardInfo(type = RewardInfo.Type.REWARD)
                        val rewardPurchase = RewardPurchase(reward.id)
                        val request = PurchasableRewardsRequest(requireContext(), DefaultJsonConverter())
                                .createPurchaseRequest(rewardPurchase)
                        val rewardRequestCallback = PurchasableRewardOrderRequestCallback(
                                request, rewardInfo, reward)
                        // The worker fragment runs the request and reports back through the
                        // parcelable callback, which rebuilds its state from the parcel when it
                        // needs to.
                        LevelUpWorkerFragment.startRequest(
                                requireFragmentManager(),
                                request,
                                rewardRequestCallback)
                    }
                    // A null listener makes cancel simply dismiss the dialog without a request.
                    setNegativeButton(R.string.levelup_purchase_reward_confirmation_dialog_cancel_button, null)
                }.create().show()
            }
        }

        view.findViewById<TextView>(R.id.levelup_purchase_reward_details_cost).apply {
            // The raw priceAmount is wrapped in MonetaryValue and shown with the currency symbol
            // for the current context.
            text = MonetaryValue(reward.priceAmount).getFormattedAmountWithCurrencySymbol(requireContext())
        }

        view.findViewById<TextView>(R.id.levelup_purchase_reward_details_description).apply {
            // Turns the two-character sequence backslash-n into a real line break; for example, a
            // description stored as "Free drink\nAny size" displays on two lines.
            text = reward.description.replace("\\n", "\n")
        }

        view.findViewById<TextView>(R.id.levelup_purchase_reward_details_title).apply {
            text = reward.name
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On first creation there is no saved state, so the flag keeps its default of false.
        savedInstanceState?.let {
            isPaymentEligible = it.getBoolean(paymentEligibleStateKey)
        }
    }

    override fun onResume() {
        super.onResume()
        // While the flag is false, every resume checks eligibility again; restartLoader drops any
        // earlier loader with the same id and starts fresh.
        if (!isPaymentEligible) {
            loaderManager.restartLoader(LOADER_ID, null, RefreshLoaderCallback())
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saving the flag lets a recreated fragment keep the same eligibility state that onCreate
        // restored.
        outState.putBoolean(paymentEligibleStateKey, isPaymentEligible)
    }

    /**
     * Defaults to false and is set to false by both eligibility callbacks; it is read in onResume
     * and saved across recreation.
     */
    private var isPaymentEligible = false

    /**
     * Called when the reward is purchased.
     */
    abstract fun onRewardPurchased(rewardInfo: RewardInfo,
                                   reward: PurchasableReward)


    /**
     * Both keys are built by ExtraKeys from this class and a suffix, and LOADER_ID is taken from
     * IdGenerator once, when the companion object is initialized.
     */
    internal companion object {

        /**
         * Argument key for the reward.
         */
        private val rewardArgKey = ExtraKeys.createKey(PurchaseRewardDetailsFragment::class.java, "reward")

        /**
         * ID of the refresh loader.
         */
        private val LOADER_ID = IdGenerator.nextId()

        /**
         * Key for the payment eligibility saved state.
         */
        private val paymentEligibleStateKey = ExtraKeys.createKey(
                PurchaseRewardDetailsFragment::class.java, "isPaymentEligible")
    }
}
