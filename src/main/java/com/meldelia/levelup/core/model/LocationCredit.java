package com.meldelia.levelup.core.model;

import lombok.Value;

/**
 * The credit the user has at a location.
 */
@Value
public class LocationCredit {

    MonetaryValue totalAmountValue;
}
