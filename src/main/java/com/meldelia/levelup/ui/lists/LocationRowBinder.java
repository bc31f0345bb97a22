package com.meldelia.levelup.ui.lists;

import android.content.res.Resources;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.util.DistanceUtils;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.DistanceFormatter;
import com.meldelia.levelup.ui.campaign.ViewFinder;
import com.meldelia.levelup.ui.data.LocationRowData;

/**
 * Binds LocationRowData objects' attributes to a view.
 *
 * @see com.meldelia.levelup.ui.data.LocationRowData
 * @deprecated Bind views yourself. */
@Deprecated
@SuppressWarnings({ "PMD.AccessorMethodGeneration", "TypeMayBeWeakened", "JavadocReference",
        "PMD.FieldDeclarationsShouldBeAtStartOfClass" })
public final class LocationRowBinder extends BaseRowBinder {

    @Override
    protected void bindView(@NonNull final View view, @NonNull final Parcelable item) {
        // The cast comes before the null check, so a null item returns here while an item of
        // another type throws ClassCastException instead.
        final LocationRowData locationRow = (LocationRowData) item;
        if (null == locationRow) {
            return;
        }

        /*
         * Most of the display is simple, except for the name/address1. We display name sometimes,
         * and address1 other times, but if there is no name available, then the address, not a
         * blank space, should fill the first line, hence you see us swapping them around below.
         */
        final TextView nameView = (TextView) view.findViewById(R.id.levelup_location_name);
        // Both name and address views are looked up before the branch because either one may end
        // up holding the street address.
        final TextView address1View = (TextView) view.findViewById(R.id.levelup_location_address1);
        final Location location = locationRow.location;
        final String name = location.getName();

        // If there's no name, show address where the name would have been.
        if (TextUtils.isEmpty(name)) {
            nameView.setText(location.getStreetAddress());
            // Hiding the second line keeps the street address from appearing twice when it has
            // moved up into the name slot.
            address1View.setVisibility(View.GONE);
        } else {
            nameView.setText(name);
            // VISIBLE is set explicitly because a recycled row may have had this view hidden for a
            // location with no name.
            address1View.setVisibility(View.VISIBLE);
            address1View.setText(location.getStreetAddress());
        }

        final TextView address2View = (TextView) view.findViewById(R.id.levelup_location_address2);
        final String address2 = location.getExtendedAddress();

        if (TextUtils.isEmpty(address2)) {
            // Each optional line is set to GONE or VISIBLE on every bind so a recycled row never
            // keeps the visibility of the previous location.
            address2View.setVisibility(View.GONE);
        } else {
            address2View.setText(address2);
            address2View.setVisibility(View.VISIBLE);
        }

        final TextView address3View = (TextView) view.findViewById(R.id.levelup_location_address3);
        // Locality, region and postal code always go through the format string and this line is
        // never hidden, even when those parts are empty.
        address3View.setText(view.getResources().getString(
                R.string.levelup_locations_details_address2_format, location.getLocality(),
                location.getRegion(), location.getPostalCode()));

        final TextView phoneView = (TextView) view.findViewById(R.id.levelup_location_phone);
        phoneView.setText(location.getPhone());

        if (TextUtils.isEmpty(location.getPhone())) {
            phoneView.setVisibility(View.GONE);
        } else {
            phoneView.setVisibility(View.VISIBLE);
        }

        final TextView hoursView = (TextView) view.findViewById(R.id.levelup_location_hours);
        hoursView.setText(location.getHours());

        if (TextUtils.isEmpty(location.getHours())) {
            hoursView.setVisibility(View.GONE);
        } else {
            hoursView.setVisibility(View.VISIBLE);
        }

        final TextView distanceView = (TextView) ViewFinder.requireChildView(view,
                R.id.levelup_location_proximate_distance);

        final Resources resources = view.getResources();
        view.getContext();
        // Text is set even for a negative distance; the view is then hidden below rather than left
        // blank.
        distanceView.setText(DistanceFormatter.formatDistance(resources, locationRow.distance,
                DistanceUtils.DistanceUnit.MILE));

        // A negative distance means the distance is unknown.
        final boolean shouldDistanceBeGone = locationRow.distance < 0;

        if (shouldDistanceBeGone) {
            distanceView.setVisibility(View.GONE);
        } else {
            distanceView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.levelup_whitelabel_list_item_location;
    }
}
