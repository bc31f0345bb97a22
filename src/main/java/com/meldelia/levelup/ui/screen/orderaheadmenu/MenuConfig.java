package com.meldelia.levelup.ui.screen.orderaheadmenu;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.model.orderahead.OrderConveyance;
import com.meldelia.levelup.ui.flextext.FlexText;
import com.meldelia.levelup.ui.flextext.FlexTextKt;

import kotlin.jvm.internal.Intrinsics;

/**
 * The config for the menu, which controls the behavior of the menu.
 *
 * useFulfillmentSelector: Whether to show the pickup/delivery selector.
 * useGridLayout: Whether to use the grid layout for the menu.  If not, use
 * the stacked one.
 * useLandingPage: Whether to show the landing page instead of the menu
 * immediately.
 * useMapScreen: Whether to prompt the user for an address or pickup location
 * on startup.
 * extraInfo: Extra info text.
 * initialLocation: The custom initial location.
 * initialConveyance: The initial fulfillment type; always null.
 */
public final class MenuConfig {
    public final boolean useFulfillmentSelector;
    public final boolean useGridLayout;
    public final boolean useLandingPage;
    /**
     * Package-private, so only this package reads it.
     */
    final boolean useMapScreen;
    final FlexText extraInfo;
    public final Location initialLocation;
    public final OrderConveyance.FulfillmentType initialConveyance;

    private MenuConfig(final boolean useFulfillmentSelector, final boolean useGridLayout,
            final boolean useLandingPage, final boolean useMapScreen, final FlexText extraInfo,
            final Location initialLocation) {
        // Extra info is required; the public constructor passes empty text.
        Intrinsics.checkParameterIsNotNull(extraInfo, "extraInfo");
        this.useFulfillmentSelector = useFulfillmentSelector;
        this.useGridLayout = useGridLayout;
        this.useLandingPage = useLandingPage;
        this.useMapScreen = useMapScreen;
        this.extraInfo = extraInfo;
        this.initialLocation = initialLocation;
        // Always null here, yet still part of equals and hashCode.
        initialConveyance = null;
    }

    public MenuConfig(final boolean useFulfillmentSelector, final boolean useGridLayout,
            final boolean useLandingPage, final boolean useMapScreen, final Location initialLocation) {
        // Public instances always have empty extra info.
        this(useFulfillmentSelector, useGridLayout, useLandingPage, useMapScreen, FlexTextKt.empty(),
                initialLocation);
    }

    @Override
    public final boolean equals(final Object o) {
        if (this != o) {
            if (o instanceof MenuConfig) {
                final MenuConfig other = (MenuConfig) o;
                if (useFulfillmentSelector == other.useFulfillmentSelector
                        && useGridLayout == other.useGridLayout
                        && useLandingPage == other.useLandingPage
                        && useMapScreen == other.useMapScreen
                        && Intrinsics.areEqual(extraInfo, other.extraInfo)
                        && Intrinsics.areEqual(initialLocation, other.initialLocation)
                        && Intrinsics.areEqual(initialConveyance, other.initialConveyance)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int result = useFulfillmentSelector ? 1 : 0;
        result = result * 31 + (useGridLayout ? 1 : 0);
        result = result * 31 + (useLandingPage ? 1 : 0);
        result = result * 31 + (useMapScreen ? 1 : 0);
        result = result * 31 + (extraInfo != null ? extraInfo.hashCode() : 0);
        result = result * 31 + (initialLocation != null ? initialLocation.hashCode() : 0);
        // Standard 31 multiplier hash; booleans count as 1 or 0.
        return result * 31 + (initialConveyance != null ? initialConveyance.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "MenuConfig(useFulfillmentSelector=" + useFulfillmentSelector + ", useGridLayout=" + useGridLayout
                + ", useLandingPage=" + useLandingPage + ", useMapScreen=" + useMapScreen + ", extraInfo="
                + extraInfo + ", initialLocation=" + initialLocation + ", initialConveyance=" + initialConveyance
                + ")";
    }
}
