/*
 * Turns review-order events into streams of ReviewOrderUpdate values. dispatch picks a handler by
 * event type. Most handlers build ContentValues, pass them to updateConfiguration3, which saves
 * and reloads the configuration on the IO scheduler, and map the result to an update. Tip handlers
 * first load the current configuration so a combiner can report old and new values. Adding to the
 * cart goes through UpdateCartUseCase, and the Idle event clears the cart and emits Dismissed. The
 * only mutable state is the calendar, which is refreshed on each ready-day event.
 */
package com.meldelia.levelup.ui.screen.revieworder.refresh;

import android.content.ContentValues;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.orderahead.MenuItem;
import com.meldelia.levelup.core.model.orderahead.OrderAheadConfiguration;
import com.meldelia.levelup.core.storage.provider.OrderAheadConfigurationColumns;
import com.meldelia.levelup.data.repository.OrderAheadRepository;
import com.meldelia.levelup.orderahead.status.values.DateValues;
import com.meldelia.levelup.orderahead.status.values.NameValues;
import com.meldelia.levelup.orderahead.status.values.UpsellIdsValues;
import com.meldelia.levelup.h.SchedulerProvider;
import com.meldelia.levelup.ui.fragment.orderahead.OrderAheadOptionSelections;
import com.meldelia.levelup.ui.screen.menuitem.usecase.UpdateCartCommand;
import com.meldelia.levelup.ui.screen.menuitem.usecase.UpdateCartUseCase;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderConfiguration;
import com.meldelia.levelup.ui.screen.revieworder.Tip;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import kotlin.NoWhenBranchMatchedException;
import rx.Observable;
import rx.functions.Func1;

public final class ReviewOrderUpdater {
    /**
     * Reset to the current time at the start of each updateReadyDay call, so the value set in the
     * constructor is never used in a comparison.
     */
    private Calendar calendar;
    private final OrderAheadRepository repository;
    private final SchedulerProvider schedulers;

    public ReviewOrderUpdater(OrderAheadRepository orderAheadRepository, SchedulerProvider schedulerProvider) {
        this.repository = orderAheadRepository;
        this.schedulers = schedulerProvider;
        this.calendar = Calendar.getInstance();
    }

    /**
     * Saves the given values and reloads the configuration, with subscribeOn moving that work onto
     * the IO scheduler once subscribed. Every handler except clearCart and addMenuItem goes
     * through here, the tip handlers by way of flatMap.
     */
    final Observable<OrderAheadConfiguration> updateConfiguration3(ContentValues contentValues) {
        Observable<OrderAheadConfiguration> orderAheadConfigurationObservable = this.repository.saveConfigurationAndLoad(contentValues).subscribeOn(this.schedulers.getIoScheduler());
        return orderAheadConfigurationObservable;
    }

    /**
     * Checks event subtypes in a fixed order and returns the matching handler's stream. An event
     * of any other subtype throws NoWhenBranchMatchedException at once rather than returning an
     * error stream. The Idle event clears the cart instead of emitting Idle.
     */
    public final Observable<ReviewOrderUpdate> dispatch(ReviewOrderEvent reviewOrderEvent) {
        if (reviewOrderEvent instanceof ReviewOrderEvent.Idle) {
            return clearCart();
        }
        if (reviewOrderEvent instanceof ReviewOrderEvent.Configuration) {
            return applyConfigurationState(((ReviewOrderEvent.Configuration) reviewOrderEvent).configuration);
        }
        if (reviewOrderEvent instanceof ReviewOrderEvent.DisplayedUpsellIds) {
            return updateDisplayedUpsells(((ReviewOrderEvent.DisplayedUpsellIds) reviewOrderEvent).displayedUpsellIds);
        }
        if (reviewOrderEvent instanceof ReviewOrderEvent.Instructions) {
            return updateSpecialInstructions(((ReviewOrderEvent.Instructions) reviewOrderEvent).instructions);
        }
        if (reviewOrderEvent instanceof ReviewOrderEvent.MonetaryTip) {
            return updateTipDollars2(((ReviewOrderEvent.MonetaryTip) reviewOrderEvent).amount);
        }
        if (reviewOrderEvent instanceof ReviewOrderEvent.PercentTip) {
            return updateTipPercent2(((ReviewOrderEvent.PercentTip) reviewOrderEvent).percent);
        }
        if (reviewOrderEvent instanceof ReviewOrderEvent.ReadyDay) {
            return updateReadyDay(((ReviewOrderEvent.ReadyDay) reviewOrderEvent).readyDay);
        }
        if (reviewOrderEvent instanceof ReviewOrderEvent.ReadyTime) {
            return updateReadyTime(((ReviewOrderEvent.ReadyTime) reviewOrderEvent).readyTime);
        }
        if (reviewOrderEvent instanceof ReviewOrderEvent.UpsellItem) {
            return addMenuItem(((ReviewOrderEvent.UpsellItem) reviewOrderEvent).menuItem, ((ReviewOrderEvent.UpsellItem) reviewOrderEvent).upsellId);
        }
        throw new NoWhenBranchMatchedException();
    }

