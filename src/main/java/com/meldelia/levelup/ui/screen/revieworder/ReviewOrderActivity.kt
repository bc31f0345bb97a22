/*
 * Shows an order review screen whose list and submit button are driven by ReviewOrderViewModel
 * streams, while clicks and results from other screens go back to the view model as
 * ReviewOrderEvent values. createViewModel builds the view model through ViewModelProviders,
 * onStart attaches a new list adapter, and initViews subscribes to the view-model streams,
 * rendering each view state after its items reach the adapter. onActivityResult sorts results from
 * the add-card, menu-item and process-order screens by their (requestCode, resultCode) pair. An
 * error message can come from the launching intent or from a failed process-order result; the
 * latter is also kept in pendingErrorMessage for initViews.
 */
package com.meldelia.levelup.ui.screen.revieworder

import android.app.Activity
import android.arch.lifecycle.ViewModelProviders
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import com.meldelia.levelup.core.model.CreditCard
import com.meldelia.levelup.core.model.MonetaryValue
import com.meldelia.levelup.core.util.ExtraKeys
import com.meldelia.levelup.h.Schedulers
import com.meldelia.levelup.ui.R
import com.meldelia.levelup.ui.activity.AddCreditCardActivity
import com.meldelia.levelup.ui.activity.ProcessOrderActivity
import com.meldelia.levelup.ui.campaign.IdGenerator
import com.meldelia.levelup.ui.campaign.IntentFactory
import com.meldelia.levelup.ui.campaign.ActivityResultCode as RequestCode
import com.meldelia.levelup.ui.fragment.tip.DollarTipDialogFragment
import com.meldelia.levelup.ui.orderahead.review.LaunchSource
import com.meldelia.levelup.ui.screen.common.CreditCardLabelFormatter
import com.meldelia.levelup.ui.screen.common.CurrencyAmountFormatter
import com.meldelia.levelup.ui.screen.menuitem.view.MenuItemActivity
import com.meldelia.levelup.ui.screen.mvvm.MvvmActivity
import com.meldelia.levelup.ui.screen.mvvm.ViewModelFactories.ProviderFactory
import com.meldelia.levelup.ui.screen.mvvm.viewholder.ListAdapter
import com.meldelia.levelup.ui.screen.revieworder.refresh.ReviewOrderComponent

/**
 * Also acts as the listener for DollarTipDialogFragment, so a chosen tip comes back through
 * onTipAmountSelected.
 */
open class ReviewOrderActivity : MvvmActivity<ReviewOrderEvent, ReviewOrderViewModel>(), DollarTipDialogFragment.Listener {

    /**
     * Kind of activity result, looked up by its (requestCode, resultCode) pair.
     */
    sealed class ActivityResultCode {
        /**
         * Each key is a (requestCode, resultCode) pair that onActivityResult compares by value
         * with the incoming pair; a pair matching no key becomes CanceledResult.
         */
        companion object {
            fun addCardKey(): Pair<Int, Int> = addCardPair
            fun menuItemSelectedKey(): Pair<Int, Int> = menuItemSelectedPair
            fun menuItemCanceledKey(): Pair<Int, Int> = menuItemCanceledPair
            fun processOrderErrorKey(): Pair<Int, Int> = processOrderErrorPair

            private val addCardPair: Pair<Int, Int> = Pair(ReviewOrderActivity.REQUEST_ADD_CARD, Activity.RESULT_OK)
            /**
             * Both menu-item keys share MenuItemActivity.fallbackId, which is the request code
             * used when initViews opens that screen; they differ only in result code 1 versus
             * Activity.RESULT_OK.
             */
            private val menuItemSelectedPair: Pair<Int, Int> = Pair(MenuItemActivity.fallbackId, 1)
            private val menuItemCanceledPair: Pair<Int, Int> = Pair(MenuItemActivity.fallbackId, Activity.RESULT_OK)
            /**
             * Only a RESULT_CANCELED result from the process-order screen counts as an error; any
             * other result code for that request falls through to CanceledResult.
             */
            private val processOrderErrorPair: Pair<Int, Int> = Pair(RequestCode.PROCESS_ORDER.requestCode, Activity.RESULT_CANCELED)
        }

