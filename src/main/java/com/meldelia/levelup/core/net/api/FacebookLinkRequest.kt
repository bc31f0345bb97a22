package com.meldelia.levelup.core.net.api

import android.support.annotation.Keep
import com.meldelia.levelup.core.annotation.model.ModelMarker

/**
 * Link a Facebook user to an access token.
 */
@ModelMarker("access_token")
@Keep
data class FacebookLinkRequest(
        /**
         * The Facebook access token for the Facebook User to be linked.
         */
        val facebookAccessToken: String,
        /**
         * The user's email or username.
         */
        val username: String,
        /**
         * The user's password.
         */
        val password: String,
        /**
         * The API key.
         */
        val apiKey: String
)
