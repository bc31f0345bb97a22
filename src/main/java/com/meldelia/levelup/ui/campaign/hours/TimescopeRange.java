/*
 * Immutable start/end pair with value equality, used for both the date span and the weekday span
 * of an AvailableRange.
 */
package com.meldelia.levelup.ui.campaign.hours;

import kotlin.jvm.internal.Intrinsics;

/**
 * Generic container for start and end objects.
 *
 * @param <T> Type for the start and end values
 */
public final class TimescopeRange<T> {

    public static final Companion companion = new Companion((byte) 0);
    /**
     * No order between start and end is enforced; weekday spans may start after they end to wrap
     * across the weekend.
     */
    final T start;
    final T end;

    public TimescopeRange(T start, T end) {
        this.start = start;
        this.end = end;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof TimescopeRange) {
                TimescopeRange other = (TimescopeRange) obj;
                if (Intrinsics.areEqual(this.start, other.start) && Intrinsics.areEqual(this.end, other.end)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Combines the hashes as start*31 + end, treating null as 0, to match equals.
     */
    public final int hashCode() {
        T start = this.start;
        int i = 0;
        int hashCode = (start != null ? start.hashCode() : 0) * 31;
        T end = this.end;
        if (end != null) {
            i = end.hashCode();
        }
        return hashCode + i;
    }

    public final String toString() {
        return "TimescopeRange(start=" + this.start + ", end=" + this.end + ")";
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }
}
