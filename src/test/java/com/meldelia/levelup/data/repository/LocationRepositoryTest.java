/*
 * Checks LocationRepository.observeLocation, which is built on a permission checker and the fused
 * location client. With permissions granted it emits the last known fix and then each new fix
 * until unsubscribed, and afterwards no update listener stays registered. Without permissions it
 * emits nothing and fails with PermissionDeniedException. simulate() feeds fixes through
 * Robolectric's LocationManager shadow.
 */
package com.meldelia.levelup.data.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.List;

import rx.observers.AssertableSubscriber;

@RunWith(RobolectricTestRunner.class)
public class LocationRepositoryTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowLocationManager locationManager =
            shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
    private final LocationRepository repository =
            new LocationRepository(new ContextPermissionChecker(app), new FusedLocationProviderClient(app));

    /**
     * Only the latitude changes between calls, so the tests tell fixes apart by latitude. The fix
     * time is set to now.
     */
    private void simulate(double latitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(-71.06);
        location.setTime(System.currentTimeMillis());
        locationManager.simulateLocation(location);
        // Runs the main looper until idle so that pending location callbacks are delivered before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void givesLastKnownLocationThenUpdatesUntilUnsubscribed() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // This fix comes before the subscription, so it can reach the subscriber only as the last
        // known location.
        simulate(42.36);

        AssertableSubscriber<Location> subscriber = repository.observeLocation().test();
        simulate(42.37);
        // Unsubscribing must also remove the update listener, which the last assertion checks.
        subscriber.unsubscribe();

        List<Location> seen = subscriber.getOnNextEvents();
        assertEquals(2, seen.size());
        assertEquals(42.36, seen.get(0).getLatitude(), 0);
        assertEquals(42.37, seen.get(1).getLatitude(), 0);
        assertTrue(locationManager.getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void failsWithPermissionDeniedWithoutLocationPermission() {
        // A fix does exist, so the error can only come from the missing permission.
        simulate(42.36);

        repository.observeLocation().test().assertNoValues().assertError(PermissionDeniedException.class);
    }
}
