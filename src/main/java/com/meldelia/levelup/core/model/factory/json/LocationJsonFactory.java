/*
 * Binds the Gson model factory to Location, read and written wrapped in an object under the key
 * "location".
 */
package com.meldelia.levelup.core.model.factory.json;

import com.meldelia.levelup.core.model.Location;

/**
 * {@link GsonModelFactory} for creating {@link Location} objects.
 */
public final class LocationJsonFactory extends GsonModelFactory<Location> {
    /**
     * Default constructor.
     */
    public LocationJsonFactory() {
        super("location", Location.class, true);
    }
}
