package com.meldelia.levelup.core.net.api

import android.support.annotation.Keep
import com.meldelia.levelup.core.annotation.model.ModelMarker

/**
 * Authenticate with Facebook.
 */
@ModelMarker("access_token")
@Keep
data class FacebookLoginRequest(
        /**
         * The Facebook access token of the user logging in.
         */
        val facebookAccessToken: String,
        /**
         * The API key.
         */
        val apiKey: String,
        /**
         * An identifier for the device requesting the access token.
         */
        val deviceId: String
)
