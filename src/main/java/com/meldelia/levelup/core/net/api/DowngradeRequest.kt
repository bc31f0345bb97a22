package com.meldelia.levelup.core.net.api

import android.support.annotation.Keep
import com.meldelia.levelup.core.annotation.model.ModelMarker

/**
 * Downgrade an access token.
 */
@ModelMarker("access_token")
@Keep
data class DowngradeRequest(
        /**
         * The required permission key names needed by this token.
         */
        val permissionKeyNames: Array<String>,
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
