/*
 * Defines a closed set of tip kinds: a single None instance, Percent holding an int and Monetary
 * holding a long. Percent and Monetary use value equality, so two instances with the same number
 * are equal and hash alike, and they work as keys in hash-based collections. Each kind's toString
 * prints its kind and value in data-class style.
 */
package com.meldelia.levelup.ui.screen.revieworder;

/**
 * Represents types of tips.
 */
public abstract class Tip {
    /**
     * Private so only the nested tip kinds can extend this type.
     */
    private Tip() {
        super();
    }

    /**
     * No tip.
     */
    public static final class None extends Tip {
        /**
         * Shared instance; compared by identity since equals is not overridden.
         */
        public static final None INSTANCE = new None();

        private None() {
            super();
        }
    }

    /**
     * A tip based on a percent of the order amount.
     */
    public static final class Percent extends Tip {
        /**
         * Stored as given; no range check is made on the percent.
         */
        public final int percent;

        public Percent(final int percent) {
            super();
            this.percent = percent;
        }

        @Override
        public boolean equals(final Object other) {
            // The same instance is equal at once; otherwise only another Percent with the same
            // percent is, so Percent(10) equals Percent(10) but not Monetary(10).
            if (this != other) {
                if (other instanceof Percent) {
                    final Percent tip = (Percent) other;
                    if (percent == tip.percent) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        /**
         * The percent itself is the hash, so equal percents hash alike.
         */
        @Override
        public int hashCode() {
            return percent;
        }

        @Override
        public String toString() {
            return "Percent(percent=" + percent + ")";
        }
    }

    /**
     * A tip based on a monetary value.
     */
    public static final class Monetary extends Tip {
        /**
         * Stored as given, including zero or negative values.
         */
        public final long amount;

        public Monetary(final long amount) {
            super();
            this.amount = amount;
        }

        @Override
        public boolean equals(final Object other) {
            // Works like Percent.equals: Monetary(500) equals Monetary(500) but differs from
            // Percent(500) and Monetary(501).
            if (this != other) {
                if (other instanceof Monetary) {
                    final Monetary tip = (Monetary) other;
                    if (amount == tip.amount) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        /**
         * Folds the high 32 bits into the low 32, matching Long.hashCode. Example: amount 5 gives
         * 5.
         */
        @Override
        public int hashCode() {
            final long value = amount;
            // Example: amount 1L << 32 has high word 1 and low word 0, so the hash is 1. Amount -1
            // gives 0, because both halves are all ones and cancel.
            return (int) (value ^ value >>> 32);
        }

        @Override
        public String toString() {
            // Example: new Monetary(250) prints Monetary(amount=250).
            return "Monetary(amount=" + amount + ")";
        }
    }
}
