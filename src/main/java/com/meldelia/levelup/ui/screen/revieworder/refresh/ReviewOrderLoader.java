/*
 * Turns the stored order-ahead configuration and its cart location into the starting
 * ReviewOrderConfiguration for the review screen. observe takes the first configuration and loads
 * the first value for its cart location. It then picks a default tip from the pickup flag, the
 * location's pickup tipping rule and the default settings, and copies the remaining flags from
 * those settings. The returned Observable emits at most one configuration.
 */
package com.meldelia.levelup.ui.screen.revieworder.refresh;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.model.orderahead.OrderAheadConfiguration;
import com.meldelia.levelup.data.repository.LocationStore;
import com.meldelia.levelup.data.repository.OrderAheadRepository;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderConfiguration;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderSettings;
import com.meldelia.levelup.ui.screen.revieworder.Tip;

import kotlin.jvm.internal.Intrinsics;
import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

public final class ReviewOrderLoader {
  private final OrderAheadRepository orderAheadRepository;
  final LocationStore locationRepository;
  final ReviewOrderSettings defaultSettings;

  public ReviewOrderLoader(
      final OrderAheadRepository orderAheadRepository,
      final LocationStore locationRepository,
      final ReviewOrderSettings defaultSettings) {
    Intrinsics.checkParameterIsNotNull(orderAheadRepository, "orderAheadRepository");
    Intrinsics.checkParameterIsNotNull(locationRepository, "locationRepository");
    Intrinsics.checkParameterIsNotNull(defaultSettings, "defaultSettings");
    this.orderAheadRepository = orderAheadRepository;
    this.locationRepository = locationRepository;
    this.defaultSettings = defaultSettings;
  }

  public final Observable<ReviewOrderConfiguration> observe() {
    Observable<ReviewOrderConfiguration> result = orderAheadRepository
        .loadConfiguration()
        .first()
        .flatMap(new Func1<OrderAheadConfiguration, Observable<Location>>() {
          @Override
          public final Observable<Location> call(OrderAheadConfiguration configuration) {
            // A configuration without a cart location throws a NullPointerException inside the
            // flatMap, which reaches the subscriber as an error instead of a configuration.
            Long cartLocationId = configuration.getCartLocationId();
            if (cartLocationId == null) {
              Intrinsics.throwNpe();
            }
            // first() limits the chain to one location; if the location stream completes empty,
            // first() ends the chain with an error.
            return locationRepository
                .loadLocation(cartLocationId)
                .first();
          }
        }, new Func2<OrderAheadConfiguration, Location, Tip>() {
          @Override
          public final Tip call(OrderAheadConfiguration configuration, Location location) {
            Tip tip;

            // Tips are turned off only for a pickup order at a location that refuses pickup tips;
            // for example, a pickup where acceptsTipsOnPickup is false gives Tip.None even when
            // percent tips are enabled.
            if (configuration.isPickupOrder() && !location.acceptsTipsOnPickup()) {
              tip = Tip.None.INSTANCE;
            } else if (defaultSettings.percentTipsEnabled) {
              tip = new Tip.Percent(defaultSettings.defaultPercentTip);
            } else {
              tip = new Tip.Monetary(defaultSettings.defaultMonetaryTip);
            }

            return tip;
          }
        })
        .map(new Func1<Tip, ReviewOrderConfiguration>() {
          @Override
          public final ReviewOrderConfiguration call(Tip tip) {
            // Every field except the tip comes straight from defaultSettings, so only the tip
            // depends on the loaded order and location.
            return new ReviewOrderConfiguration(
                defaultSettings.contactInfoRequired,
                defaultSettings.readyTimeSelectionEnabled,
                defaultSettings.refreshOrderOnReadyDayChange,
                defaultSettings.tipRefreshEnabled,
                defaultSettings.multiCardPickerEnabled,
                tip,
                defaultSettings.errorMessage);
          }
        });
    Intrinsics.checkExpressionValueIsNotNull((Object) result, "orderAheadRepository\n   …wOrderConfiguration(it) }");
    return result;
  }
}
