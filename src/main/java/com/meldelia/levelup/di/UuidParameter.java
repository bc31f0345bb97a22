/*
 * Compares by the uuid string with String.equals, with null matching only null. The field defaults
 * to null and can be set only from this package.
 */
package com.meldelia.levelup.di;

/**
 * Parameter class for uuids
 */
public final class UuidParameter {
    String uuid;

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof UuidParameter) {
            UuidParameter other = (UuidParameter) o;
            return uuid == null ? other.uuid == null : uuid.equals(other.uuid);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return uuid != null ? uuid.hashCode() : 0;
    }

    @Override
    public final String toString() {
        return "UuidParameter(uuid=" + uuid + ")";
    }
}
