/*
 * Generic one-method interface, so callers can pass a lambda for any item type.
 */
package com.meldelia.levelup.ui.lists;

import android.support.annotation.NonNull;

/**
 * Called with the item of a list row that the user acted on.
 */
public interface Callback<T> {

    void call(@NonNull T item);
}
