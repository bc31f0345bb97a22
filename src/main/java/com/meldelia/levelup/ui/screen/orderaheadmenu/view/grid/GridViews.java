/*
 * Bundles fourteen view references from the grid form of the order-ahead menu into one immutable
 * value, so code in the same package can pass them around as a unit. The constructor rejects a
 * null for any of them, and the fields are final and package-private, so callers read them
 * directly and they never change afterwards. equals, hashCode and toString work field by field, in
 * declaration order, and all three use the same fourteen fields. Two instances are therefore equal
 * only when each pair of views at the same position is equal under that view's own equals.
 */
package com.meldelia.levelup.ui.screen.orderaheadmenu.view.grid;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

/**
 * Package-private final fields take the place of getters, so only classes in this package can read
 * the views.
 */
public final class GridViews {

    final Button deliveryButton;
    final TextView extraInfo;
    final TextView errorText;
    final View fulfillmentPicker;
    final View gridContainer;
    final View headerSpacer;
    final View locationPickerContainer;
    final TextView locationPickerButton;
    final Button pickUpButton;
    final View menuContent;
    final TabLayout menuTabbedPages;
    final ViewPager viewPager;
    final View footer;
    final Button reviewOrderButton;

    /**
     * Argument order matches field order and is the order that equals, hashCode and toString
     * follow as well.
     */
    public GridViews(
            Button deliveryButton,
            TextView extraInfo,
            TextView errorText,
            View fulfillmentPicker,
            View gridContainer,
            View headerSpacer,
            View locationPickerContainer,
            TextView locationPickerButton,
            Button pickUpButton,
            View menuContent,
            TabLayout menuTabbedPages,
            ViewPager viewPager,
            View footer,
            Button reviewOrderButton) {
        // Every argument is checked before any field is assigned, so a null fails construction
        // before any field is set; the failure names the first null parameter in list order.
        Intrinsics.checkParameterIsNotNull(deliveryButton, "deliveryButton");
        Intrinsics.checkParameterIsNotNull(extraInfo, "extraInfo");
        Intrinsics.checkParameterIsNotNull(errorText, "errorText");
        Intrinsics.checkParameterIsNotNull(fulfillmentPicker, "fulfillmentPicker");
        Intrinsics.checkParameterIsNotNull(gridContainer, "gridContainer");
        Intrinsics.checkParameterIsNotNull(headerSpacer, "headerSpacer");
        Intrinsics.checkParameterIsNotNull(locationPickerContainer, "locationPickerContainer");
        Intrinsics.checkParameterIsNotNull(locationPickerButton, "locationPickerButton");
        Intrinsics.checkParameterIsNotNull(pickUpButton, "pickUpButton");
        Intrinsics.checkParameterIsNotNull(menuContent, "menuContent");
        Intrinsics.checkParameterIsNotNull(menuTabbedPages, "menuTabbedPages");
        Intrinsics.checkParameterIsNotNull(viewPager, "viewPager");
        Intrinsics.checkParameterIsNotNull(footer, "footer");
        Intrinsics.checkParameterIsNotNull(reviewOrderButton, "reviewOrderButton");
        this.deliveryButton = deliveryButton;
        this.extraInfo = extraInfo;
        this.errorText = errorText;
        this.fulfillmentPicker = fulfillmentPicker;
        this.gridContainer = gridContainer;
        this.headerSpacer = headerSpacer;
        this.locationPickerContainer = locationPickerContainer;
        this.locationPickerButton = locationPickerButton;
        this.pickUpButton = pickUpButton;
        this.menuContent = menuContent;
        this.menuTabbedPages = menuTabbedPages;
        this.viewPager = viewPager;
        this.footer = footer;
        this.reviewOrderButton = reviewOrderButton;
    }

