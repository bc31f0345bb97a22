/*
 * Immutable wrapper around one UserAddress, set in the constructor. Equality and hashing delegate
 * to UserAddress, with null equal only to null and hashing to 0.
 */
package com.meldelia.levelup.di;

import com.meldelia.levelup.core.model.UserAddress;

public final class UserAddressParameter {
    public UserAddressParameter(UserAddress userAddress) {
        this.userAddress = userAddress;
    }
    final UserAddress userAddress;

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof UserAddressParameter) {
            UserAddressParameter other = (UserAddressParameter) o;
            return userAddress == null
                    ? other.userAddress == null
                    : userAddress.equals(other.userAddress);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return userAddress != null ? userAddress.hashCode() : 0;
    }

    @Override
    public final String toString() {
        return "UserAddressParameter(userAddress=" + userAddress + ")";
    }
}
