/*
 * Value wrapper around a FulfillmentType whose equality, hash and text depend only on that field.
 * A null field equals only another null one and hashes to 0. The field is package-private and
 * there is no constructor, so only this package can set it.
 */
package com.meldelia.levelup.di;

import com.meldelia.levelup.core.orders.LocationRepository.FulfillmentType;

public final class FulfillmentTypeParameter {
    FulfillmentType fulfillmentType;

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof FulfillmentTypeParameter) {
            FulfillmentTypeParameter other = (FulfillmentTypeParameter) o;
            return fulfillmentType == null
                    ? other.fulfillmentType == null
                    : fulfillmentType.equals(other.fulfillmentType);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return fulfillmentType != null ? fulfillmentType.hashCode() : 0;
    }

    @Override
    public final String toString() {
        return "FulfillmentTypeParameter(fulfillmentType=" + fulfillmentType + ")";
    }
}
