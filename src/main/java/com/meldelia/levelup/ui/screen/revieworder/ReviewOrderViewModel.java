/*
 * Turns the review-order screen's view events into one stream of view states. Events from
 * viewEvents are grouped by class and debounced per class. A few kinds only push values into side
 * PublishSubjects; the rest go to handleEvent, which maps each to an Observable of
 * OrderItemAdjuster reducers built from ReviewOrderLoader configurations, OrderRefresher order
 * states, ReviewOrderUpdater dispatches and CreditCardActionHandler card results. The reducers are
 * folded with scan into ReviewOrderViewState. The stream is built once in the constructor and
 * replays its latest state, so all subscribers share one pipeline.
 */
package com.meldelia.levelup.ui.screen.revieworder;

import com.meldelia.levelup.core.model.CreditCard;
import com.meldelia.levelup.core.model.orderahead.MenuItem;
import com.meldelia.levelup.loaders.CreditCardActionHandler;
import com.meldelia.levelup.h.SchedulerProvider;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.screen.common.Amount;
import com.meldelia.levelup.ui.screen.common.AmountFormatter;
import com.meldelia.levelup.ui.screen.common.CardTextFormatter;
import com.meldelia.levelup.ui.screen.common.OrderInfo;
import com.meldelia.levelup.ui.screen.mvvm.ReactiveViewModel;
import com.meldelia.levelup.ui.screen.revieworder.items.ErrorBannerAction;
import com.meldelia.levelup.ui.screen.revieworder.items.HeaderAction;
import com.meldelia.levelup.ui.screen.revieworder.items.ItemNoteAction;
import com.meldelia.levelup.ui.screen.revieworder.items.OrderItemAdjuster;
import com.meldelia.levelup.ui.screen.revieworder.items.PhoneNumberAction;
import com.meldelia.levelup.ui.screen.revieworder.items.PromotedCardReducer;
import com.meldelia.levelup.ui.screen.revieworder.items.ReadyDayTimeAdjuster;
import com.meldelia.levelup.ui.screen.revieworder.items.ResetSummaryAction;
import com.meldelia.levelup.ui.screen.revieworder.items.ReviewOrderAmountReducer;
import com.meldelia.levelup.ui.screen.revieworder.items.ReviewOrderRowsAction;
import com.meldelia.levelup.ui.screen.revieworder.items.ScheduledTimeAdjuster;
import com.meldelia.levelup.ui.screen.revieworder.items.TipAmountUpdater;
import com.meldelia.levelup.ui.screen.revieworder.items.TotalsAdjuster;
import com.meldelia.levelup.ui.screen.revieworder.refresh.OrderRefresher;
import com.meldelia.levelup.ui.screen.revieworder.refresh.OrderRefresher.RefreshTransformer;
import com.meldelia.levelup.ui.screen.revieworder.refresh.OrderState;
import com.meldelia.levelup.ui.screen.revieworder.refresh.ReviewOrderComponent;
import com.meldelia.levelup.ui.screen.revieworder.refresh.ReviewOrderLoader;
import com.meldelia.levelup.ui.screen.revieworder.refresh.ReviewOrderUpdate;
import com.meldelia.levelup.ui.screen.revieworder.refresh.ReviewOrderUpdater;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * ViewModel for the Review Order screen.
 */
