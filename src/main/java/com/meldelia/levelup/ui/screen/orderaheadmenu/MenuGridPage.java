/*
 * Immutable holder for one grid page of the menu: a list of card items plus a name and a
 * description, each required to be non-null, with equals, hashCode and toString built from all
 * three fields.
 */
package com.meldelia.levelup.ui.screen.orderaheadmenu;

import com.meldelia.levelup.ui.flextext.FlexText;
import com.meldelia.levelup.ui.screen.orderaheadmenu.view.OrderAheadMenuItem;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * A grid of cards for a given menu.
 */
public final class MenuGridPage {

    /**
     * The cards in this grid.
     */
    public final List<OrderAheadMenuItem> cards;

    /**
     * A description for the menu.
     */
    public final FlexText description;

    /**
     * A name for the menu.
     */
    public final FlexText name;

    public MenuGridPage(final List<? extends OrderAheadMenuItem> cards,
            final FlexText description,
            final FlexText name) {
        Intrinsics.checkParameterIsNotNull(cards, "cards");
        Intrinsics.checkParameterIsNotNull(description, "description");
        Intrinsics.checkParameterIsNotNull(name, "name");
        // The list reference is stored as given, with its element type widened by a cast; no copy
        // is made, so later changes to that list show through cards.
        this.cards = (List<OrderAheadMenuItem>) cards;
        this.description = description;
        this.name = name;
    }

    @Override
    public final boolean equals(final Object other) {
        if (this != other) {
            return (other instanceof MenuGridPage) && Intrinsics.areEqual(this.cards,
                    ((MenuGridPage) other).cards) && Intrinsics.areEqual(this.description,
                    ((MenuGridPage) other).description) && Intrinsics.areEqual(this.name,
                    ((MenuGridPage) other).name);
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines the three hashes in field order with the multiplier 31, ((cards hash) * 31 +
        // description hash) * 31 + name hash, so reordering these steps changes the resulting
        // values.
        int result = this.cards != null ? this.cards.hashCode() : 0;
        result = result * 31 + (this.description != null ? this.description.hashCode() : 0);
        return result * 31 + (this.name != null ? this.name.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "MenuGridPage(cards=" + this.cards + ", description=" + this.description
                + ", name=" + this.name + ")";
    }
}
