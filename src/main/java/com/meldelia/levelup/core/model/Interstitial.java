/*
 * Immutable content shown after a payment. It holds only a title and is parcelled as JSON through
 * the shared creator.
 */
package com.meldelia.levelup.core.model;

import lombok.EqualsAndHashCode;
import lombok.Value;

/**
 * What to show the user after a payment.
 */
@Value
@EqualsAndHashCode(callSuper = false)
public class Interstitial extends JsonParcelable {

    public static final Creator<Interstitial> CREATOR = creator(Interstitial.class);

    /**
     * The text of the receipt's interstitial button.
     */
    String title;
}
