/*
 * Opens a payment preference picker when the attached view is clicked, choosing between an
 * auto-reload variant and a plain one by a boolean resource, and passing along the fragment's
 * current preference type, which is null when no payment method has loaded.
 */
package com.meldelia.levelup.ui.fragment

import android.content.Intent
import android.view.View
import com.meldelia.levelup.ui.R
import com.meldelia.levelup.ui.activity.SelectPaymentPreferenceActivity
import com.meldelia.levelup.ui.activity.SelectPaymentPreferenceAutoReloadActivity
import com.meldelia.levelup.ui.campaign.IntentFactory

/**
 * Click listener that opens the payment preference selection activity.
 */
internal class PaymentPreferenceClickListener(private val fragment: PaymentMethodMultiCardFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Open select payment preference activity, passing the current payment preference
        // if a payment method exists.
        val checkedPaymentPreference = fragment.paymentMethod?.paymentPreferenceType

        // Assigned exactly once in either branch, so it can stay a val.
        val i: Intent

        // The resource flag picks the auto-reload screen; each branch stores the preference with
        // its own activity's helper.
        if (fragment.resources
                .getBoolean(R.bool.levelup_enable_payment_preference_selection_auto_reload)) {
            i = IntentFactory.createIntentForResource(
                    fragment.requireContext(), R.string.levelup_activity_select_payment_preference_auto_reload)
            SelectPaymentPreferenceAutoReloadActivity.putCheckedPaymentPreference(i, checkedPaymentPreference)
        } else {
            i = IntentFactory.createIntentForResource(
                    fragment.requireContext(), R.string.levelup_activity_select_payment_preference)
            SelectPaymentPreferenceActivity.putCheckedPaymentPreference(i, checkedPaymentPreference)
        }

        fragment.startActivity(i)
    }
}
