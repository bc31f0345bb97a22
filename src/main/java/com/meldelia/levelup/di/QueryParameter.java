/*
 * Wraps one query string as a value: two wrappers are equal when their strings are equal or both
 * null. Hashing and toString follow the same field.
 */
package com.meldelia.levelup.di;

public final class QueryParameter {
    String query;

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof QueryParameter) {
            QueryParameter other = (QueryParameter) o;
            return query == null ? other.query == null : query.equals(other.query);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return query != null ? query.hashCode() : 0;
    }

    @Override
    public final String toString() {
        return "QueryParameter(query=" + query + ")";
    }
}
