/*
 * Adds the API key and this device's identifier to a JSON request body; it is the body-side
 * counterpart of ApiUtils.
 */
package com.meldelia.levelup.core.net;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.gson.JsonObject;
import com.meldelia.levelup.core.device.DeviceIdentifier;

/**
 * Helpers for the JSON bodies of requests sent to the API.
 */
public final class RequestBodyUtils {

    /**
     * Puts the app's API key into the body.
     */
    public static void addClientParameters(@NonNull final Context context,
            @NonNull final JsonObject body) {
        // addProperty replaces any existing "api_key" member.
        body.addProperty("api_key", ApiSettings.getApiKey(context));
    }

    /**
     * Puts the identifier of this device into the body.
     */
    public static void addDeviceParameters(@NonNull final Context context,
            @NonNull final JsonObject body) {
        final String deviceId = DeviceIdentifier.getDeviceId(context);
        // A null id is sent as an empty string rather than left out, so the body always has
        // "device_id".
        body.addProperty("device_id", null == deviceId ? "" : deviceId);
    }

    private RequestBodyUtils() {
    }
}
