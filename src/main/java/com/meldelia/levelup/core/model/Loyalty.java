/*
 * Immutable loyalty progress at a merchant: an order count, a percentage and the related money
 * amounts.
 */
package com.meldelia.levelup.core.model;

import lombok.Value;

/**
 * The user's loyalty progress at a merchant.
 */
@Value
public class Loyalty {

    int ordersCount;
    int progressPercentage;
    MonetaryValue savings;
    MonetaryValue shouldSpend;
    MonetaryValue spendRemaining;
    MonetaryValue willEarn;
}
