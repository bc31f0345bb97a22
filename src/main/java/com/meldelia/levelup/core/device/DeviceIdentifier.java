/*
 * Reads the device's Android id from the secure settings, to identify the device to the API.
 */
package com.meldelia.levelup.core.device;

import android.content.Context;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Identifies this device to the API.
 */
public final class DeviceIdentifier {

    /**
     * @return the device's Android id, or null when the system has none
     */
    @Nullable
    public static String getDeviceId(@NonNull final Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Private so the class is never instantiated; its one method is static.
     */
    private DeviceIdentifier() {
    }
}
