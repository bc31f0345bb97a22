package com.meldelia.levelup.core.net.api

/**
 * Upsell requests.
 */
interface UpsellApi
