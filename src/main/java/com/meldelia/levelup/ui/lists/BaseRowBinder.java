/*
 * Template for row binders. The final bind method only forwards the view and item to the
 * subclass's bindView, and getLayoutResId names the layout the row view is expected to be inflated
 * from.
 */
package com.meldelia.levelup.ui.lists;

import android.os.Parcelable;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.View;

/**
 * Binds an item's attributes to a row view inflated from the binder's layout.
 *
 * @deprecated Bind views yourself.
 */
@Deprecated
public abstract class BaseRowBinder {

    /**
     * Binds the item to the row view.
     */
    public final void bind(@NonNull final View view, @NonNull final Parcelable item) {
        bindView(view, item);
    }

    protected abstract void bindView(@NonNull View view, @NonNull Parcelable item);

    @LayoutRes
    protected abstract int getLayoutResId();
}
