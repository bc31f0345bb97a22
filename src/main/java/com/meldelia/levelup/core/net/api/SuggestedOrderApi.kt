package com.meldelia.levelup.core.net.api

/**
 * Suggested order requests.
 */
interface SuggestedOrderApi
