/*
 * Builds, in one constructor, the collaborators the map screen needs and exposes them as public
 * final fields. A single ApiDataSource, made from an ApiClient with a DefaultJsonConverter, backs
 * both the LocationApi used by LocationRepository and the UserRepository. LocationRepository2 and
 * LocationStore are built from the Context alone. Two integer settings are read from resources
 * once, so they stay fixed for the life of the instance.
 */
package com.meldelia.levelup.ui.screen.map.nearby;

import android.content.Context;

import com.meldelia.levelup.core.net.ApiClient;
import com.meldelia.levelup.core.net.DefaultJsonConverter;
import com.meldelia.levelup.core.net.JsonConverter;
import com.meldelia.levelup.core.net.api.ApiConfig;
import com.meldelia.levelup.core.net.api.ApiDataSource;
import com.meldelia.levelup.core.net.api.ApiDataSourceFactory;
import com.meldelia.levelup.core.net.api.ApiServices;
import com.meldelia.levelup.core.net.api.LocationApi;
import com.meldelia.levelup.core.orders.LocationRepository;
import com.meldelia.levelup.data.repository.LocationRepository2;
import com.meldelia.levelup.data.repository.LocationStore;
import com.meldelia.levelup.data.repository.UserRepository;
import com.meldelia.levelup.h.SchedulerProvider;
import com.meldelia.levelup.ui.ResourceIds;
import com.meldelia.levelup.ui.orderahead.review.LaunchSource;

/**
 * Dependencies used by the map screen.
 */
public final class MapDependencies {

    public final SchedulerProvider schedulers;

    public final Context context;

    public final LocationRepository locationRepository;

    public final LaunchSource launchSource;

    public final LocationStore settings;

    public final UserRepository locationDataSource;

    public final LocationRepository2 locationStore;

    public final int neighborCount;

    public final int nearbySearchRadius;

    private final ApiDataSource apiDataSource;

    /**
     * Identifies the location the screen was opened for; it is stored as given, with no check.
     */
    public final long locationId;

    public MapDependencies(long locationId, Context context, LaunchSource launchSource, SchedulerProvider schedulers) {
        this.locationId = locationId;
        this.context = context;
        this.launchSource = launchSource;
        this.schedulers = schedulers;
        JsonConverter converter = new DefaultJsonConverter();
        // Built before the location API and the UserRepository below, because both are given
        // this.apiDataSource.
        this.apiDataSource = ApiDataSourceFactory.create(this.context, (ApiConfig) new ApiClient(this.context, converter));
        this.locationStore = new LocationRepository2(this.context);
        LocationApi locationApi = ApiServices.locationApi(this.apiDataSource);
        this.locationRepository = new LocationRepository(locationApi);
        this.settings = new LocationStore(this.context);
        this.locationDataSource = new UserRepository(this.context, this.apiDataSource);
        // Both values are read through the context's Resources only here, at construction; later
        // resource changes do not reach an existing instance.
        this.neighborCount = this.context.getResources().getInteger(ResourceIds.integer.levelup_map_locations_neighbor_count);
        this.nearbySearchRadius = this.context.getResources().getInteger(ResourceIds.integer.levelup_map_locations_nearby_location_search_radius);
    }
}