        object AddCardResult: ActivityResultCode()
        object OkResult: ActivityResultCode()
        object CanceledResult: ActivityResultCode()
        object ErrorResult: ActivityResultCode()
    }

    /**
     * Rebuilt on every onStart; it is lateinit, so reading it before the first onStart throws.
     */
    protected lateinit var adapter: ListAdapter<ReviewOrderItem, ReviewOrderEvent>
    /**
     * Error message from a process-order result; it is sent to the view model at once and again by
     * initViews, which then clears it.
     */
    private var pendingErrorMessage: String? = null
    /**
     * Keeps repeated onStart calls from stacking a second divider decoration on the same
     * RecyclerView.
     */
    private var dividerAdded = false

    private val reviewOrderViewModel: ReviewOrderViewModel
        get() = viewModel

    final override fun createViewModel(): ReviewOrderViewModel {
        // The factory is only invoked when no ReviewOrderViewModel exists yet for this activity,
        // so the intent's error message is read once, at first creation.
        val factory = ProviderFactory {
            val intent = intent
            val errorMessage = intent?.extras?.getString(EXTRA_ERROR_MESSAGE)

            ReviewOrderViewModel(
                ReviewOrderComponent(this, errorMessage),
                CurrencyAmountFormatter(this),
                CreditCardLabelFormatter(this),
                schedulers
            )
        }

        return ViewModelProviders
                .of(this, factory)
                .get(ReviewOrderViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.levelup_fragment_order_ahead_review_order)
    }

    override fun onStart() {
        val schedulerProvider = Schedulers.getProvider()

        val layoutManager = LinearLayoutManager(this)

        // Adapter events are forwarded through sendEvent, so taps inside list rows reach the view
        // model.
        adapter = ListAdapter(
            ReviewOrderAdapter { sendEvent(it) },
            schedulerProvider
        )

        recyclerView.setLayoutManager(layoutManager)
        if (!dividerAdded) {
            recyclerView.addItemDecoration(DividerItemDecoration(this, layoutManager.orientation))
            dividerAdded = true
        }
        recyclerView.setAdapter(adapter)

        // The adapter is assigned before the base class's onStart runs.
        super.onStart()
    }

    override fun onStop() {
        adapter.cancelPendingDiff()
        super.onStop()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Example: requestCode REQUEST_ADD_CARD with Activity.RESULT_OK gives AddCardResult, while
        // the same request with RESULT_CANCELED matches no key and is ignored.
        val result = when (Pair(requestCode, resultCode)) {
            ActivityResultCode.addCardKey() -> ActivityResultCode.AddCardResult
            ActivityResultCode.menuItemSelectedKey() -> ActivityResultCode.OkResult
            ActivityResultCode.menuItemCanceledKey() -> ActivityResultCode.OkResult
            ActivityResultCode.processOrderErrorKey() -> ActivityResultCode.ErrorResult
            else -> ActivityResultCode.CanceledResult
        }

        when (result) {
            is ActivityResultCode.AddCardResult -> {
                // A card result without extras sends no event, so the view model is left
                // unchanged.
                if (data == null || data.extras == null) {
                    return
                }

                val card = data.getParcelableExtra<CreditCard>(ReviewOrderActivity.EXTRA_CARD)

                reviewOrderViewModel.sendEvent(
                    ReviewOrderEvent.PaymentCardAdded(card)
                )
            }
            is ActivityResultCode.OkResult -> {
                // Both menu-item keys reach this branch, so the raw result code picks the action:
                // RESULT_OK sends Back, while result code 1 closes this screen.
                when (resultCode) {
                    RESULT_OK -> {
                        reviewOrderViewModel.sendEvent(ReviewOrderEvent.Back())
                    }
                    1 -> {
                        finish()
                    }
                }
            }
            is ActivityResultCode.ErrorResult -> {
                pendingErrorMessage = data?.extras?.getString(ReviewOrderActivity.EXTRA_ERROR_MESSAGE)

                data?.extras?.putString(ReviewOrderActivity.EXTRA_ERROR_MESSAGE, null)

                // The message is sent only when the result carried one; with no extras nothing is
                // sent.
                pendingErrorMessage?.let {
                    reviewOrderViewModel.sendEvent(ReviewOrderEvent.InlineErrorChanged(it))
                }
            }
            is ActivityResultCode.CanceledResult -> {}
        }
    }

