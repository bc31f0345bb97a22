package com.meldelia.levelup.ui.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.app.LoaderManager
import android.support.v4.content.Loader
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.meldelia.levelup.core.model.CreditCard
import com.meldelia.levelup.core.model.PaymentPreferenceType
import com.meldelia.levelup.core.model.paymentmethod.AbstractPaymentMethod
import com.meldelia.levelup.core.net.DefaultJsonConverter
import com.meldelia.levelup.core.net.request.factory.PaymentMethodRequestFactory
import com.meldelia.levelup.core.storage.provider.PaymentMethodContentProvider
import com.meldelia.levelup.data.repository.ApiCheckInStore
import com.meldelia.levelup.loaders.CreditCardActionHandler
import com.meldelia.levelup.loaders.CreditCardActionHandler.CardAction.DeleteCardAction
import com.meldelia.levelup.loaders.CreditCardActionHandler.CardAction.PromoteCardAction
import com.meldelia.levelup.loaders.CreditCardActionHandler.CardAction.RefreshCardsAction
import com.meldelia.levelup.loaders.CreditCardActionHandler.CardState
import com.meldelia.levelup.h.SchedulerProvider
import com.meldelia.levelup.h.Schedulers
import com.meldelia.levelup.ui.R
import com.meldelia.levelup.ui.callback.PaymentMethodRefreshCallback
import com.meldelia.levelup.ui.campaign.IdGenerator
import com.meldelia.levelup.ui.lists.CreditCardListAdapter
import com.meldelia.levelup.ui.loader.PaymentMethodLoader

/**
 * A class that supports managing multiple credit cards.  It is driven by the [CreditCardActionHandler]
 */
open class PaymentMethodMultiCardFragment : AbstractContentFragment() {

    /**
     * The adapter used to display the list of credit cards.
     */
    protected lateinit var adapter: CreditCardListAdapter

    /**
     * The use case that will be called to perform actions.
     */
    protected lateinit var useCase: CreditCardActionHandler

    /**
     * The currently selected payment method.
     */
    var paymentMethod: AbstractPaymentMethod? = null
        protected set

    /**
     * Container for subscriptions.
     */
    private val subscriptions = rx.subscriptions.CompositeSubscription()

    /**
     * Returns the view which can be clicked to change the preferred payment method.
     */
    fun getChangePreferenceButton(): View {
        return requireView().findViewById(
                R.id.levelup_fragment_payment_method_multicard_change_payment_preference_method_button)
    }

    /**
     * Returns the [android.support.v7.widget.RecyclerView] used to display the list of credit cards.
     */
    private fun getRecyclerView(): RecyclerView {
        return requireView().findViewById(R.id.levelup_fragment_payment_method_multicard_recycler_view)
    }

    /**
     * Returns the use case to use. Named apart from the getter of [useCase] on the JVM.
     */
    @JvmName("requireUseCase")
    private fun getUseCase(): CreditCardActionHandler {
        return useCase
    }

