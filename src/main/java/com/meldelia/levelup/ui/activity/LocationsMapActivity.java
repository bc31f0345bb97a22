/*
 * Hosts a MapFragment and a Presenter. Once the map is ready, the Presenter takes the first device
 * location, loads nearby locations on an IO thread, and adds a marker per location on the main
 * thread. Each marker carries its Location as its tag, so a tap hands it straight to the
 * subclass's launchScanReceipt with the device accuracy. The presenter owns the only subscription,
 * released in onDestroy. It also owns a scanning flag, which the subclass clears through
 * onScanCancelled before another tap counts.
 */
package com.meldelia.levelup.ui.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.model.LocationList;
import com.meldelia.levelup.data.repository.ContextLoader;
import com.meldelia.levelup.data.repository.LocationRepository2;
import com.meldelia.levelup.h.LoggingSubscriber;
import com.meldelia.levelup.ui.campaign.AppIdProvider;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Shows the app's locations near the device on a map; the location whose marker the user taps is
 * handed to {@link #launchScanReceipt}.
 */
public abstract class LocationsMapActivity extends BaseActivity {

    /**
     * Puts the locations on the map and hands on the one picked.
     */
    protected Presenter presenter;

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new Presenter(this);
        MapFragment mapFragment =
                (MapFragment) getFragmentManager().findFragmentById(android.R.id.content);
        // After recreation the platform fragment manager already holds the map fragment, so a new
        // one is added only when none is found. The platform manager is used, not the support one,
        // because MapFragment is a platform fragment.
        if (null == mapFragment) {
            mapFragment = new MapFragment();
            getFragmentManager().beginTransaction().add(android.R.id.content, mapFragment).commit();
        }
        // getMapAsync calls onMapReady once the map can be used; the presenter is created just
        // above, so it exists for that call.
        mapFragment.getMapAsync(presenter);
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops a location or network load that is still running, and keeps its
        // result from adding markers after the screen is gone.
        presenter.unsubscribe();
        super.onDestroy();
    }

    /**
     * Opens the receipt scan for the location the user picked.
     *
     * @param accuracyLimitMeters how far, in meters, the device location the locations were found
     * near may be off
     */
    public abstract void launchScanReceipt(@NonNull Location location, float accuracyLimitMeters);

    /**
     * Finds the locations near the device once the map is ready, puts a marker on each and hands
     * on the location of the marker tapped, one at a time until the scan it opens is cancelled.
     */
    protected static final class Presenter implements OnMapReadyCallback,
            GoogleMap.OnMarkerClickListener {

        @NonNull
        private final LocationsMapActivity activity;

        @Nullable
        private Subscription subscription;

        /**
         * The accuracy of the device location the locations were found near.
         */
        private float accuracyMeters;

        /**
         * True from a location's pick until its scan is cancelled.
         */
        private boolean scanning;

        Presenter(@NonNull final LocationsMapActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onMapReady(final GoogleMap map) {
            map.setOnMarkerClickListener(this);
            final long appId = AppIdProvider.getAppId(activity);
            final LocationRepository2 locations = new LocationRepository2(activity);
            // first() takes a single device fix and completes, so the markers are added once even
            // if the device keeps reporting fixes. subscribeOn runs the lookup and the load on an
            // IO thread, and observeOn delivers the list on the main thread, where the map may be
            // changed.
            subscription = new ContextLoader(activity).load().observeLocation().first()
                    .flatMap(new Func1<android.location.Location, Observable<LocationList>>() {
                        @Override
                        public Observable<LocationList> call(
                                final android.location.Location device) {
                            // Set before the nearby lookup starts, so it is already known when any
                            // marker from that lookup can be tapped.
                            accuracyMeters = device.getAccuracy();
                            return locations.loadNearbyLocations(appId, device);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new LoggingSubscriber<LocationList>() {
                        @Override
                        public void onNext(final LocationList found) {
                            // Every location in the list gets a marker; an empty list leaves the
                            // map without markers.
                            for (final Location location : found) {
                                final LatLng position =
                                        new LatLng(location.getLatitude(), location.getLongitude());
                                // The Location stored as the tag is what onMarkerClick casts back
                                // and passes on, so each marker this presenter adds carries one.
                                map.addMarker(new MarkerOptions().position(position))
                                        .setTag(location);
                            }
                        }
                    });
        }

        @Override
        public boolean onMarkerClick(final Marker marker) {
            // Only the first tap gets through: later taps are swallowed until onScanCancelled
            // resets the flag. For example, two quick taps open a single scan.
            if (!scanning) {
                scanning = true;
                activity.launchScanReceipt((Location) marker.getTag(), accuracyMeters);
            }
            // Returning true consumes the click, so the map neither centers on the marker nor
            // opens its info window.
            return true;
        }

        /**
         * The scan of the picked location was cancelled: another location can be picked.
         */
        public void onScanCancelled() {
            scanning = false;
        }

        void unsubscribe() {
            // subscription is still null if onMapReady never ran, as when the screen is destroyed
            // before the map is ready.
            if (null != subscription) {
                subscription.unsubscribe();
            }
        }
    }
}
