/*
 * Pairs a ViewableOrder with a boolean enabled flag, both set once in the constructor and never
 * changed.
 */
package com.meldelia.levelup.orderahead.status.view;

import com.meldelia.levelup.core.model.orderahead.ViewableOrder;

public final class ViewableOrderHolder {
    private final boolean enabled;
    private final ViewableOrder order;

    public ViewableOrderHolder(ViewableOrder viewableOrder, boolean z) {
        this.order = viewableOrder;
        this.enabled = z;
    }
}
