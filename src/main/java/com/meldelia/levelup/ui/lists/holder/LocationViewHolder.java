/*
 * Binds one location row. It computes the distance from the optional current position, then hands
 * the location and distance to a LocationRowBinder to fill the row. It wires three click targets,
 * the whole row, the favorite button and the map button, each to its own callback through an
 * OnClick that captures the location. bindHeader separately sets the section header text and its
 * divider line.
 */
package com.meldelia.levelup.ui.lists.holder;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.data.LocationRowData;
import com.meldelia.levelup.ui.lists.Callback;
import com.meldelia.levelup.ui.lists.LocationListAdapter;
import com.meldelia.levelup.ui.lists.LocationRowBinder;
import com.meldelia.levelup.ui.orderahead.review.DistanceCalculator;

/**
 * Shows one location of {@link LocationListAdapter}, with its distance from the current location,
 * and hands taps on the row, its favorite button and its map button to the callbacks.
 *
 * @deprecated
 */
@Deprecated
public final class LocationViewHolder extends LocationListAdapter.BaseLocationViewHolder {

    /**
     * One binder per holder, reused on every bind.
     */
    private final LocationRowBinder binder = new LocationRowBinder();
    /**
     * Null when no current position is known, in which case no distance is computed.
     */
    @Nullable
    private final LatLng latLng;
    @NonNull
    private final DistanceCalculator distanceCalculator;
    @NonNull
    private final Callback<Location> selectCallback;
    @NonNull
    private final Callback<Location> favoriteCallback;
    @NonNull
    private final Callback<Location> mapCallback;

    public LocationViewHolder(@NonNull final ViewGroup viewGroup, @Nullable final LatLng latLng,
            @NonNull final DistanceCalculator distanceCalculator, @NonNull final Callback<Location> selectCallback,
            @NonNull final Callback<Location> favoriteCallback, @NonNull final Callback<Location> mapCallback) {
        super(viewGroup, R.layout.levelup_whitelabel_list_item_location);
        this.latLng = latLng;
        this.distanceCalculator = distanceCalculator;
        this.selectCallback = selectCallback;
        this.favoriteCallback = favoriteCallback;
        this.mapCallback = mapCallback;
    }

    @Override
    protected void bind(@NonNull final Location location) {
        // Without a current location the distance is unknown (negative), and the row hides it.
        final float distance;
        if (null == latLng) {
            distance = -1;
        } else {
            distance = distanceCalculator.distanceBetween(latLng.latitude, latLng.longitude,
                    location.getLatitude(), location.getLongitude());
        }
        binder.bind(itemView, new LocationRowData(location, distance));

        // New listeners are set on every bind, so a recycled row reports the location it now
        // shows.
        itemView.setOnClickListener(new OnClick(selectCallback, location));
        // Both buttons must exist in the row layout; they are looked up again on each bind.
        itemView.findViewById(R.id.levelup_location_favorite).setOnClickListener(new OnClick(favoriteCallback, location));
        itemView.findViewById(R.id.levelup_location_map).setOnClickListener(new OnClick(mapCallback, location));
    }

    @Override
    protected void bindHeader(@Nullable final String title, final boolean visible) {
        final TextView header = (TextView) itemView.findViewById(R.id.levelup_location_header);
        header.setText(title);
        // Only a null title hides the header text.
        header.setVisibility(null == title ? View.GONE : View.VISIBLE);
        // The divider line follows the visible flag alone, whether or not a title is shown.
        itemView.findViewById(R.id.levelup_location_header_line).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Hands the row's location to a callback.
     */
    private static final class OnClick implements View.OnClickListener {
        /**
         * Captured at bind time, so a click reports the location bound then.
         */
        private final Callback<Location> callback;
        private final Location location;

        private OnClick(final Callback<Location> callback, final Location location) {
            this.callback = callback;
            this.location = location;
        }

        @Override
        public void onClick(final View view) {
            callback.call(location);
        }
    }
}
