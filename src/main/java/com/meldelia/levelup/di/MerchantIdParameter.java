/*
 * Compares merchant ids by value. The field is package-private and stays 0 until set from this
 * package.
 */
package com.meldelia.levelup.di;

/**
 * Parameter class for merchant identifiers
 */
public final class MerchantIdParameter {
    long merchantId;

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof MerchantIdParameter) {
            MerchantIdParameter other = (MerchantIdParameter) o;
            return merchantId == other.merchantId;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Example: 5 hashes to 5, while 0x1_0000_0005 folds to 5 ^ 1 = 4.
        return (int) (merchantId ^ (merchantId >>> 32));
    }

    @Override
    public final String toString() {
        return "MerchantIdParameter(id=" + merchantId + ")";
    }
}