    final override fun initViews() {
        val observers = arrayOf(
            reviewOrderViewModel.viewStates.subscribe {
                adapter.updateItems(it.items) { renderViewState(it) }
            },
            reviewOrderViewModel.readyDayIds.subscribe { itemId ->
                val intent = IntentFactory.createIntentForResource(this, R.string.levelup_activity_menu_item)
                intent.putExtra(MenuItemActivity.cartItemIdExtra, itemId)

                startActivityForResult(intent, MenuItemActivity.fallbackId)
            },
            reviewOrderViewModel.addPaymentCardStates.subscribe {
                openAddCardScreen()
            },
            reviewOrderViewModel.progressSubject.subscribe {
                // The tag lookup stops a second tip dialog from being shown while one is already
                // attached.
                if (supportFragmentManager.findFragmentByTag(TIP_DIALOG_TAG) == null) {
                    DollarTipDialogFragment.newInstance().show(supportFragmentManager, TIP_DIALOG_TAG)
                }
            }
        )

        // The subscriptions go into the base class's disposables collection instead of being held
        // here.
        disposables.addAll(*observers)

        pendingErrorMessage?.let {
            reviewOrderViewModel.sendEvent(ReviewOrderEvent.InlineErrorChanged(it))
            pendingErrorMessage = null
        }
    }

    protected fun renderViewState(viewState: ReviewOrderViewState) {
        // Each status sets the submit button's text and click action, and yields the visibility
        // for the button and list; only Idle yields GONE.
        val visibility = when (viewState.status) {
            is ReviewOrderStatus.InlineError -> {
                // Resets the list to position 0 when the status is an inline error.
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager

                layoutManager.scrollToPosition(0)

                View.VISIBLE
            }
            is ReviewOrderStatus.Invalid -> {
                val status = viewState.status as ReviewOrderStatus.Invalid

                // A literal message wins over a string resource; if both are null the form cannot
                // explain itself and an Error is thrown.
                val reason = status.message
                        ?: (status.messageResId?.let {
                            getString(it)
                        })

                if (reason == null) {
                    throw Error("Form is marked invalid but no reason is given. status = $status")
                }

                updateSubmitButtonText(viewState.total.display)

                // While invalid, the button shows the total but a click only shows the reason as
                // an inline error instead of submitting.
                submitButton.setOnClickListener {
                    sendEvent(ReviewOrderEvent.InlineErrorChanged(reason))
                }

                View.VISIBLE
            }
            is ReviewOrderStatus.Idle -> View.GONE
            is ReviewOrderStatus.Loading -> {
                // In this state a click asks the user to pick a payment card and scrolls the list
                // to the top.
                submitButton.setText(R.string.levelup_order_ahead_review_order_select_card_button_text)
                submitButton.setOnClickListener {
                    reviewOrderViewModel.sendEvent(
                        ReviewOrderEvent.InlineErrorChanged(
                            getString(R.string.levelup_order_ahead_review_order_select_payment_card)))

                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager

                    layoutManager.scrollToPosition(0)
                }

                View.VISIBLE
            }
            is ReviewOrderStatus.Submitted -> {
                submitButton.setText(R.string.levelup_order_ahead_add_card_to_checkout)
                submitButton.setOnClickListener {
                    openAddCardScreen()
                }

                View.VISIBLE
            }
            is ReviewOrderStatus.OrderError -> {
                val status = viewState.status as ReviewOrderStatus.OrderError

                // The message falls back to the string resource; unlike Invalid, a null result
                // here is passed to the dialog without throwing.
                val reason = status.errorMessage
                        ?: (status.errorMessageResId?.let {
                            getString(it)
                        })

                // Abort finishes the activity, the positive button clears the cart and finishes
                // when that Observable completes, and dismissing the dialog also finishes it.
                AlertDialog.Builder(this)
                        .setTitle(status.errorTitle)
                        .setMessage(reason)
                        .setNegativeButton(R.string.levelup_generic_abort, DialogInterface.OnClickListener { _, _ ->
                            finish()
                        })
                        .setPositiveButton(R.string.levelup_order_ahead_error_clear_cart_message, DialogInterface.OnClickListener { _, _ ->
                            reviewOrderViewModel
                                    .clearCart.value
                                    .let { it as rx.Observable<*> }
                                    .doOnCompleted {
                                        finish()
                                    }
                                    .subscribe()
                        })
                        .setOnDismissListener(DialogInterface.OnDismissListener {
                            finish()
                        })
                        .show()

                View.VISIBLE
            }
            is ReviewOrderStatus.Finished -> {
                updateSubmitButtonText(viewState.total.display)

                submitButton.setOnClickListener {
                    // Starts order processing with the user's phone number under the PROCESS_ORDER
                    // request code; a RESULT_CANCELED return maps to ErrorResult.
                    val intent = IntentFactory.createIntentForResource(
                        this,
                        R.string.levelup_activity_process_order
                    )

                    ProcessOrderActivity.putLaunchSource(intent, LaunchSource.ORDER_AHEAD)
                    ProcessOrderActivity.putPhoneNumber(
                        intent,
                        viewState.userPhoneNumber
                    )

                    startActivityForResult(
                        intent,
                        RequestCode.PROCESS_ORDER.requestCode
                    )
                }

                View.VISIBLE
            }
            else -> throw NoWhenBranchMatchedException()
        }

        // The progress view is shown only while the content is hidden.
        val loadingVisibility = View.GONE.takeIf {
            visibility == View.VISIBLE
        } ?: View.VISIBLE

        val contentVisibility = visibility.takeIf {
            it == View.VISIBLE
        } ?: View.GONE

        findViewById<FrameLayout>(android.R.id.progress).visibility = loadingVisibility

        submitButton.visibility = contentVisibility

        recyclerView.visibility = contentVisibility
    }

