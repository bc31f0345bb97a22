/*
 * Immutable public details of one of the user's payment cards, parcelled through its JSON form.
 * Equality ignores the superclass and compares only the card's own fields.
 */
package com.meldelia.levelup.core.model;

import lombok.EqualsAndHashCode;
import lombok.Value;

/**
 * A payment card of the user; only its public details.
 */
@Value
@EqualsAndHashCode(callSuper = false)
public class CreditCard extends JsonParcelable {

    public static final Creator<CreditCard> CREATOR = creator(CreditCard.class);

    String bin;
    boolean debit;
    String description;
    String expirationMonth;
    String expirationYear;
    long id;
    String last4;
    String nickname;
    /**
     * Whether this is the card that pays.
     */
    boolean promoted;
    String type;
}
