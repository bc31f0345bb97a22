package com.meldelia.levelup.core.net.api

import android.support.annotation.Keep
import com.meldelia.levelup.core.annotation.model.ModelMarker

/**
 * Mark a card for activation.
 */
@ModelMarker("credit_card")
@Keep
data class ActivateCardUpdate(val activate: Boolean = true)
