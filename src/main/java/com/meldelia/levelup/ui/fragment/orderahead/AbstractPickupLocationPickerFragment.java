/*
 * Shows a picker of nearby pickup locations. While the fragment is started it watches the device
 * location, and a location result leads to a nearby-locations lookup whose list is drawn as one
 * button per location. Both streams live in one CompositeSubscription, which onStart and
 * onLocationResult fill and onStop clears, so no result is handled after the fragment stops.
 * Results move to the main thread before any view is touched, and a click on a row hands that
 * row's Location to the subclass through onLocationSelected.
 */
package com.meldelia.levelup.ui.fragment.orderahead;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.model.LocationList;
import com.meldelia.levelup.core.orders.LocationRepository;
import com.meldelia.levelup.data.repository.ContextLoader;
import com.meldelia.levelup.data.repository.LocationRepository2;
import com.meldelia.levelup.h.SchedulerProvider;
import com.meldelia.levelup.h.Schedulers;
import com.meldelia.levelup.loaders.CurrentLocationUseCase;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.AppIdProvider;
import com.meldelia.levelup.ui.fragment.AbstractContentFragment;

import java.util.Collections;
import java.util.List;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Lists the pickup locations near the device; subclasses act on the one picked.
 */
public abstract class AbstractPickupLocationPickerFragment extends AbstractContentFragment {

    /**
     * The device's location, once found; the locations near it are listed.
     */
    @Nullable
    android.location.Location currentLocation;

    /**
     * Supplies the main-thread scheduler that every result is observed on, and the IO scheduler
     * the nearby lookup runs on.
     */
    private final SchedulerProvider schedulers = Schedulers.getProvider();

    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.levelup_fragment_order_ahead_location_picker, container,
                false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start. The first listener receives each result of the location use case
        // and the second receives any error, both on the main thread.
        subscriptions.add(new CurrentLocationUseCase(new ContextLoader(requireContext()).load())
                .observe()
                .observeOn(schedulers.getMainScheduler())
                .subscribe(new PickupLocationSelectedListener(this),
                        new PickupLocationRefreshListener(this)));
    }

    @Override
    public void onStop() {
        super.onStop();
        // clear() unsubscribes everything but leaves the composite usable, so the next onStart can
        // add to it again; unsubscribe() would make it drop later additions.
        subscriptions.clear();
    }

    /**
     * Lists the pickup locations near {@link #currentLocation}, or none while it is unknown.
     */
    void onLocationResult() {
        // With no device location the picker still leaves its loading state and shows the empty
        // message.
        if (null == currentLocation) {
            showLocations(Collections.<Location>emptyList());
            return;
        }
        // The lookup runs on the IO scheduler and is observed on the main one because
        // showLocations changes views. A failed lookup is drawn as an empty list, the same as
        // finding nothing.
        subscriptions.add(new LocationRepository2(requireContext())
                .loadNearbyLocationsByType(AppIdProvider.getAppId(requireContext()),
                        currentLocation, LocationRepository.FulfillmentType.PICKUP)
                .subscribeOn(schedulers.getIoScheduler())
                .observeOn(schedulers.getMainScheduler())
                .subscribe(new Action1<LocationList>() {
                    @Override
                    public void call(final LocationList locations) {
                        showLocations(locations);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(final Throwable error) {
                        showLocations(Collections.<Location>emptyList());
                    }
                }));
    }

    private void showLocations(@NonNull final List<Location> locations) {
        // getView() is null once the view is destroyed, so a result that comes after that is
        // dropped.
        final View view = getView();
        if (null == view) {
            return;
        }
        view.findViewById(R.id.levelup_order_ahead_location_picker_progress)
                .setVisibility(View.GONE);
        final TextView empty = view.findViewById(R.id.levelup_order_ahead_location_picker_empty);
        empty.setText(R.string.levelup_order_ahead_no_pickup_locations_found);
        empty.setVisibility(locations.isEmpty() ? View.VISIBLE : View.GONE);
        final LinearLayout list = view.findViewById(R.id.levelup_order_ahead_location_picker_list);
        // Rows are rebuilt from scratch on each call, so a second result replaces the first
        // instead of adding to it.
        list.removeAllViews();
        for (final Location location : locations) {
            final Button row = new Button(view.getContext());
            row.setText(getString(R.string.levelup_order_ahead_location_picker_row_format,
                    location.getName(), location.getStreetAddress()));
            // Each row captures its own loop variable, so a click reports exactly the location
            // that row shows.
            row.setOnClickListener(new FunctionClickListener(clicked -> {
                onLocationSelected(location);
                return null;
            }));
            list.addView(row);
        }
    }

    /**
     * Called with the location picked.
     */
    protected abstract void onLocationSelected(@Nullable Location location);
}
