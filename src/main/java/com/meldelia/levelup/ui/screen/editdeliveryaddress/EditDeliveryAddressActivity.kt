package com.meldelia.levelup.ui.screen.editdeliveryaddress

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v7.app.AlertDialog
import com.meldelia.levelup.core.model.UserAddress
import com.meldelia.levelup.core.util.ExtraKeys
import com.meldelia.levelup.di.UserAddressParameter
import com.meldelia.levelup.ui.R
import com.meldelia.levelup.ui.activity.BaseActivity
import com.meldelia.levelup.ui.editaddress.DeliveryAddressBinding
import com.meldelia.levelup.ui.fragment.dialog.AbstractStatePickerDialogFragment
import com.meldelia.levelup.ui.screen.editdeliveryaddress.EditDeliveryAddressAction.DeleteConfirmed
import com.meldelia.levelup.ui.screen.editdeliveryaddress.EditDeliveryAddressAction.UpdateState
import com.meldelia.levelup.ui.screen.editdeliveryaddress.ViewEffect.Cancel
import com.meldelia.levelup.ui.screen.editdeliveryaddress.ViewEffect.Error
import com.meldelia.levelup.ui.screen.editdeliveryaddress.ViewEffect.Finish
import com.meldelia.levelup.ui.screen.editdeliveryaddress.ViewEffect.Loading
import com.meldelia.levelup.ui.screen.editdeliveryaddress.ViewEffect.ShowStatePicker
import com.meldelia.levelup.ui.screen.editdeliveryaddress.ViewEffect.Started
import com.meldelia.levelup.ui.viewstate.observer.ViewStateObserver
import io.fabric.sdk.android.services.common.CommonUtils
import org.koin.android.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Activity for editing a delivery address.
 */
open class EditDeliveryAddressActivity : BaseActivity() {

    /**
     * The address extra may be missing, and then the view model receives a parameter wrapping
     * null.
     */
    private val viewModel: EditDeliveryAddressViewModel by viewModel(parameters = {
        parametersOf(UserAddressParameter(intent.extras?.getParcelable<UserAddress>(USER_ADDRESS_KEY)))
    })

    protected lateinit var binding: DeliveryAddressBinding

    /**
     * Implementation of the state picker, see [StatePickerDialogFragmentImpl]
     */
    open class StatePickerDialogFragmentImpl : AbstractStatePickerDialogFragment() {
        /**
         * The host activity must be an EditDeliveryAddressActivity, or the cast throws
         * ClassCastException.
         */
        final override fun onStatePicked(stateLabel: String) {
            (activity as EditDeliveryAddressActivity)
                    .viewModel.sendEvent(UpdateState(stateLabel, viewState))
        }

        /**
         * This must be set before the picker can report a state, because UpdateState carries it
         * back. It is not saved in arguments; when the fragment is recreated, the activity sets it
         * again as it renders the state.
         */
        lateinit var viewState: EditDeliveryAddressViewState
    }

    private val viewStateObserver = object : ViewStateObserver<EditDeliveryAddressViewState, EditDeliveryAddressAction> {

        override fun onViewAction(event: EditDeliveryAddressAction) {
            viewModel.sendEvent(event)
        }

        override fun renderViewEffect(state: EditDeliveryAddressViewState) {
            val viewEffect = state.status

            // Every state emission reaches this method, so a status that stays unchanged across
            // emissions opens its dialog or finishes again.
            when (viewEffect) {
                is Started -> setTitle(viewEffect.titleResId)
                is Error -> {
                    AlertDialog.Builder(this@EditDeliveryAddressActivity)
                            .setTitle(viewEffect.errorTitleResId)
                            .setMessage(viewEffect.errorMessageResId)
                            .setPositiveButton(R.string.levelup_generic_ok, OkClickListener)
                            .show()
                }
                is ShowStatePicker -> {
                    // The state is captured here so the picked label can be applied to the state
                    // that was current when the picker opened. A picker restored after the
                    // screen was recreated gets the state back instead of a second one opening.
                    val restored = supportFragmentManager.findFragmentByTag(
                            StatePickerDialogFragmentImpl::class.java.name) as StatePickerDialogFragmentImpl?
                    restored?.viewState = state
                    if (restored == null) StatePickerDialogFragmentImpl().apply {
                        viewState = state
                        optionsDialogFragment(Bundle(), viewEffect.stateDisplay)
                    }.show(supportFragmentManager, StatePickerDialogFragmentImpl::class.java.name)
                }
                is Finish -> {
                    // The result intent returns the address under the same key used to pass it in,
                    // so callers can read it back with USER_ADDRESS_KEY.
                    val result = Intent()
                    result.putExtra(USER_ADDRESS_KEY, viewEffect.userAddress)
                    setResult(Activity.RESULT_OK, result)
                    finish()
                }
                is Cancel -> {
                    // currentFocus can be null when no view has focus, and then there is no
                    // keyboard to hide.
                    this@EditDeliveryAddressActivity.currentFocus?.let {
                        CommonUtils.hideKeyboard(this@EditDeliveryAddressActivity, it)
                    }
                }
                is Loading -> {
                    // The Loading status is shown as a delete confirmation, and only the positive
                    // button sends DeleteConfirmed.
                    AlertDialog.Builder(this@EditDeliveryAddressActivity)
                            .setTitle(R.string.levelup_delivery_address_delete_confirmation_title)
                            .setMessage(R.string.levelup_delivery_address_delete_confirmation_text)
                            .setNegativeButton(R.string.levelup_generic_cancel, CancelClickListener)
                            .setPositiveButton(R.string.levelup_delivery_address_delete_confirmation_button,
                                    DeleteClickListener(this@EditDeliveryAddressActivity, state))
                            .show()
                }
            }
        }

    }

    /**
     * On click listener for the dialog negative button - do nothing when the button is pressed.
     */
    object CancelClickListener : DialogInterface.OnClickListener {
        override fun onClick(p0: DialogInterface, p1: Int) {}
    }

    /**
     * On click listener for the dialog positive button - ask to delete the saved address.
     */
    class DeleteClickListener(private val activity: EditDeliveryAddressActivity,
                              private val viewState: EditDeliveryAddressViewState) : DialogInterface.OnClickListener {
        override fun onClick(p0: DialogInterface, p1: Int) {
            // The confirmation goes through the observer's onViewAction, which forwards it to the
            // view model like other view actions.
            activity.viewStateObserver.onViewAction(DeleteConfirmed(viewState))
        }
    }

    /**
     * On click listener for the dialog positive button - do nothing when the button is pressed.
     */
    object OkClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {}
    }

    companion object {

        @JvmStatic
        val USER_ADDRESS_KEY: String = ExtraKeys.createKey(EditDeliveryAddressActivity::class.java, "user_address")

        /**
         * Add the user address key extra to the [intent].
         */
        @JvmStatic
        fun putUserAddress(intent: Intent, userAddress: UserAddress) {
            intent.putExtra(USER_ADDRESS_KEY, userAddress)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.levelup_activity_delivery_address)
        // The observer is attached to the binding before the view model is observed, so actions
        // from the layout have a handler once states start rendering.
        binding.setListener(viewStateObserver)

        // Each state updates the bound views and then runs its status effect, in that order.
        viewModel.viewStates.observe(this) {
            binding.setViewModel(it)
            viewStateObserver.renderViewEffect(it)
        }
    }
}
