/*
 * Holds one raw identifier, beep, which is assigned in a static block rather than inline.
 */
package com.meldelia.levelup.j;

public final class Ids {

    public static final class Raw {
        public static final int beep;

        static {
            beep = 2131623938;
        }
    }
}
