package com.meldelia.levelup.core.net.api

/**
 * Access token requests.
 */
interface AccessTokenApi
