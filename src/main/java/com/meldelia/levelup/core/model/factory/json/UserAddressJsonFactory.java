/*
 * Binds the Gson model factory to UserAddress, read and written wrapped in an object under the key
 * "user_address".
 */
package com.meldelia.levelup.core.model.factory.json;

import com.meldelia.levelup.core.model.UserAddress;

/**
 * {@link GsonModelFactory} for creating {@link UserAddress} objects.
 */
public final class UserAddressJsonFactory extends GsonModelFactory<UserAddress> {
    /**
     * Default constructor.
     */
    public UserAddressJsonFactory() {
        super("user_address", UserAddress.class, true);
    }
}
