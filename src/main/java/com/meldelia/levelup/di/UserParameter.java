/*
 * Equality, hashing and toString all derive from the single user field. The field is
 * package-private, has no constructor and stays null until set within this package.
 */
package com.meldelia.levelup.di;

import com.meldelia.levelup.core.model.User;

/**
 * Parameter class for user objects
 */
public final class UserParameter {
    User user;

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof UserParameter) {
            UserParameter other = (UserParameter) o;
            return user == null ? other.user == null : user.equals(other.user);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return user != null ? user.hashCode() : 0;
    }

    @Override
    public final String toString() {
        return "UserParameter(user=" + user + ")";
    }
}