    @Override
    public final boolean equals(Object other) {
        // Same reference short-circuits to true without comparing fields.
        if (this != other) {
            if (other instanceof GridViews) {
                GridViews gridViews = (GridViews) other;
                // Intrinsics.areEqual is a null-tolerant equals; the chain stops at the first
                // differing field, and all fourteen must match for true.
                if (Intrinsics.areEqual(this.deliveryButton, gridViews.deliveryButton) && Intrinsics.areEqual(this.extraInfo, gridViews.extraInfo) && Intrinsics.areEqual(this.errorText, gridViews.errorText) && Intrinsics.areEqual(this.fulfillmentPicker, gridViews.fulfillmentPicker) && Intrinsics.areEqual(this.gridContainer, gridViews.gridContainer) && Intrinsics.areEqual(this.headerSpacer, gridViews.headerSpacer) && Intrinsics.areEqual(this.locationPickerContainer, gridViews.locationPickerContainer) && Intrinsics.areEqual(this.locationPickerButton, gridViews.locationPickerButton) && Intrinsics.areEqual(this.pickUpButton, gridViews.pickUpButton) && Intrinsics.areEqual(this.menuContent, gridViews.menuContent) && Intrinsics.areEqual(this.menuTabbedPages, gridViews.menuTabbedPages) && Intrinsics.areEqual(this.viewPager, gridViews.viewPager) && Intrinsics.areEqual(this.footer, gridViews.footer) && Intrinsics.areEqual(this.reviewOrderButton, gridViews.reviewOrderButton)) {
                    return true;
                }
            }
            // Reached for a non-GridViews argument, including null, or for any field mismatch.
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Polynomial fold over the fields: each step adds a field's hash and multiplies by 31, so
        // the result equals the sum of hash(k) times 31 raised to (14 minus k), wrapping on int
        // overflow.
        View view = this.deliveryButton;
        int i = 0;
        // A null field would count as 0, although the constructor never lets one through; for
        // example deliveryButton hashing to 1 and extraInfo to 2 gives (1*31+2)*31 = 1023 after
        // two steps.
        int hashCode = (view != null ? view.hashCode() : 0) * 31;
        TextView textView = this.extraInfo;
        int hashCode2 = (hashCode + (textView != null ? textView.hashCode() : 0)) * 31;
        TextView textView2 = this.errorText;
        int hashCode3 = (hashCode2 + (textView2 != null ? textView2.hashCode() : 0)) * 31;
        View view2 = this.fulfillmentPicker;
        int hashCode4 = (hashCode3 + (view2 != null ? view2.hashCode() : 0)) * 31;
        View view3 = this.gridContainer;
        int hashCode5 = (hashCode4 + (view3 != null ? view3.hashCode() : 0)) * 31;
        View view4 = this.headerSpacer;
        int hashCode6 = (hashCode5 + (view4 != null ? view4.hashCode() : 0)) * 31;
        View view5 = this.locationPickerContainer;
        int hashCode7 = (hashCode6 + (view5 != null ? view5.hashCode() : 0)) * 31;
        TextView textView3 = this.locationPickerButton;
        int hashCode8 = (hashCode7 + (textView3 != null ? textView3.hashCode() : 0)) * 31;
        View view6 = this.pickUpButton;
        int hashCode9 = (hashCode8 + (view6 != null ? view6.hashCode() : 0)) * 31;
        View view7 = this.menuContent;
        int hashCode10 = (hashCode9 + (view7 != null ? view7.hashCode() : 0)) * 31;
        TabLayout tabLayout = this.menuTabbedPages;
        int hashCode11 = (hashCode10 + (tabLayout != null ? tabLayout.hashCode() : 0)) * 31;
        ViewPager viewPager2 = this.viewPager;
        int hashCode12 = (hashCode11 + (viewPager2 != null ? viewPager2.hashCode() : 0)) * 31;
        View view8 = this.footer;
        int hashCode13 = (hashCode12 + (view8 != null ? view8.hashCode() : 0)) * 31;
        View view9 = this.reviewOrderButton;
        // The last field is added without a further multiply by 31, ending the fold.
        if (view9 != null) {
            i = view9.hashCode();
        }
        return hashCode13 + i;
    }

    @Override
    public final String toString() {
        // Each view is appended with its own toString, in declaration order.
        return "GridViews(deliveryButton=" + this.deliveryButton + ", extraInfo=" + this.extraInfo + ", errorText=" + this.errorText + ", fulfillmentPicker=" + this.fulfillmentPicker + ", gridContainer=" + this.gridContainer + ", headerSpacer=" + this.headerSpacer + ", locationPickerContainer=" + this.locationPickerContainer + ", locationPickerButton=" + this.locationPickerButton + ", pickUpButton=" + this.pickUpButton + ", menuContent=" + this.menuContent + ", menuTabbedPages=" + this.menuTabbedPages + ", viewPager=" + this.viewPager + ", footer=" + this.footer + ", reviewOrderButton=" + this.reviewOrderButton + ")";
    }
}