    private Observable<ReviewOrderUpdate> updateSpecialInstructions(String str) {
        // Writes the instructions through NameValues and reports the same string back through
        // InstructionsUpdatedMapper, not the value reloaded from storage.
        Observable<OrderAheadConfiguration> updateConfiguration3 = updateConfiguration3(new NameValues(str).toContentValues());
        InstructionsUpdatedMapper instructionsUpdatedMapper = new InstructionsUpdatedMapper(str);
        Observable result = updateConfiguration3.map(instructionsUpdatedMapper);
        return result;
    }

    /**
     * The cart use case gets a null first argument. The single emission is replaced by
     * Idle, so the saved cart contents are not passed on.
     */
    private Observable<ReviewOrderUpdate> addMenuItem(MenuItem menuItem, long upsellId) {
        // Unlike the configuration paths, no subscribeOn is added here, so the work runs on
        // whatever thread the use case's observable uses.
        Observable result = new UpdateCartUseCase(null, this.repository).execute(buildMenuItemRequest(menuItem, upsellId)).map(MenuItemAddedMapper.INSTANCE);
        return result;
    }

    private Observable<ReviewOrderUpdate> updateTipDollars2(long tipDollarsIncremental) {
        // The values are built once, before the stream exists, and captured by the flatMap
        // function below.
        final ContentValues contentValues = tipDollarsValues(tipDollarsIncremental);
        // Pairs the stored configuration with the one saved after the update.
        Observable startWith = this.repository.loadConfiguration().first().subscribeOn(this.schedulers.getIoScheduler()).flatMap(new Func1() {
            @Override
            public final Object call(Object o) {
                // Ignores the loaded configuration, which serves only to decide when the save
                // starts.
                return ReviewOrderUpdater.this.updateConfiguration3(contentValues);
            }
        }, TipDollarsChangeCombiner.INSTANCE);
        return startWith;
    }

    private Observable<ReviewOrderUpdate> updateTipPercent2(int tipPercentIncremental) {
        // Same shape as the dollar path, but with percent values and TipPercentChangeCombiner.
        final ContentValues contentValues = tipPercentValues(tipPercentIncremental);
        // Pairs the stored configuration with the one saved after the update.
        Observable startWith = this.repository.loadConfiguration().first().subscribeOn(this.schedulers.getIoScheduler()).flatMap(new Func1() {
            @Override
            public final Object call(Object o) {
                return ReviewOrderUpdater.this.updateConfiguration3(contentValues);
            }
        }, TipPercentChangeCombiner.INSTANCE);
        return startWith;
    }

    private Observable<ReviewOrderUpdate> updateReadyDay(Date date) {
        // Re-read on every call so the past-day check compares against the time of this event.
        this.calendar = Calendar.getInstance();
        // A day already in the past clears the selected ready time.
        Date dateMaybe = date.getTime() < this.calendar.getTimeInMillis() ? null : date;
        Observable<OrderAheadConfiguration> updateConfiguration3 = updateConfiguration3(readyTimeValues(dateMaybe));
        ReadyDayUpdatedMapper readyDayUpdatedMapper = ReadyDayUpdatedMapper.INSTANCE;
        // The mapper returns a fixed Unchanged, so the date actually saved, possibly null,
        // is not reported.
        Observable result = updateConfiguration3.map(readyDayUpdatedMapper);
        return result;
    }

    private Observable<ReviewOrderUpdate> updateReadyTime(Date date) {
        // Unlike updateReadyDay, the date is saved as given with no past-time check, and the
        // requested date is reported back.
        Observable<OrderAheadConfiguration> updateConfiguration3 = updateConfiguration3(readyTimeValues(date));
        ReadyTimeUpdatedMapper readyTimeUpdatedMapper = new ReadyTimeUpdatedMapper(date);
        Observable result = updateConfiguration3.map(readyTimeUpdatedMapper);
        return result;
    }