public class ReviewOrderViewModel extends
        ReactiveViewModel<ReviewOrderEvent> {

    /**
     * Input:  A formatter for monetary amounts.
     */
    final AmountFormatter moneyFormatter;

    /**
     * Formats card text for PromotedCardReducer, for ReviewOrderRowsAction and for the error
     * banner shown when promoting a card fails.
     */
    private final CardTextFormatter paymentCardFormatter;

    /**
     * Supplies the io scheduler the pipeline subscribes on, the main scheduler states are
     * delivered on, and the computation scheduler that runs the 450 ms text-entry debounce timers.
     */
    private final SchedulerProvider schedulers;

    /**
     * Emits ReviewOrderConfiguration values built from repositories and resource settings;
     * observe() is subscribed anew inside several event branches, so each such branch reacts to
     * every configuration it emits.
     */
    final ReviewOrderLoader configurationUseCase;

    /**
     * Promotes a chosen card and refreshes the card list; results come back as CardState values
     * such as CardsLoaded or ErrorState.
     */
    private final CreditCardActionHandler refreshPaymentCardUseCase;

    /**
     * Turns configurations into OrderState values through RefreshTransformer and exposes
     * cachedRefresh, which addPaymentCard and the ready-day path read without reloading.
     */
    private final OrderRefresher cacheUseCase;

    /**
     * Every refresh event built in this class (tips, instructions, ready day and time, upsell
     * item, configuration, displayed upsell ids, Idle) is dispatched through this one updater.
     */
    private final ReviewOrderUpdater readyTimeCache;

    /**
     * Receives a new AddPaymentCardState each time an AddPaymentCardTapped event reaches the
     * side-effect step; that event never produces a reducer.
     */
    final PublishSubject<AddPaymentCardState> addPaymentCardStates;

    /**
     * Receives the itemId of each ItemRemoved event; like AddPaymentCardTapped, that event is
     * filtered out before handleEvent.
     */
    final PublishSubject<Long> readyDayIds;

    private final PublishSubject<Long> readyTimeIds;

    /**
     * Shared view-state stream: it connects on its first subscriber, replays the latest state to
     * each new subscriber, and keeps only the newest state when the subscriber falls behind.
     */
    final Observable<ReviewOrderViewState> viewStates;

    /**
     * Receives TRUE for each DollarTipClicked event, before handleEvent runs for it.
     */
    final PublishSubject<Boolean> progressSubject;

    /**
     * Lazily created Observable that dispatches the Idle refresh event; it is built on first
     * access to the Lazy's value and the same instance is returned afterwards.
     */
    final Lazy clearCart;

    public static final Companion Companion = new Companion((byte) 0);

    /**
     * @param factory creates injected use cases
     * @param moneyFormatter an object for formatting amounts in a localization-aware manner
     * @param paymentCardFormatter an object for getting payment card information in a
     *        localization-aware manner
     */
    public ReviewOrderViewModel(final ReviewOrderComponent factory,
            final AmountFormatter moneyFormatter, final CardTextFormatter paymentCardFormatter,
            final SchedulerProvider schedulers) {
        super();

        this.moneyFormatter = moneyFormatter;
        this.paymentCardFormatter = paymentCardFormatter;
        this.schedulers = schedulers;
        // Boolean and integer settings are read from resources once, here at construction, and
        // carried by the loader in ReviewOrderSettings.
        this.configurationUseCase = new ReviewOrderLoader(factory.orderAheadRepository, factory.locationRepository,
                new ReviewOrderSettings(factory.getBoolean(
                        R.bool.levelup_is_order_ahead_contact_info_required),
                        factory.getInteger(
                                R.integer.levelup_tip_custom_default_value),
                        factory.getInteger(
                                R.integer.levelup_order_ahead_default_tip_percent),
                        factory.getBoolean(
                                R.bool.levelup_review_order_enable_refresh_order_on_tip_change),
                        factory.getBoolean(
                                R.bool.levelup_is_order_ahead_ready_time_picker_enabled),
                factory.getBoolean(R.bool
                        .levelup_review_order_enable_refresh_order_on_ready_day_change),
                factory.getBoolean(R.bool.levelup_is_percent_tipping_enabled),
                factory.getBoolean(R.bool.levelup_enable_multi_credit_card_picker),
                factory.screenKey));
        this.refreshPaymentCardUseCase = new CreditCardActionHandler(factory.dataRepository, factory.schedulers);
        this.cacheUseCase = new OrderRefresher(factory.orderAheadRepository, factory.schedulers, factory.settingsRepository);
        this.readyTimeCache = new ReviewOrderUpdater(factory.orderAheadRepository, factory.schedulers);
        this.addPaymentCardStates = PublishSubject.create();
        this.readyDayIds = PublishSubject.create();
        this.readyTimeIds = PublishSubject.create();

        // Events are grouped by their class so each kind is debounced on its own: a burst of
        // PhoneNumberChanged events is cut to its last one without dropping an InstructionsChanged
        // that arrives among them.
        final Observable viewStateObservable = Observable.merge(viewEvents.groupBy(new Func1() {
                    @Override
                    public final Object call(final Object o1) {
                        return o1.getClass();
                    }
                }).flatMap(new Func1() {
                    @Override
                    public final Object call(final Object o) {
                        // debounce with a selector: each event opens the window that throttle
                        // returns and is dropped if another event of the same class arrives before
                        // that window emits.
                        return ((Observable) o).debounce(new Func1() {
                            @Override
                            public final Object call(final Object o1) {
                                final ReviewOrderEvent event = (ReviewOrderEvent) o1;
                                return ReviewOrderViewModel.throttle(ReviewOrderViewModel.this, event);
                            }
                        });
                    }
                }).startWith(new ReviewOrderEvent.ScreenStarted()).compose(new Observable.Transformer() {
                    @Override
                    public final Object call(final Object o) {
                        // ScreenStarted is prepended after debouncing, so the first load begins as
                        // soon as the stream is subscribed; it then passes this side-effect step
                        // like any other event.
                        final Observable events = (Observable) o;
                        // Events that only feed the side subjects are removed from the stream.
                        return events.doOnNext(new Action1() {
                            @Override
                            public final void call(final Object o1) {
                                final ReviewOrderEvent event = (ReviewOrderEvent) o1;
                                if (event instanceof ReviewOrderEvent.AddPaymentCardTapped) {
                                    ReviewOrderViewModel.this.addPaymentCardStates.onNext(new AddPaymentCardState());
                                    return;
                                }
                                if (event instanceof ReviewOrderEvent.ItemRemoved) {
                                    ReviewOrderViewModel.this.readyDayIds.onNext(
                                            ((ReviewOrderEvent.ItemRemoved) event).itemId);
                                    return;
                                }
                                // DollarTipClicked pushes progress and still goes on to
                                // handleEvent, which opens the tip dialog.
                                if (event instanceof ReviewOrderEvent.DollarTipClicked) {
                                    ReviewOrderViewModel.this.progressSubject.onNext(Boolean.TRUE);
                                }
                            }
                        }).filter(new Func1() {
                            @Override
                            public final Object call(final Object o1) {
                                final ReviewOrderEvent event = (ReviewOrderEvent) o1;
                                // This filter must match the early returns above; handleEvent
                                // throws an Error for ItemRemoved and
                                // AddPaymentCardTapped.
                                return !(event instanceof ReviewOrderEvent.ItemRemoved)
                                        && !(event instanceof ReviewOrderEvent.AddPaymentCardTapped);
                            }
                        });
                    }
                }).map(new Func1() {
                    @Override
                    public final Object call(final Object o1) {
                        final ReviewOrderEvent event = (ReviewOrderEvent) o1;
                        // Each handled event yields an Observable of reducers; Observable.merge
                        // subscribes to all of them concurrently, so results of overlapping events
                        // interleave and a slow earlier request does not hold back a later one.
                        return handleEvent(ReviewOrderViewModel.this, event);
                    }
                })).onErrorReturn(new Func1() {
                    @Override
                    public final Object call(final Object o) {
                        // onErrorReturn sits after merge, so an error from any event's Observable
                        // ends the event stream: one HeaderAction is emitted and no later events
                        // are handled. A null message is shown as "Error".
                        final String message = ((Throwable) o).getMessage();
                        final String text = message == null ? "Error" : message;
                        return new HeaderAction("Something went wrong", text);
                    }
                }).scan(new ReviewOrderViewState(), new Func2() {
                    @Override
                    public final Object call(final Object o, final Object o1) {
                        // scan starts from an empty ReviewOrderViewState and emits it first; each
                        // adjuster's reduce result then becomes the state the next adjuster
                        // receives.
                        final ReviewOrderViewState viewState = (ReviewOrderViewState) o;
                        final OrderItemAdjuster adjuster = (OrderItemAdjuster) o1;
                        return adjuster.reduce(viewState);
                    }
                }).distinctUntilChanged(new Func2() {
                    @Override
                    public final Object call(final Object o, final Object o1) {
                        // Consecutive equal states are skipped, so a reducer that changes nothing
                        // causes no new emission to the view.
                        return Intrinsics.areEqual((ReviewOrderViewState) o, (ReviewOrderViewState) o1);
                    }
                }).doOnError(new Action1() {
                    @Override
                    public final void call(final Object o) {
                        final Throwable e = (Throwable) o;
                        System.out.println(e);
                    }
                }).onBackpressureLatest().subscribeOn(schedulers.getIoScheduler()).observeOn(schedulers.getMainScheduler())
                .replay(1).autoConnect();
        this.viewStates = viewStateObservable;

        this.progressSubject = PublishSubject.create();

        this.clearCart = LazyKt.lazy(new Function0<Observable>() {
            @Override
            public final Observable invoke() {
                return getDefaultUpdate(ReviewOrderViewModel.this);
            }
        });
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }

    /**
     * Only the DAY_OF_YEAR field is compared, read through the default Calendar's time zone; the
     * year field is not read. Example: 09:00 and 21:30 on the same calendar day give the same day
     * number and return true.
     */
    static boolean isSameDay(Date date, Date date1) {
        Calendar instance = Calendar.getInstance();
        instance.setTime(date);
        int i = instance.get(Calendar.DAY_OF_YEAR);
        instance.setTime(date1);
        return i == instance.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Keeps the times whose day of year matches filterDayOfYear, in their original order, and
     * wraps them in a single ReadyDayTimeAdjuster. An empty or fully non-matching list yields an
     * adjuster holding an empty list.
     */
    protected static Observable<OrderItemAdjuster> filterReadyDays(
        List<? extends Date> availableTimes, Date filterDayOfYear) {
        final List<Date> filteredReadyTimes = new ArrayList<>();
        for (final Date readyTime : availableTimes) {
            if (isSameDay(readyTime, filterDayOfYear)) {
                filteredReadyTimes.add(readyTime);
            }
        }
        final Observable updates = Observable.just(new ReadyDayTimeAdjuster(filteredReadyTimes));
        return updates;
    }

    /**
     * Records the chosen ready day through the updater; the ReadyDaySelected branch uses the
     * returned updates only as a trigger for what it loads next.
     */
    final Observable<ReviewOrderUpdate> cacheReadyDay(final Date date) {
        return this.dispatchRefreshEvent(new com.meldelia.levelup.ui.screen.revieworder.refresh.ReviewOrderEvent.ReadyDay(date));
    }

    /**
     * Single route for refresh events, so every stored order change (tip, instructions, day, time,
     * upsell, configuration) goes through the same ReviewOrderUpdater.
     */
    private final Observable<ReviewOrderUpdate> dispatchRefreshEvent(final com.meldelia.levelup.ui.screen.revieworder.refresh.ReviewOrderEvent action) {
        return this.readyTimeCache.dispatch(action);
    }

    /**
     * Builds one TotalsAdjuster from the order's discount, tip and total. With percentTip given,
     * the tip Amount's numeric value is that percent and the type is 15; without it the order's
     * tipAmount and type 14 are used. The display text is the formatted tipAmount in both cases.
     * Example: percentTip 18 and tipAmount 250 give Amount(18, format(250)).
     */
    private final Observable<OrderItemAdjuster> buildTotals(final OrderInfo orderInfo, final Integer percentTip) {
        final Amount tip = new Amount(percentTip != null ? percentTip.intValue() : orderInfo.tipAmount,
                this.moneyFormatter.format(orderInfo.tipAmount));
        final int type = percentTip != null ? 15 : 14;
        final Amount credit = new Amount(orderInfo.discountAmount,
                this.moneyFormatter.format(orderInfo.discountAmount));
        final Amount total = new Amount(orderInfo.total,
                this.moneyFormatter.format(orderInfo.total));
        final Observable totals = Observable.just(new TotalsAdjuster(credit, tip, total, type));
        return totals;
    }

    /**
     * Pairs each order state with the latest loaded card list. combineLatest emits only after both
     * sides have emitted once, then again whenever either side emits, re-pairing with the other
     * side's latest value.
     */
    private final Observable<Pair<OrderState, CreditCardActionHandler.CardState.CardsLoaded>> refreshOrderCards(
            final Observable<ReviewOrderConfiguration> configurations) {
        final OrderRefresher refresher = this.cacheUseCase;

        // Order errors are printed here and still passed on, which ends the combined stream for
        // that caller.
        final Observable orderStates = configurations
                        .compose((Observable.Transformer) new RefreshTransformer(refresher))
                        .doOnError(new Action1() {
                            @Override
                            public final void call(final Object o) {
                                final Throwable e = (Throwable) o;
                                System.out.println(e);
                            }
                        });

        // Only CardsLoaded results are kept; if the card refresh completes without one, an empty
        // card list is emitted so combineLatest can still pair order states.
        final Observable cardResults = this.refreshPaymentCardUseCase
                .handle(CreditCardActionHandler.CardAction.RefreshCardsAction.INSTANCE)
                .ofType(CreditCardActionHandler.CardState.CardsLoaded.class)
                .defaultIfEmpty(new CreditCardActionHandler.CardState.CardsLoaded((List) EmptyList.INSTANCE));
        return Observable.combineLatest(orderStates, cardResults, new Func2() {
            @Override
            public final Object call(final Object o, final Object o1) {
                return new Pair<>((OrderState) o, (CreditCardActionHandler.CardState.CardsLoaded) o1);
            }
        });
    }

    /**
     * Each cachedRefresh emission is read as OrderState.Success and yields a PromotedCardReducer
     * carrying the card, the card formatter and that order's discount amount.
     */
    private final Observable<PromotedCardReducer> addPaymentCard(final CreditCard card) {
        return this.cacheUseCase.cachedRefresh
                        .flatMap(new Func1() {
            @Override
            public final Object call(final Object o1) {
                final OrderState.Success success = (OrderState.Success) o1;
                return Observable.just(new PromotedCardReducer(card,
                        getPaymentCardFormatter(ReviewOrderViewModel.this), success.orderInfo.discountAmount));
            }
        });
    }

    /**
     * Reloads the order for each configuration emission and turns a successful state into totals
     * without a percent tip; the card half of each pair is not used. The DollarTipChanged branch
     * calls it when tip refresh is enabled.
     */
    public static final Observable loadOrderState(final ReviewOrderViewModel model) {
        return model.configurationUseCase
                        .observe()
                        .compose(new Observable.Transformer() {
                    @Override
                    public final Object call(final Object o) {
                        return refreshOrderCards(model, (Observable) o);
                    }
                }).flatMap(new Func1() {
            @Override
            public final Object call(final Object o) {
                final Pair pair = (Pair) o;
                return handleOrderState(model, (OrderState) pair.getFirst(), new Function1() {
                    @Override
                    public final Object invoke(final Object o1) {
                        final OrderState.Success success = (OrderState.Success) o1;
                        return model.buildTotals(success.orderInfo, null);
                    }
                });
            }
        });
    }

    /**
     * Static accessor so the anonymous callbacks can pass the formatter to reducers.
     */
    public static final AmountFormatter getMoneyFormatter(final ReviewOrderViewModel model) {
        return model.moneyFormatter;
    }

    /**
     * Static accessor used by the anonymous callbacks that build card reducers and error banners.
     */
    public static final CardTextFormatter getPaymentCardFormatter(final ReviewOrderViewModel model) {
        return model.paymentCardFormatter;
    }

    /**
     * Text entry events are debounced; all other events pass immediately.
     */
    public static final Observable throttle(final ReviewOrderViewModel model, final ReviewOrderEvent event) {
        // Example: three instruction keystrokes 100 ms apart emit only the last
        // InstructionsChanged, 450 ms after the third. Every other event gets a window that emits
        // at once on subscription, so it passes straight through.
        if (event instanceof ReviewOrderEvent.InstructionsChanged
                || event instanceof ReviewOrderEvent.PhoneNumberChanged) {
            return Observable.timer(450L, TimeUnit.MILLISECONDS, model.schedulers.getComputationScheduler());
        }
        return Observable.just(Long.valueOf(0L));
    }

    /**
     * Maps one view event to an Observable of reducers for scan. Branches are tested in order by
     * event class; ItemRemoved and AddPaymentCardTapped are removed before this point, and any
     * class not matched below throws an Error.
     */
    public static final Observable handleEvent(final ReviewOrderViewModel model, final ReviewOrderEvent event) {
        // The card is promoted first; an ErrorState becomes a banner with its formatted error
        // resource, and any other state adds the card through addPaymentCard.
        if (event instanceof ReviewOrderEvent.PaymentCardSelected) {
            final CreditCard card = ((ReviewOrderEvent.PaymentCardSelected) event).card;
            return model.refreshPaymentCardUseCase
                    .handle(new CreditCardActionHandler.CardAction.PromoteCardAction(card))
                    .flatMap(new Func1() {
                        @Override
                        public final Object call(final Object o) {
                            final CreditCardActionHandler.CardState result = (CreditCardActionHandler.CardState) o;
                            if (result instanceof CreditCardActionHandler.CardState.ErrorState) {
                                return Observable.just(new ErrorBannerAction(getPaymentCardFormatter(model)
                                        .formatPart(((CreditCardActionHandler.CardState.ErrorState) result).errorResId)));
                            }
                            return model.addPaymentCard(card);
                        }
                    });
        }
        // Going back reloads the order and cards and rebuilds the rows for every configuration the
        // loader emits.
        if (event instanceof ReviewOrderEvent.Back) {
            return model.configurationUseCase.observe().compose(new Observable.Transformer() {
                @Override
                public final Object call(final Object o) {
                    return refreshOrderAndCards(model, (Observable) o);
                }
            });
        }
        if (event instanceof ReviewOrderEvent.DollarTipChanged) {
            final String amount = ((ReviewOrderEvent.DollarTipChanged) event).tipDisplay;
            // The entered amount is stripped of "$" and "." before being parsed.
            final long tipAmount;
            // Example: "$12.50" becomes "1250" and parses to 1250. Text that is still not a whole
            // number after stripping, such as "12a", yields an empty Observable, so no reducer
            // runs and the state is unchanged.
            try {
                tipAmount = Long.parseLong(
                        StringsKt.replace(StringsKt.replace(amount, "$", "", false), ".", "", false));
            } catch (final NumberFormatException e) {
                return Observable.empty();
            }
            // The dispatch result is cast to MonetaryTipUpdated. The old-to-new amount reducer is
            // emitted first; then, only for configurations with isTipRefreshEnabled set, the order
            // is reloaded through loadOrderState to refresh totals.
            return model.dispatchRefreshEvent(new com.meldelia.levelup.ui.screen.revieworder.refresh.ReviewOrderEvent.MonetaryTip(tipAmount))
                    .cast(ReviewOrderUpdate.MonetaryTipUpdated.class)
                    .flatMap(new Func1() {
                        @Override
                        public final Object call(final Object o) {
                            final ReviewOrderUpdate.MonetaryTipUpdated result = (ReviewOrderUpdate.MonetaryTipUpdated) o;
                            return model.configurationUseCase.observe().filter(new Func1() {
                                @Override
                                public final Object call(final Object o1) {
                                    return ((ReviewOrderConfiguration) o1).isTipRefreshEnabled;
                                }
                            }).flatMap(new Func1() {
                                @Override
                                public final Object call(final Object o1) {
                                    return loadOrderState(model);
                                }
                            }).startWith(Observable.just(new ReviewOrderAmountReducer(result.oldMoney, result.newMoney,
                                    model.moneyFormatter)));
                        }
                    });
        }
        // Progress was already pushed in the side-effect step; a plain OrderItemAdjuster is
        // emitted so the event still produces a value for scan.
        if (event instanceof ReviewOrderEvent.DollarTipClicked) {
            return Observable.just(new OrderItemAdjuster());
        }
        if (event instanceof ReviewOrderEvent.InlineErrorChanged) {
            // The message supplied by the view is shown as a banner as is, without a refresh.
            final String message = ((ReviewOrderEvent.InlineErrorChanged) event).errorMessage;
            return Observable.just(new ErrorBannerAction(message));
        }
        if (event instanceof ReviewOrderEvent.InstructionsChanged) {
            final String instructions = ((ReviewOrderEvent.InstructionsChanged) event).instructions;
            // Instructions are stored through the updater first, and the note reducer uses the
            // instructions the updater returns in InstructionsUpdated.
            return model.dispatchRefreshEvent(new com.meldelia.levelup.ui.screen.revieworder.refresh.ReviewOrderEvent.Instructions(instructions))
                    .cast(ReviewOrderUpdate.InstructionsUpdated.class)
                    .map(new Func1() {
                        @Override
                        public final Object call(final Object o) {
                            return new ItemNoteAction(((ReviewOrderUpdate.InstructionsUpdated) o).instructions);
                        }
                    });
        }
        if (event instanceof ReviewOrderEvent.PaymentCardAdded) {
            // A card added elsewhere goes straight to addPaymentCard, without the
            // PromoteCardAction call used for PaymentCardSelected.
            return model.addPaymentCard(((ReviewOrderEvent.PaymentCardAdded) event).card);
        }
        if (event instanceof ReviewOrderEvent.PercentTipChanged) {
            final int percent = ((ReviewOrderEvent.PercentTipChanged) event).tip;
            // TipAmountUpdater with the old and new percent is emitted first; when tip refresh is
            // enabled, cacheRecentTip then reloads the order and rebuilds totals using the new
            // percent.
            return model.dispatchRefreshEvent(new com.meldelia.levelup.ui.screen.revieworder.refresh.ReviewOrderEvent.PercentTip(percent))
                    .cast(ReviewOrderUpdate.PercentTipUpdated.class)
                    .flatMap(new Func1() {
                        @Override
                        public final Object call(final Object o) {
                            final ReviewOrderUpdate.PercentTipUpdated result = (ReviewOrderUpdate.PercentTipUpdated) o;
                            return model.configurationUseCase.observe().filter(new Func1() {
                                @Override
                                public final Object call(final Object o1) {
                                    return ((ReviewOrderConfiguration) o1).isTipRefreshEnabled;
                                }
                            }).flatMap(new Func1() {
                                @Override
                                public final Object call(final Object o1) {
                                    return cacheRecentTip(model, result.newPercent);
                                }
                            }).startWith(Observable.just(new TipAmountUpdater(result.oldPercent, result.newPercent,
                                    model.moneyFormatter)));
                        }
                    });
        }
        if (event instanceof ReviewOrderEvent.PhoneNumberChanged) {
            final String contactInfo = ((ReviewOrderEvent.PhoneNumberChanged) event).phoneNumber;
            // Phone numbers arrive here only after the 450 ms debounce and are applied to the
            // state without any refresh.
            return Observable.just(new PhoneNumberAction(contactInfo));
        }
        if (event instanceof ReviewOrderEvent.ReadyDaySelected) {
            final Date date = ((ReviewOrderEvent.ReadyDaySelected) event).date;
            // With refreshOrderOnReadyDayChange set, the day is stored, the order and cards are
            // reloaded for each configuration, and the fresh order's times are filtered to that
            // day. Otherwise the stored day only triggers a read of cachedRefresh, whose times are
            // filtered without a reload.
            return model.configurationUseCase.observe().flatMap(new Func1() {
                @Override
                public final Object call(final Object o1) {
                    if (((ReviewOrderConfiguration) o1).refreshOrderOnReadyDayChange) {
                        return model.cacheReadyDay(date).flatMap(new Func1() {
                            @Override
                            public final Object call(final Object o) {
                                return getConfigurationObservable(model);
                            }
                        }).compose(new Observable.Transformer() {
                            @Override
                            public final Object call(final Object o) {
                                return refreshOrderCards(model, (Observable) o);
                            }
                        }).flatMap(new Func1() {
                            @Override
                            public final Object call(final Object o) {
                                final Pair pair = (Pair) o;
                                return handleOrderState(model, (OrderState) pair.getFirst(), new Function1() {
                                    @Override
                                    public final Object invoke(final Object o2) {
                                        final OrderState.Success success = (OrderState.Success) o2;
                                        return filterReadyDays(success.orderInfo.availableTimes, date);
                                    }
                                });
                            }
                        });
                    }
                    // Each cachedRefresh emission is read as OrderState.Success and its available
                    // times are filtered to the chosen day.
                    return model.cacheReadyDay(date).flatMap(new Func1() {
                        @Override
                        public final Object call(final Object o) {
                            return getCacheObservable(model);
                        }
                    }).flatMap(new Func1() {
                        @Override
                        public final Object call(final Object o) {
                            return filterReadyDays(((OrderState.Success) o).orderInfo.availableTimes, date);
                        }
                    });
                }
            });
        }
        if (event instanceof ReviewOrderEvent.ReadyTimeSelected) {
            final Date date = ((ReviewOrderEvent.ReadyTimeSelected) event).date;
            // The chosen time is stored, and the ScheduledTimeAdjuster shows the readyTime that
            // the updater returns, not the event's date.
            return model.dispatchRefreshEvent(new com.meldelia.levelup.ui.screen.revieworder.refresh.ReviewOrderEvent.ReadyTime(date))
                    .cast(ReviewOrderUpdate.ReadyTimeUpdated.class)
                    .map(new Func1() {
                        @Override
                        public final Object call(final Object o) {
                            return new ScheduledTimeAdjuster(((ReviewOrderUpdate.ReadyTimeUpdated) o).readyTime);
                        }
                    });
        }
        if (event instanceof ReviewOrderEvent.ScreenStarted) {
            // Only the first configuration is used; it is dispatched to the updater, and the
            // configuration echoed back in ConfigurationUpdated drives the first order and card
            // load. subscribeOn moves that subscription to the io scheduler.
            return model.configurationUseCase.observe()
                            .first()
                            .subscribeOn(model.schedulers.getIoScheduler())
                            .flatMap(new Func1() {
                        @Override
                        public final Object call(final Object o) {
                            return dispatchConfig(model, (ReviewOrderConfiguration) o);
                        }
                    }).cast(ReviewOrderUpdate.ConfigurationUpdated.class)
                            .map(new Func1() {
                        @Override
                        public final Object call(final Object o) {
                            return ((ReviewOrderUpdate.ConfigurationUpdated) o).configuration;
                        }
                    }).compose(new Observable.Transformer() {
                        @Override
                        public final Object call(final Object o) {
                            return refreshOrderAndCards(model, (Observable) o);
                        }
                    });
        }
        if (!(event instanceof ReviewOrderEvent.UpsellItemSelected)) {
            throw new Error("View event " + event + " not recognized");
        }
        final ReviewOrderEvent.UpsellItemSelected added = (ReviewOrderEvent.UpsellItemSelected) event;
        final MenuItem menuItem = added.item;
        final long upsellId = added.upsellId;
        // Adding an upsell item changes the order, so after the dispatch the order and cards are
        // reloaded and the rows rebuilt for each configuration.
        return model.dispatchRefreshEvent(new com.meldelia.levelup.ui.screen.revieworder.refresh.ReviewOrderEvent.UpsellItem(menuItem, upsellId)).flatMap(new Func1() {
            @Override
            public final Object call(final Object o) {
                return getConfigurationObservable(model);
            }
        }).compose(new Observable.Transformer() {
            @Override
            public final Object call(final Object o) {
                return refreshOrderAndCards(model, (Observable) o);
            }
        });
    }

    /**
     * Sends the whole configuration to the updater; the ScreenStarted branch casts the result to
     * ConfigurationUpdated.
     */
    public static final Observable dispatchConfig(
            final ReviewOrderViewModel model,
            final ReviewOrderConfiguration configuration) {
        return model.dispatchRefreshEvent(new com.meldelia.levelup.ui.screen.revieworder.refresh.ReviewOrderEvent.Configuration(configuration));
    }

    /**
     * Routes one order state to reducers: OrderError to a header with title, message and resource
     * id, InlineError to a banner, Success to the caller's updater after the displayed upsell ids
     * are dispatched, and any other state to ResetSummaryAction. The updater receives the Success
     * state and must return an Observable.
     */
    public static final Observable handleOrderState(
            final ReviewOrderViewModel model,
            final OrderState state,
            final Function1 updater) {
        final Observable updates;

        if (state instanceof OrderState.OrderError) {
            final OrderState.OrderError error = (OrderState.OrderError) state;
            updates = Observable.just(new HeaderAction(error.errorTitle, error.errorMessage, error.errorMessageResId));
        } else if (state instanceof OrderState.InlineError) {
            updates = Observable.just(new ErrorBannerAction(((OrderState.InlineError) state).errorMessage));
        } else if (state instanceof OrderState.Success) {
            final List upsellIds = ((OrderState.Success) state).orderInfo.displayedUpsellIds;

            // The displayed upsells are cached before the updater runs.
            updates = model.dispatchRefreshEvent(new com.meldelia.levelup.ui.screen.revieworder.refresh.ReviewOrderEvent.DisplayedUpsellIds(upsellIds))
                    .flatMap(new Func1() {
                        @Override
                        public final Object call(final Object o) {
                            return (Observable) updater.invoke(state);
                        }
                    });
        } else {
            updates = Observable.just(new ResetSummaryAction());
        }

        return updates;
    }

    /**
     * Static bridge so the anonymous callbacks can reach the private instance method.
     */
    public static final Observable refreshOrderCards(final ReviewOrderViewModel model, final Observable configurations) {
        return model.refreshOrderCards(configurations);
    }

    /**
     * Returns the refresher's cached order states, used by the ReadyDaySelected branch when the
     * order is not reloaded.
     */
    public static final Observable getCacheObservable(final ReviewOrderViewModel model) {
        return model.cacheUseCase.cachedRefresh;
    }

    /**
     * Like loadOrderState, but totals are built with the given tip percent instead of only the
     * order's tip amount.
     */
    public static final Observable cacheRecentTip(final ReviewOrderViewModel model, final int percentTip) {
        return model.configurationUseCase.observe()
                        .compose(new Observable.Transformer() {
                    @Override
                    public final Object call(final Object o) {
                        return refreshOrderCards(model, (Observable) o);
                    }
                }).flatMap(new Func1() {
                    @Override
                    public final Object call(final Object o) {
                        final Pair pair = (Pair) o;
                        return handleOrderState(model, (OrderState) pair.getFirst(), new Function1() {
                            @Override
                            public final Object invoke(final Object o1) {
                                final OrderState.Success success = (OrderState.Success) o1;
                                return model.buildTotals(success.orderInfo, Integer.valueOf(percentTip));
                            }
                        });
                    }
                });
    }

    public static final Observable getConfigurationObservable(final ReviewOrderViewModel model) {
        return model.configurationUseCase.observe();
    }

    /**
     * Dispatches the Idle refresh event; in this class only the clearCart lazy calls it.
     */
    public static final Observable getDefaultUpdate(
            final ReviewOrderViewModel model) {
        return model.dispatchRefreshEvent(com.meldelia.levelup.ui.screen.revieworder.refresh.ReviewOrderEvent.Idle.INSTANCE);
    }

    /**
     * Reloads order and cards and turns each successful state into a ReviewOrderRowsAction. Which
     * copy of the order is shown depends on hasTimesForToday: either today is added to the days,
     * or the times are cut to the first available day.
     */
    public static final Observable refreshOrderAndCards(
            final ReviewOrderViewModel model,
            final Observable configurations) {
        return model.refreshOrderCards(configurations)
                        .flatMap(new Func1() {
                    @Override
                    public final Object call(final Object o) {
                        final Pair pair = (Pair) o;
                        return handleOrderState(model, (OrderState) pair.getFirst(), new Function1() {
                            @Override
                            public final Object invoke(final Object o1) {
                                final OrderState.Success orderResult = (OrderState.Success) o1;
                                final CreditCardActionHandler.CardState cardResult =
                                        (CreditCardActionHandler.CardState) pair.getSecond();
                                final OrderInfo orderInfo = orderResult.orderInfo;
                                final OrderInfo updatedOrder;
                                // No times remain today: today's midnight is put in front of the
                                // available days and the order is copied using this day list.
                                // Example: on a Monday, days [Tue, Wed] become [Mon 00:00, Tue,
                                // Wed].
                                if (!orderResult.hasTimesForToday) {
                                    final List readyDays = CollectionsKt.toMutableList((Collection) orderInfo.availableDays);
                                    // Start of today
                                    final Calendar instance = Calendar.getInstance();
                                    // After these four calls the calendar holds midnight at the
                                    // start of the current day in the default time zone.
                                    instance.set(Calendar.HOUR_OF_DAY, 0);
                                    instance.set(Calendar.MINUTE, 0);
                                    instance.set(Calendar.SECOND, 0);
                                    instance.set(Calendar.MILLISECOND, 0);
                                    final Date time = instance.getTime();
                                    readyDays.add(0, time);
                                    updatedOrder = OrderInfo.copy(orderInfo, false, readyDays,
                                            (List) EmptyList.INSTANCE, null, null, null, 0L, null, null, 0, null,
                                            null, false, null, null, 0L, 0L, 0L, 0L, null, 0L, null, 4194297);
                                } else {
                                    // Keep only the ready times on the first ready day.
                                    final List readyTimes = new ArrayList();
                                    // CollectionsKt.first throws NoSuchElementException when
                                    // availableDays is empty.
                                    for (final Object readyTime : (Iterable) orderInfo.availableTimes) {
                                        if (isSameDay((Date) readyTime,
                                                (Date) CollectionsKt.first((List) orderInfo.availableDays))) {
                                            readyTimes.add(readyTime);
                                        }
                                    }
                                    updatedOrder = OrderInfo.copy(orderInfo, false, null, readyTimes, null,
                                            null, null, 0L, null, null, 0, null, null, false, null, null, 0L, 0L,
                                            0L, 0L, null, 0L, null, 4194299);
                                }
                                // Cards come from the pair's second value; a state that is not
                                // CardsLoaded gives an empty list.
                                final List cards = cardResult instanceof CreditCardActionHandler.CardState.CardsLoaded
                                        ? ((CreditCardActionHandler.CardState.CardsLoaded) cardResult).cards
                                        : (List) EmptyList.INSTANCE;
                                // The rows reducer is rebuilt for each configuration emission, so
                                // a change to isMultiCardPickerEnabled re-renders the rows with
                                // the same order and cards.
                                return model.configurationUseCase
                                        .observe()
                                        .map(new Func1() {
                                    @Override
                                    public final Object call(final Object o2) {
                                        return new ReviewOrderRowsAction(updatedOrder, cards,
                                                getMoneyFormatter(model), getPaymentCardFormatter(model),
                                                ((ReviewOrderConfiguration) o2).isMultiCardPickerEnabled);
                                    }
                                });
                            }
                        });
                    }
                });
    }
}
