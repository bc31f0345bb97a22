/*
 * Starts the add-card activity from the held fragment whenever the attached view is clicked.
 */
package com.meldelia.levelup.ui.fragment

import android.view.View
import com.meldelia.levelup.ui.R
import com.meldelia.levelup.ui.campaign.IntentFactory

/**
 * Click listener that opens the add card activity.
 */
internal class AddCardClickListener(private val fragment: PaymentMethodMultiCardFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The target is named by a string resource id rather than a class reference.
        val i = IntentFactory.createIntentForResource(
                fragment.requireContext(), R.string.levelup_activity_add_card)
        fragment.startActivity(i)
    }
}
