/*
 * Static getters and setters for boolean and String values in the default SharedPreferences of the
 * given context. Each call looks the preferences up again, and each write is committed with apply.
 */
package com.meldelia.levelup.core.storage;

import android.content.Context;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * The app's key-value settings, kept in the default shared preferences.
 */
public final class PreferenceStorage {

    public static boolean getBoolean(@NonNull final Context context, @NonNull final String key,
            final boolean defaultValue) {
        // defaultValue is returned when the key is absent.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
    }

    public static void putBoolean(@NonNull final Context context, @NonNull final String key,
            final boolean value) {
        // apply updates memory at once and writes to disk in the background, so a getBoolean right
        // after sees the new value, but a failed disk write is not reported.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    @Nullable
    public static String getString(@NonNull final Context context, @NonNull final String key,
            @Nullable final String defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
    }

    public static void putString(@NonNull final Context context, @NonNull final String key,
            @Nullable final String value) {
        // A null value removes the key, so a later getString returns defaultValue.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    private PreferenceStorage() {
    }
}
