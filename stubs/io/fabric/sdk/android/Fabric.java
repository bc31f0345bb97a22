package io.fabric.sdk.android;

/**
 * Stand-in for Fabric's kit host (not served): the crash reporter it hosts only logs here, so it is
 * always ready.
 */
public final class Fabric {

    private Fabric() {
    }

    /**
     * @return true: the logging stand-in needs no set-up
     */
    public static boolean isInitialized() {
        // Fixed true, unlike Fabric's real set-up check.
        return true;
    }
}
