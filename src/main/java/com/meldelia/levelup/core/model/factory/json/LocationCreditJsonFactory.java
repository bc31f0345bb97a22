/*
 * Binds the Gson model factory to LocationCredit, read and written wrapped in an object under the
 * key "location_credit".
 */
package com.meldelia.levelup.core.model.factory.json;

import com.meldelia.levelup.core.model.LocationCredit;

/**
 * {@link GsonModelFactory} for creating {@link LocationCredit} objects.
 */
public final class LocationCreditJsonFactory extends GsonModelFactory<LocationCredit> {
    /**
     * Default constructor.
     */
    public LocationCreditJsonFactory() {
        super("location_credit", LocationCredit.class, true);
    }
}
