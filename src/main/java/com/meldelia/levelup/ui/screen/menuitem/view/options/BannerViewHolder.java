/*
 * Inflates the banner layout and, on each bind, writes a BannerField's description and summary
 * into its two text views.
 */
package com.meldelia.levelup.ui.screen.menuitem.view.options;

import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.screen.menuitem.FormRow.BannerField;
import com.meldelia.levelup.ui.screen.menuitem.MenuItemEvent;
import com.meldelia.levelup.ui.screen.mvvm.viewholder.ItemViewHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A {@link ItemViewHolder} that displays a {@link BannerField}: the item's description and the
 * summary of its choices.
 */
public final class BannerViewHolder extends ItemViewHolder {

    public BannerViewHolder(@NonNull final ViewGroup viewGroup,
            @NonNull final Function1<? super MenuItemEvent, Unit> eventSender) {
        super(viewGroup, R.layout.levelup_menu_item_banner, eventSender);
    }

    @Override
    public final void bind(@NonNull final Object item) {
        // The cast expects the factory to have paired this holder with a BannerField row; any
        // other row type throws a ClassCastException here. The views are looked up again on every
        // bind.
        final BannerField banner = (BannerField) item;
        ((TextView) itemView.findViewById(R.id.levelup_menu_item_banner_description))
                .setText(banner.description);
        ((TextView) itemView.findViewById(R.id.levelup_menu_item_banner_summary))
                .setText(banner.summary);
    }
}