    /**
     * Updates the text for the submit button.
     */
    private fun updateSubmitButtonText(amountDisplay: String) {
        // The format string takes the total's display text as its single argument.
        val submitText = getString(R.string.levelup_order_ahead_review_order_submit_button_format, amountDisplay)
        submitButton.setText(submitText)
    }

    /**
     * Opens the 'Add Card' screen.
     */
    protected fun openAddCardScreen() {
        val intent = IntentFactory.createIntentForResource(this, R.string.levelup_activity_add_card)

        // The add-card screen is asked to return the new card under EXTRA_CARD, the key
        // onActivityResult reads back.
        AddCreditCardActivity.putReturnResult(intent, true)
        AddCreditCardActivity.putResultExtraKey(intent, ReviewOrderActivity.EXTRA_CARD)

        startActivityForResult(intent, REQUEST_ADD_CARD)
    }

    final override fun onTipAmountSelected(tipAmount: MonetaryValue) {
        reviewOrderViewModel.sendEvent(
            ReviewOrderEvent.DollarTipChanged(tipAmount.getFormattedAmountWithCurrencySymbol(this))
        )
    }

    /**
     * Looked up on each access, so it only works after setContentView in onCreate.
     */
    protected val recyclerView: RecyclerView
        get() = findViewById<RecyclerView>(R.id.levelup_order_ahead_review_order_recycler)

    private val submitButton: Button
        get() = findViewById<Button>(R.id.levelup_order_ahead_review_order_submit_button)

    companion object {
        /**
         * Extra key for an error message.
         */
        internal val EXTRA_ERROR_MESSAGE = ExtraKeys.createKey(ReviewOrderActivity::class.java, "errorMessage")

        /**
         * Extra key under which the added [CreditCard] is returned.
         */
        private val EXTRA_CARD = ExtraKeys.createKey(ReviewOrderActivity::class.java, "card")

        // Taken once when the companion is initialized, so the add-card request code stays the
        // same for the whole process.
        private val REQUEST_ADD_CARD = IdGenerator.nextId()

        internal val TIP_DIALOG_TAG = DollarTipDialogFragment::class.java.name

        /**
         * Adds an error message extra to an intent that starts [ReviewOrderActivity].
         */
        @JvmStatic
        fun withErrorMessage(intent: Intent, errorMessage: String): Intent {
            // This extra is what createViewModel reads when the view model is first created.
            return intent.putExtra(EXTRA_ERROR_MESSAGE, errorMessage)
        }
    }
}