    private Observable<ReviewOrderUpdate> updateDisplayedUpsells(List<Long> list) {
        // Saves the ids through UpsellIdsValues and reports the requested list, not the reloaded
        // one.
        Observable<OrderAheadConfiguration> updateConfiguration3 = updateConfiguration3(new UpsellIdsValues(list).toContentValues());
        UpsellIdsUpdatedMapper upsellIdsUpdatedMapper = new UpsellIdsUpdatedMapper(list);
        Observable result = updateConfiguration3.map(upsellIdsUpdatedMapper);
        return result;
    }

    private Observable<ReviewOrderUpdate> applyConfigurationState(ReviewOrderConfiguration configuration) {
        // Writes the whole configuration's values and reports the requested configuration back
        // unchanged.
        return updateConfiguration3(toContentValues(configuration)).map(new ConfigurationUpdatedMapper(configuration));
    }

    private Observable<ReviewOrderUpdate> clearCart() {
        // The repository call runs as soon as dispatch handles the event, before any subscription.
        // The returned stream then emits one Dismissed and completes.
        this.repository.clearCart();
        Observable<ReviewOrderUpdate> just = Observable.just(ReviewOrderUpdate.Dismissed.INSTANCE);
        return just;
    }

    private static ContentValues toContentValues(ReviewOrderConfiguration reviewOrderConfiguration) {
        Tip tip = reviewOrderConfiguration.tip;
        // The builder starts with a null ready time and null instructions, so applying a
        // configuration resets both along with the tip.
        OrderAheadConfigurationColumns.ConfigurationValuesBuilder configurationValuesBuilder = new OrderAheadConfigurationColumns.ConfigurationValuesBuilder().setSelectedReadyTime(null).setSpecialInstructions((String) null);
        // A tip that is neither Percent nor Monetary, null included, leaves the tip fields unset.
        if (tip instanceof Tip.Percent) {
            applyTipPercent(((Tip.Percent) tip).percent, configurationValuesBuilder);
        } else if (tip instanceof Tip.Monetary) {
            applyTipDollars(((Tip.Monetary) tip).amount, configurationValuesBuilder);
        }
        ContentValues contentValuesBuild2 = configurationValuesBuilder.build();
        return contentValuesBuild2;
    }

    private static OrderAheadConfigurationColumns.ConfigurationValuesBuilder applyTipDollars(long incrementalDollars, OrderAheadConfigurationColumns.ConfigurationValuesBuilder configurationValuesBuilder) {
        // Zeroing the percent keeps only one tip mode set. For example, 500 gives a tip dollar
        // value of 500 and a percent of 0.
        return configurationValuesBuilder.setTipDollars(new MonetaryValue(incrementalDollars)).setTipPercent(0);
    }

    private static OrderAheadConfigurationColumns.ConfigurationValuesBuilder applyTipPercent(int tipPercent, OrderAheadConfigurationColumns.ConfigurationValuesBuilder configurationValuesBuilder) {
        // Mirrors applyTipDollars: setting a percent nulls the dollar field, so 18 gives a percent
        // of 18 and a null dollar value.
        return configurationValuesBuilder.setTipPercent(tipPercent).setTipDollars((MonetaryValue) null);
    }

    /**
     * Builds an add-to-cart request for a quantity of one, with the item's
     * current option selections.
     */
    private static UpdateCartCommand buildMenuItemRequest(MenuItem menuItem, long upsellId) {
        OrderAheadOptionSelections orderAheadOptionSelections = new OrderAheadOptionSelections(menuItem);
        Map selectedQuantities = orderAheadOptionSelections.getSelectedQuantities();
        return new UpdateCartCommand.Save(menuItem, selectedQuantities, 1, "");
    }

    private static ContentValues tipDollarsValues(long incrementalDollars) {
        // Starts from an empty builder, so unlike toContentValues only the tip fields are set
        // here, and ready time and instructions are left out.
        ContentValues contentValuesBuild2 = applyTipDollars(incrementalDollars, new OrderAheadConfigurationColumns.ConfigurationValuesBuilder()).build();
        return contentValuesBuild2;
    }

    private static ContentValues tipPercentValues(int incrementalPercent) {
        // Percent counterpart of tipDollarsValues, also built from an empty builder.
        ContentValues contentValuesBuild2 = applyTipPercent(incrementalPercent, new OrderAheadConfigurationColumns.ConfigurationValuesBuilder()).build();
        return contentValuesBuild2;
    }

    private static ContentValues readyTimeValues(Date date) {
        // Receives null from updateReadyDay when the chosen day is already past.
        return new DateValues(date).toContentValues();
    }
}