    /**
     * {@inheritDoc}
     */
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.levelup_fragment_payment_method_multicard, container, false)
    }

    /**
     * {@inheritDoc}
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setContentShown(false)

        val context = requireContext()
        val checkInStore = ApiCheckInStore(context)
        useCase = CreditCardActionHandler(checkInStore, schedulers)

        // Set up the add card click listener.
        requireView().findViewById<TextView>(
                R.id.levelup_fragment_payment_method_multicard_add_payment_method_button)
                .setOnClickListener(AddCardClickListener(this))

        // Set up the payment preference button click listener.
        getChangePreferenceButton().setOnClickListener(PaymentPreferenceClickListener(this))

        // Set up the payment method view and load the payment method.
        loaderManager.initLoader(LOADER_ID, null, PaymentMethodLoaderCallbacks())
        // Load credit cards.
        loadCards()
    }

    /**
     * {@inheritDoc}
     */
    override fun onPause() {
        super.onPause()
        // Clearing the container in onPause drops pending card actions, so a card result never
        // reaches displayCards or shows a dialog while the fragment is paused; onResume loads the
        // cards again.
        subscriptions.clear()
    }

    /**
     * {@inheritDoc}
     */
    override fun onResume() {
        super.onResume()

        // Request the latest payment method from the API.
        val client = PaymentMethodRequestFactory(
                requireContext(), DefaultJsonConverter()).newGetPaymentMethodRequest()
        LevelUpWorkerFragment.startRequest(
                requireFragmentManager(),
                client,
                PaymentMethodRefreshCallback(client, null),
                PaymentMethodContentProvider.getContentUri(requireContext()),
                null,
                null)

        // Cards load in both onViewCreated and onResume, so the first resume after the view is
        // created issues a second refresh.
        loadCards()
    }

    /**
     * Fetch the list of cards to display in the list.
     */
    protected fun loadCards() {
        // Only CardsLoaded states pass the filter; other states from the refresh are ignored, and
        // the result is delivered on the main scheduler because it touches views.
        subscriptions.add(
                getUseCase().handle(RefreshCardsAction.INSTANCE)
                        .ofType(CardState.CardsLoaded::class.java)
                        .observeOn(schedulers.mainScheduler)
                        .subscribe { displayCards(it.cards) })
    }

    /**
     * Displays the provided list of cards.
     *
     * @param creditCardList the list of cards to display.
     */
    protected fun displayCards(creditCardList: List<CreditCard>) {
        // A new adapter is built on every refresh rather than updating the old one, so the list
        // always mirrors the latest card list exactly.
        adapter = CreditCardListAdapter(creditCardList, adapterListener)

        getRecyclerView().layoutManager = LinearLayoutManager(context)
        getRecyclerView().adapter = adapter
    }

    /**
     * Promotes the provided card to the primary card.
     *
     * @param card the card to promote.
     */
    protected fun promoteCard(card: CreditCard) {
        // After a promotion the whole list is reloaded instead of patched, so the promoted flag
        // shown comes from the server state.
        subscriptions.add(getUseCase().handle(PromoteCardAction(card))
                        .ofType(CardState.CardPromoted::class.java)
                        .observeOn(schedulers.mainScheduler)
                        .subscribe { loadCards() })
    }

    /**
     * Removes the provided card from the list of cards.  Will refresh list for consistency.
     *
     * @param card the card to remove.
     */
    protected fun removeCard(card: CreditCard) {
        subscriptions.add(getUseCase().handle(DeleteCardAction(card))
                .ofType(CardState.CardsLoaded::class.java)
                .observeOn(schedulers.mainScheduler)
                .first()
                .subscribe {
                    displayCards(it.cards)

                    // The promoted card is read from the list returned after the delete, so it
                    // reflects whichever card the server now treats as primary.
                    val promotedCard = it.cards.firstOrNull { it.isPromoted }

                    // Dialog to notify user when payment card has changed: shown only if the removed card was
                    // primary, is gone from the list and another card is promoted.
                    if (card.isPromoted && isCardAbsent(card, it.cards) && promotedCard != null) {
                        val dialog = AlertDialog.Builder(requireContext())
                                .setPositiveButton(getString(R.string.levelup_generic_ok), DismissClickListener)
                                .setTitle(R.string.levelup_multicard_dialog_title_payment_method_updated)
                                .setMessage(getString(R.string.levelup_multicard_dialog_body_payment_method_updated,
                                        card.last4, promotedCard.last4))
                                .create()
                        dialog.show()
                        // Button layout params are only available after show() has created the
                        // dialog views, so centering must follow show().
                        centerButtonText(dialog.getButton(AlertDialog.BUTTON_POSITIVE))
                    }
                })
    }

    /**
     * {@inheritDoc}
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Payment Method Loader Callbacks.
     */
    protected inner class PaymentMethodLoaderCallbacks : LoaderManager.LoaderCallbacks<AbstractPaymentMethod?> {
        /**
         * {@inheritDoc}
         */
        override fun onCreateLoader(id: Int, args: Bundle?): Loader<AbstractPaymentMethod?> {
            return PaymentMethodLoader(requireContext())
        }

        /**
         * {@inheritDoc}
         */
        override fun onLoadFinished(loader: Loader<AbstractPaymentMethod?>, data: AbstractPaymentMethod?) {
            // A null result means no payment method, which hides the preference button whatever
            // the resource flag says.
            paymentMethod = data
            if (paymentMethod != null) {
                getChangePreferenceButton().visibility =
                    if (resources.getBoolean(R.bool.levelup_enable_payment_preference_selection)) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
            } else {
                getChangePreferenceButton().visibility = View.GONE
            }

            // Content is revealed only when the payment method loader first finishes, not when the
            // card list arrives.
            setContentShown(true)

            // Preference types other than the three listed set the label text to null, which
            // clears the field.
            if (data != null) {
                requireView()
                        .findViewById<TextView>(R.id.levelup_fragment_payment_method_multicard_preference)
                        .text = when (data.paymentPreferenceType) {
                    PaymentPreferenceType.INSTANT_BILLING ->
                        requireContext().getString(R.string.levelup_payment_method_label_preference_type_instant_billing)
                    PaymentPreferenceType.MONTHLY_BILLING ->
                        requireContext().getString(R.string.levelup_payment_method_label_preference_type_monthly_billing)
                    PaymentPreferenceType.PRELOAD ->
                        requireContext().getString(R.string.levelup_payment_method_label_preference_type_preload)
                    else -> null
                }
            }
        }

        /**
         * {@inheritDoc}
         */
        override fun onLoaderReset(loader: Loader<AbstractPaymentMethod?>) {
            // Intentional no-op.
        }
    }

    /**
     * Listener that makes the card the default one.
     */
    private class CardOptionsClickListener(
            private val fragment: PaymentMethodMultiCardFragment,
            private val card: CreditCard) : DialogInterface.OnClickListener {
        override fun onClick(p0: DialogInterface?, p1: Int) {
            fragment.promoteCard(card)
        }
    }

    /**
     * Listener for the card deleted event.
     */
    private class RemoveCardClickListener(
            private val fragment: PaymentMethodMultiCardFragment,
            private val card: CreditCard) : DialogInterface.OnClickListener {
        /**
         * Tapping Remove in the options dialog runs the same path as the adapter's delete action.
         */
        override fun onClick(p0: DialogInterface?, p1: Int) {
            fragment.removeCard(card)
        }
    }

    /**
     * Listener for actions performed on the credit cards in the adapter.
     */
    private var adapterListener: CreditCardListAdapter.CardEventsListener =
            object : CreditCardListAdapter.CardEventsListener {
        override fun onCardClicked(card: CreditCard) {
            val dialog = AlertDialog.Builder(requireContext())
                    .setPositiveButton(getString(R.string.levelup_multicard_dialog_option_default),
                            CardOptionsClickListener(this@PaymentMethodMultiCardFragment, card))
                    .setNeutralButton(getString(R.string.levelup_multicard_dialog_option_cancel), NoOpClickListener)
                    .setNegativeButton(getString(R.string.levelup_multicard_dialog_option_remove),
                            RemoveCardClickListener(this@PaymentMethodMultiCardFragment, card))
                    .create()

            dialog.show()

            // All three buttons are centered, which again needs the dialog shown first so the
            // buttons exist.
            centerButtonText(dialog.getButton(AlertDialog.BUTTON_POSITIVE))
            centerButtonText(dialog.getButton(AlertDialog.BUTTON_NEGATIVE))
            centerButtonText(dialog.getButton(AlertDialog.BUTTON_NEUTRAL))
        }

        override fun onDeleteClicked(card: CreditCard) {
            removeCard(card)
        }
    }

    companion object {
        /**
         * The ID to use for the payment method loader.
         */
        private val LOADER_ID = IdGenerator.nextId()

        /**
         * The scheduler provider to use.
         */
        private val schedulers: SchedulerProvider = Schedulers.getProvider()

        /**
         * Centers the button within its parent layout.
         */
        @JvmStatic
        fun centerButtonText(button: Button) {
            // Assumes the button sits in a LinearLayout; any other parent makes this cast throw a
            // ClassCastException.
            val layoutParams = button.layoutParams as LinearLayout.LayoutParams
            layoutParams.gravity = Gravity.CENTER
            // Reassigning the params is what makes the view apply the gravity change.
            button.layoutParams = layoutParams
        }

        /**
         * Checks if the provided card is absent from the provided card list.
         *
         * @param card the card that should now be absent from the list.
         * @param cardList the list of cards to check for the provided card's absence.
         */
        @JvmStatic
        protected fun isCardAbsent(card: CreditCard, cardList: List<CreditCard>): Boolean =
                cardList.none { it.bin == card.bin && it.last4 == card.last4 }

    }
}
