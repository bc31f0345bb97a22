package com.meldelia.levelup.core.net.api

/**
 * Grouped order requests.
 */
interface GroupedOrdersApi
