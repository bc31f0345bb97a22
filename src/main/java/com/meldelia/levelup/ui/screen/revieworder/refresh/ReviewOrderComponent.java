/*
 * Builds and holds the dependencies the review order screen uses: a check-in store backed by an
 * API data source, a location store, a menu cache, an order-ahead repository, a scheduler provider
 * and a screen key. The public constructor creates the data source and schedulers itself and
 * passes them to the private constructor. The private constructor checks them for null before
 * building the stores from the given context. Integer and boolean resource lookups go through the
 * application context kept at construction.
 */
package com.meldelia.levelup.ui.screen.revieworder.refresh;

import android.content.Context;

import com.meldelia.levelup.core.net.ApiClient;
import com.meldelia.levelup.core.net.DefaultJsonConverter;
import com.meldelia.levelup.core.net.api.ApiDataSource;
import com.meldelia.levelup.core.net.api.ApiDataSourceFactory;
import com.meldelia.levelup.data.repository.ApiCheckInStore;
import com.meldelia.levelup.data.repository.LocationStore;
import com.meldelia.levelup.data.repository.MenuCache;
import com.meldelia.levelup.data.repository.OrderAheadRepository;
import com.meldelia.levelup.h.Schedulers;
import com.meldelia.levelup.h.SchedulerProvider;

import kotlin.jvm.internal.Intrinsics;

public final class ReviewOrderComponent {
  /**
   * Application context taken from the context passed in, used only by getInteger and getBoolean.
   */
  private final Context appContext;
  public final ApiCheckInStore dataRepository;
  public final LocationStore locationRepository;
  public final SchedulerProvider schedulers;
  public final MenuCache settingsRepository;
  public final OrderAheadRepository orderAheadRepository;
  public final String screenKey;

  /**
   * Context, data source and schedulers must be non-null or Intrinsics throws before any field is
   * set; screenKey is not checked and may be null.
   */
  private ReviewOrderComponent(
      final Context context, final ApiDataSource dataSource, final SchedulerProvider schedulers, final String screenKey) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    Intrinsics.checkParameterIsNotNull(dataSource, "dataSource");
    Intrinsics.checkParameterIsNotNull(schedulers, "schedulers");
    this.schedulers = schedulers;
    this.screenKey = screenKey;
    this.appContext = context.getApplicationContext();
    // The four stores receive the caller's context as given, not appContext.
    this.dataRepository = new ApiCheckInStore(context, dataSource);
    this.locationRepository = new LocationStore(context);
    this.settingsRepository = new MenuCache();
    this.orderAheadRepository = new OrderAheadRepository(context);
  }

  public ReviewOrderComponent(final Context context, final String screenKey) {
    this(context, createDataSource(context), createSchedulers(), screenKey);
  }

  /**
   * Wraps an ApiClient with a DefaultJsonConverter in the factory's data source; a null result
   * fails the Intrinsics check here instead of reaching the constructor.
   */
  private static ApiDataSource createDataSource(final Context context) {
    ApiDataSource dataSource = ApiDataSourceFactory
        .dataSource(context, new ApiClient(context, new DefaultJsonConverter()));
    Intrinsics.checkExpressionValueIsNotNull((Object)dataSource, "ApiDataSourceFactory.dat…enCacheRetriever())\n    )");
    return dataSource;
  }

  private static SchedulerProvider createSchedulers() {
    // The scheduler provider comes from Schedulers rather than being built here; a null provider
    // fails the check that follows.
    SchedulerProvider schedulers = Schedulers.getProvider();
    Intrinsics.checkExpressionValueIsNotNull((Object)schedulers, "LevelUpSchedulerFactory.getSchedulers()");
    return schedulers;
  }

  /**
   * Both lookups resolve the id through the application context's Resources, so an id that does
   * not exist throws as any Resources call does.
   */
  public final int getInteger(final int resourceId) {
    return appContext.getResources().getInteger(resourceId);
  }

  public final boolean getBoolean(final int resourceId) {
    return appContext.getResources().getBoolean(resourceId);
  }
}
