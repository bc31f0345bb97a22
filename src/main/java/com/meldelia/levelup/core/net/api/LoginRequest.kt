package com.meldelia.levelup.core.net.api

import android.support.annotation.Keep
import com.meldelia.levelup.core.annotation.model.ModelMarker

/**
 * User login.
 */
@ModelMarker("access_token")
@Keep
data class LoginRequest(
        /**
         * The API key.
         */
        val apiKey: String,
        /**
         * The user's email or username.
         */
        val username: String,
        /**
         * The user's password.
         */
        val password: String,
        /**
         * An identifier for the device requesting the access token.
         */
        val deviceId: String
)
