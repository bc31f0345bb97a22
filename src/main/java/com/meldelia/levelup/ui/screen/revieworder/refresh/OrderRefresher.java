/*
 * Builds the review-order screen state by submitting the cart as an order, polling until the
 * server finishes processing it, and combining the result with cart, upsell, special instruction
 * and phone data. getOrder, reached directly or through RefreshTransformer, zips five single-value
 * repository streams. The order stream runs submitOrder and then handleStartOrderResult, and the
 * zipped values go through getRefreshResult to become an OrderState. getOrder sets the
 * configuration field before the zip runs, and getRefreshResult reads it. The menuItems stream is
 * built once per instance and shared by every refresh to resolve upsell items, and each Success is
 * also chained into cachedRefresh.
 */
package com.meldelia.levelup.ui.screen.revieworder.refresh;

import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.core.model.orderahead.Menu;
import com.meldelia.levelup.core.model.orderahead.MenuCategory;
import com.meldelia.levelup.core.model.orderahead.MenuItem;
import com.meldelia.levelup.core.model.orderahead.Order;
import com.meldelia.levelup.core.model.orderahead.OrderAheadCartItem;
import com.meldelia.levelup.core.model.orderahead.OrderAheadConfiguration;
import com.meldelia.levelup.core.model.orderahead.OrderStatus;
import com.meldelia.levelup.core.model.orderahead.Upsell;
import com.meldelia.levelup.core.model.orderahead.UpsellItem;
import com.meldelia.levelup.core.model.orderahead.ViewableOrder;
import com.meldelia.levelup.core.net.ErrorResponse;
import com.meldelia.levelup.core.net.ResponseCode;
import com.meldelia.levelup.core.net.error.ErrorCode;
import com.meldelia.levelup.core.net.error.ErrorObject;
import com.meldelia.levelup.data.repository.MenuCache;
import com.meldelia.levelup.data.repository.OrderAheadRepository;
import com.meldelia.levelup.data.request.ApiResult;
import com.meldelia.levelup.h.SchedulerProvider;
import com.meldelia.levelup.ui.ResourceIds;
import com.meldelia.levelup.ui.screen.common.OrderInfo;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderConfiguration;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function5;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * Interactor class that handles refreshing the order and all the data needed to display on the
 * review order screen.
 */
public class OrderRefresher {

    public static final Companion Companion = new Companion();

    private final OrderAheadRepository orderAheadRepository;

    private final SchedulerProvider schedulers;

    /**
     * Captured once at construction. getRefreshResult compares the first available day against
     * this date, so an instance kept past midnight still compares against the day it was created.
     */
    private final Date today;

    private final MenuCache menuRepository;

    /**
     * Every item of the cart location's menu, from visible and hidden categories alike. It is
     * loaded once and replayed to later subscribers, so upsell lookups in each refresh reuse the
     * same menu.
     */
    private final Observable<MenuItem> menuItems;

    /**
     * The last successful refresh; used when a new refresh does not end in a success.
     */
    public Observable<OrderState.Success> cachedRefresh;

    /**
     * Set by getOrder at the start of each refresh and read by getRefreshResult when it builds
     * OrderInfo. When refreshes overlap, each result reads whichever value was stored last.
     */
    private ReviewOrderConfiguration configuration;

    /**
     * The public constructor passes the current date here.
     */
    private OrderRefresher(
            final OrderAheadRepository orderAheadRepository,
            final SchedulerProvider schedulers,
            final Date today,
            final MenuCache menuRepository
    ) {
        this.orderAheadRepository = orderAheadRepository;
        this.schedulers = schedulers;
        this.today = today;
        this.menuRepository = menuRepository;
        // Nothing runs until the first subscription, because autoConnect starts the shared
        // upstream then. The chain reads the first configuration, fetches that location's menu,
        // and flattens its categories into single items. Any failure along the way, including a
        // missing cart location id, reaches onErrorReturn. Its function throws, so subscribers
        // receive an Error saying the menu item ID was not found instead of the original cause.
        this.menuItems = (
                orderAheadRepository.loadConfiguration()
                        .first()
                        .flatMap(new Func1<OrderAheadConfiguration, Observable<Menu>>() {
                            @Override
                            public final Observable<Menu> call(final OrderAheadConfiguration it) {
                                final Long cartLocationId = it.getCartLocationId();

                                // A null location id, or a null observable from the cache, falls
                                // through to the Error below. Because it is thrown inside flatMap,
                                // it arrives as an onError on the stream.
                                if (null != cartLocationId) {
                                    final Observable<Menu> menu =
                                            menuRepository.getMenu(cartLocationId).first();
                                    if (null != menu) {
                                        return menu;
                                    }
                                }
                                throw new Error(
                                        "Cart location id is not set on order ahead configuration");
                            }
                        })
                        .flatMap(new Func1<Menu, Observable<MenuCategory>>() {
                            @Override
                            public final Observable<MenuCategory> call(final Menu it) {

                                // Hidden categories are included, so items in hidden categories
                                // can also be matched by id.
                                return Observable.from(combineCategories(it));
                            }
                        })
                        .flatMap(MenuCategoryItemsMapper.INSTANCE)).cache().replay()
                .autoConnect()
                .onErrorReturn(MissingMenuItemThrower.INSTANCE);
        // Starts empty so the first getOrder call has a chain to fall back on. A refresher that
        // never reaches Success yields no value from cachedRefresh.
        this.cachedRefresh = Observable.empty();
    }

    /**
     * Initialize the interactor.
     *
     * @param orderAheadRepository Order repository.
     * @param schedulers Scheduler provider to allow setting static schedulers in tests.
     * @param menuRepository Menu repository.
     */
    public OrderRefresher(
            final OrderAheadRepository orderAheadRepository,
            final SchedulerProvider schedulers,
            final MenuCache menuRepository) {
        this(
                orderAheadRepository,
                schedulers,
                currentDate(),
                menuRepository
        );
    }

    private static Date currentDate() {
        final Calendar calendar = Calendar.getInstance();
        return calendar.getTime();
    }

    //region Review Order Use Case

    protected static StartOrderResult buildStartOrderError(final ErrorResponse response) {
        // Three outcomes are checked in order. A cart-invalid error on the order object gives a
        // titled error with a string resource id. A server-error status gives a fixed title with
        // the first error's message. Anything else gives an untitled error. getRefreshResult turns
        // titled errors into OrderError and untitled ones into InlineError.
        final com.meldelia.levelup.core.model.Error cartInvalidError = response
                .getError(ErrorObject.ORDER, ErrorCode.CART_INVALID);

        if (null != cartInvalidError) {
            // Defaults 2 clears the message argument, so this keeps the server's message as the
            // title plus the resource id, with a null message.
            return new StartOrderResult.StartOrderError(
                    cartInvalidError.getMessage(),
                    null,
                    ResourceIds.StringIds.levelup_order_ahead_cart_invalid_message,
                    2);
        } else if (response.status == ResponseCode.ERROR_SERVER) {
            final String errorMsg = response.errors.isEmpty()
                    ? ""
                    : response.errors.get(0).getMessage();

            // Defaults 4 clears the message id. For example, errors whose first message is "Card
            // declined" give the title "Something went wrong" and the message "Card declined". An
            // empty errors list gives the message "".
            return new StartOrderResult.StartOrderError(
                    "Something went wrong", errorMsg, null, 4
            );
        } else {
            final Exception exception = response.getException();
            final String exceptionMessage = exception != null ? exception.getMessage() : null;
            // Defaults 5 (bits 1 and 4) clears the title and the id and keeps only the message, so
            // this case always ends up as an InlineError.
            return new StartOrderResult.StartOrderError(
                    null, exceptionMessage != null ? exceptionMessage : "An error occurred", null, 5
            );
        }
    }

    /**
     * Resolves upsell items against the shared menu stream. It keeps menu items whose id is in the
     * upsell list and gathers them into one list, in menu order rather than upsell order. Upsell
     * ids with no matching menu item are left out. The id lookup is a linear scan of the id list
     * for each menu item.
     */
    private Observable<List<MenuItem>> loadMenuItems(final List<UpsellItem> upsellItems) {
        final List<Long> upsellIds = new ArrayList<>(upsellItems.size());
        for (final UpsellItem upsellItem : upsellItems) {
            upsellIds.add(upsellItem.getId());
        }
        return menuItems.filter(new Func1<MenuItem, Boolean>() {
            @Override
            public final Boolean call(final MenuItem it) {

                return upsellIds.contains(it.getId());
            }
        }).toList().switchIfEmpty(Observable.just(Collections.<MenuItem>emptyList()));
    }

    /**
     * Return the distinct list of days, keeping the first date of each day of the year.
     *
     * @return List of dates.
     */
    private static List<Date> distinctDays(final List<? extends Date> days) {

        // Keyed by day of the year, so the first date seen for each day is kept. For example, Mon
        // 09:00, Mon 17:00 and Tue 09:00 give Mon 09:00 and Tue 09:00. Input order is preserved.
        final HashSet<Integer> seen = new HashSet<>();

        ArrayList<Date> filtered = new ArrayList<>();
        for (final Date item : days) {
            if (seen.add(getDayOfYear(item))) {
                filtered.add(item);
            }
        }

        return filtered;
    }

    /**
     * Calendar.getInstance uses the default time zone and locale, so two dates on the same local
     * calendar day return the same number.
     */
    private static int getDayOfYear(final Date date) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Calculates the total for a given order and the cart that was used to create it.
     *
     * @param cart The cart that was used to create a {@link ViewableOrder}.
     * @param order The {@link ViewableOrder} that was created.
     * @return The total.
     */
    private static long calculateTotal(final List<OrderAheadCartItem> cart,
            final ViewableOrder order) {
        // Cart item amounts are summed as int, and fees and charges are then applied as long. Null
        // delivery and service fees count as zero, while discount, tax and tip are read directly.
        // Example: items 500 and 250, delivery fee 200, no service fee, discount 100, tax 60 and
        // tip 150 give 750 + 200 - 100 + 60 + 150 = 1060.
        int cartTotal = 0;

        for (final OrderAheadCartItem item : cart) {
            cartTotal += (int) item.getAmount().getAmount();
        }
        long total = cartTotal;
        total += (order.getDeliveryFeeAmount() != null ? order
                .getDeliveryFeeAmount().getAmount() : 0);
        total += (order.getServiceFeeAmount() != null ? order
                .getServiceFeeAmount().getAmount() : 0);
        total -= (order.getDiscountAmount().getAmount());
        total += (order.getTaxAmount().getAmount());
        total += (order.getTipAmount().getAmount());

        return total;
    }

    /**
     * Stores the configuration and returns a shared stream of the refreshed order state. Also
     * updates {@link #cachedRefresh}.
     */
    public static final Observable<OrderState> getOrder(final OrderRefresher refresher,
            final ReviewOrderConfiguration configuration) {
        // Stored before the zip is built, because getRefreshResult reads it when the order result
        // arrives.
        refresher.configuration = configuration;
        // Each source takes first(), so it emits at most one value and completes. The zip below
        // therefore emits at most one combined result per refresh.
        final Observable<List<OrderAheadCartItem>> cartItems = refresher.orderAheadRepository
                .loadCart()
                .first();

        // Missing displayed upsell ids become an empty list, and the mapper below turns missing
        // special instructions into an empty string.
        final Observable<List<Long>> upsellIds = refresher.orderAheadRepository.loadConfiguration()
                .first()
                .map(DisplayedUpsellIdsMapper.INSTANCE);

        final Observable<String> specialInstructions = refresher.orderAheadRepository
                .loadConfiguration()
                .first()
                .map(SpecialInstructionsMapper.INSTANCE);

        final Observable<String> phone = refresher.orderAheadRepository.loadCurrentUser()
                .first()
                .map(UserPhoneMapper.INSTANCE);

        // Reads the configuration and pairs it with the first cart through OrderCombiner to build
        // the Order. A null Order is rejected with an Error. The order is then submitted on the
        // computation scheduler and its result polled through handleStartOrderResult.
        final Observable<StartOrderResult> validatedOrder = refresher.orderAheadRepository
                .loadConfiguration()
                .first()
                .flatMap(new Func1<OrderAheadConfiguration, Observable<List<OrderAheadCartItem>>>() {
                    @Override
                    public Observable<List<OrderAheadCartItem>> call(
                            final OrderAheadConfiguration orderAheadConfiguration
                    ) {
                        return refresher.orderAheadRepository.loadCart()
                                .first();
                    }
                }, OrderCombiner.INSTANCE)
                .map(OrderNullChecker.INSTANCE)
                .flatMap(new Func1<Order, Observable<ApiResult<OrderStatus>>>() {
                    @Override
                    public final Observable<ApiResult<OrderStatus>> call(final Order order) {
                        return refresher.orderAheadRepository.submitOrder(order)
                                .subscribeOn(refresher.schedulers.getComputationScheduler());
                    }
                })
                .flatMap(new Func1<ApiResult<OrderStatus>, Observable<StartOrderResult>>() {
                    @Override
                    public final Observable<StartOrderResult> call(
                            final ApiResult<OrderStatus> it
                    ) {
                        return handleStartOrderResult(
                                refresher,
                                it
                        );
                    }
                });

        final RefreshResultFunction refreshResultFunction = new RefreshResultFunction(refresher);
        // zip waits for one value from each of the five sources and hands them, wrapped in
        // FunctionAdapter5, to getRefreshResult. startWith puts Idle first. cache, replay(1) and
        // autoConnect share the stream, so a later subscriber receives the latest state without
        // the repository sources being subscribed again.
        final Observable observable = Observable
                .zip(
                        cartItems,
                        upsellIds,
                        specialInstructions,
                        phone,
                        validatedOrder,
                        new FunctionAdapter5(refreshResultFunction)
                )
                .startWith(OrderState.Idle.INSTANCE).cache().replay(1)
                .autoConnect();

        // Each call chains onto the previous cachedRefresh through switchIfEmpty. A run that
        // ends without a Success (its first state is the seeded Idle) falls back to the last
        // Success, and the chain grows by one link per refresh.
        refresher.cachedRefresh = observable
                .takeFirst(SuccessFilter.INSTANCE)
                .cast(OrderState.Success.class)
                .switchIfEmpty(refresher.cachedRefresh);
        // The returned stream emits Idle and then one refreshed state, or an error if any source
        // fails.
        return observable;
    }

    /**
     * Maps the five zipped values to a screen state. A successful start gives Success with a full
     * OrderInfo, and a start error gives OrderError or InlineError. A null result or any other
     * subtype throws.
     */
    public static final OrderState getRefreshResult(
            final OrderRefresher refresher,
            final List<OrderAheadCartItem> cartItems,
            final List<Long> upsellIds,
            final String specialInstructions,
            final String phone,
            final StartOrderResult startOrderResult
    ) {
        if (startOrderResult instanceof StartOrderResult.StartOrderSuccess) {

            final List<Long> displayedUpsellIds = new ArrayList<>(upsellIds);
            final StartOrderResult.StartOrderSuccess startOrderSuccess
                    = (StartOrderResult.StartOrderSuccess) startOrderResult;
            final Upsell displayedUpsell = startOrderSuccess.viewableOrder.getUpsell();
            if (null != displayedUpsell) {
                displayedUpsellIds.add(displayedUpsell.getId());
            }
            // LinkedHashSet drops repeats while keeping first-seen order. Example: displayed ids
            // [3, 5] with an order upsell of 5 give [3, 5]; with an upsell of 7 they give [3, 5,
            // 7].
            final List<Long> distinctUpsellsIds =
                    new ArrayList<>(new LinkedHashSet<>(displayedUpsellIds));
            final ViewableOrder viewableOrder = startOrderSuccess.viewableOrder;
            final Upsell upsell = startOrderSuccess.viewableOrder.getUpsell();
            final ReviewOrderItem.UpsellList upsellList;
            if (null == upsell) {
                upsellList = null;
            } else {
                final boolean showPrices = upsell.getShowPrices();
                final List<ReviewOrderItem.UpsellItem2> upsellItemList
                        = new ArrayList<ReviewOrderItem.UpsellItem2>();
                // Menu items are appended in the order loadMenuItems emits them. Each one carries
                // the upsell's showPrices flag, and its own id serves as the item key.
                refresher.loadMenuItems(upsell.getItems()).subscribe(new Action1<List<MenuItem>>() {
                    @Override
                    public final void call(final List<MenuItem> menuItems) {
                        for (final MenuItem menuItem : menuItems) {
                            upsellItemList.add(
                                    new ReviewOrderItem
                                            .UpsellItem2(menuItem, showPrices, menuItem.getId()));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public final void call(final Throwable throwable) {
                        // A menu that cannot be loaded leaves the upsell item list as it is.
                    }
                });
                upsellList = new ReviewOrderItem.UpsellList(upsell, upsellItemList);
            }

            if (viewableOrder == null) {
                throw new Error(
                        "Viewable order was null when attempting to build order info object");
            }

            // OrderInfo receives both the one-per-day list from distinctDays and the full list of
            // available dates. Null delivery and service fees stay null here, whereas
            // calculateTotal counts them as zero.
            final OrderInfo orderInfo = new OrderInfo(
                    viewableOrder.allowsSpecialInstructions(),
                    distinctDays(viewableOrder.getAvailableAtDates()),
                    viewableOrder.getAvailableAtDates(),
                    cartItems,
                    refresher.configuration,
                    (viewableOrder.getDeliveryFeeAmount() != null ? viewableOrder
                            .getDeliveryFeeAmount().getAmount() : null),
                    viewableOrder.getDiscountAmount().getAmount(),
                    distinctUpsellsIds,
                    specialInstructions,
                    viewableOrder.getSpecialInstructionsCharacterLimit(),
                    viewableOrder.getLocationTitle(),
                    viewableOrder.getLocationSubtitle(),
                    viewableOrder.mustAddCreditCard(),
                    (viewableOrder.getServiceFeeAmount() != null ? viewableOrder
                            .getServiceFeeAmount().getAmount() : null),
                    viewableOrder.getSoonestAvailableReadyTime(),
                    viewableOrder.getSpendAmount().getAmount(),
                    calculateTotal(cartItems, viewableOrder),
                    viewableOrder.getTaxAmount().getAmount(),
                    viewableOrder.getTipAmount().getAmount(),
                    phone,
                    upsellList
            );
            // Compares the day of the year of the first available date with the date captured at
            // construction. CollectionsKt.first throws NoSuchElementException when there are no
            // available dates.
            final boolean firstAvailableDayIsToday =
                    getDayOfYear(CollectionsKt.first(orderInfo.availableTimes)) ==
                            getDayOfYear(refresher.today);

            return new OrderState.Success(orderInfo, firstAvailableDayIsToday);
        } else if (startOrderResult instanceof StartOrderResult.StartOrderError) {
            final StartOrderResult.StartOrderError startOrderError
                    = (StartOrderResult.StartOrderError) startOrderResult;

            // Within buildStartOrderError, only the cart-invalid and server-error cases set a
            // title, so those become OrderError. The rest become InlineError, using their message
            // or a fixed fallback text.
            if (startOrderError.errorTitle != null) {
                return new OrderState.OrderError(
                        startOrderError.errorTitle,
                        startOrderError.errorMessage,
                        startOrderError.errorMessageId
                );
            } else {
                return new OrderState.InlineError(
                        startOrderError.errorMessage != null
                                ? startOrderError.errorMessage
                                : "Something went wrong"
                );
            }
        } else {
            // Reached by a null result, because instanceof is false for null, or by any
            // StartOrderResult subtype other than the two handled above.
            throw new NoWhenBranchMatchedException();
        }
    }

    public static final Observable<StartOrderResult> handleStartOrderResult(
            final OrderRefresher refresher,
            final ApiResult<OrderStatus> startOrderResponse
    ) {
        // Polls the submitted order. Each time loadOrder completes, repeatWhen waits one second
        // through RefreshTimeout and subscribes again. takeUntil stops after the first result
        // whose status is not PROCESSING, and filter drops the PROCESSING ones. Example:
        // PROCESSING, PROCESSING, then OK means three loads about a second apart and a single
        // emitted value. A failed submission skips polling and yields one error result.
        if (startOrderResponse.isSuccess()) {
            final OrderStatus orderStatus = startOrderResponse.getData();
            return refresher.orderAheadRepository.loadOrder(orderStatus)
                    .subscribeOn(refresher.schedulers.getComputationScheduler())
                    .observeOn(refresher.schedulers.getBackgroundScheduler())
                    .repeatWhen((Func1) RefreshTimeout.INSTANCE)
                    .takeUntil(ProcessingCompleteFilter.INSTANCE)
                    .filter(ProcessingCompleteCheck.INSTANCE)
                    .map(
                            new Func1<ApiResult<ViewableOrder>, StartOrderResult>() {

                                @Override
                                public final StartOrderResult call(final ApiResult<ViewableOrder> it) {

                                    // A finished but unsuccessful load, such as a cart-invalid
                                    // response, becomes a StartOrderError, built the same way as
                                    // for a failed submission.
                                    if (it.isSuccess()) {

                                        final ViewableOrder order = it.getData();
                                        return new StartOrderResult.StartOrderSuccess(order);
                                    } else {
                                        return buildStartOrderError(it.getResponse());
                                    }
                                }
                            });
        } else {
            return Observable.just(buildStartOrderError(startOrderResponse.getResponse()));
        }
    }

    /**
     * Kotlin function reference bound to a refresher as its receiver. invoke casts the five
     * untyped arguments and forwards them to getRefreshResult. The owner, name and signature
     * methods describe that target for Kotlin reflection.
     */
    static final class RefreshResultFunction extends FunctionReference
            implements Function5 {

        RefreshResultFunction(final OrderRefresher refresher) {
            super(5, refresher);
        }

        @Override
        public final KDeclarationContainer getOwner() {
            return Reflection.getOrCreateKotlinClass(OrderRefresher.class);
        }

        @Override
        public final String getName() {
            return "getRefreshResult";
        }

        @Override
        public final String getSignature() {
            return "getRefreshResult(Ljava/util/List;Ljava/util/List;Ljava/lang/String;Ljava/lang/String;Lcom/meldelia/levelup/ui/screen/revieworder/interactor/RefreshOrderUseCase$StartOrderResult;)Lcom/meldelia/levelup/ui/screen/revieworder/interactor/RefreshOrderResult;";
        }

        @Override
        public final Object invoke(
                final Object cartItems,
                final Object upsellIds,
                final Object specialInstructions,
                final Object phone,
                final Object startOrderResult
        ) {
            // The casts depend on zip passing its arguments in source order: cart items, upsell
            // ids, special instructions, phone, then the start result.
            return getRefreshResult(
                    (OrderRefresher) receiver,
                    (List<OrderAheadCartItem>) cartItems,
                    (List<Long>) upsellIds,
                    (String) specialInstructions,
                    (String) phone,
                    (StartOrderResult) startOrderResult
            );
        }
    }

    /**
     * Turns each incoming configuration into a full refresh. flatMap keeps earlier refreshes
     * running while a newer one starts, and all of them share the refresher's configuration field
     * and its cachedRefresh chain.
     */
    public static final class RefreshTransformer
            implements Observable.Transformer<ReviewOrderConfiguration, OrderState> {
        final OrderRefresher refresher;

        @Override
        public final Observable<OrderState> call(final Observable<ReviewOrderConfiguration> observable) {
            return observable.flatMap(new Func1<ReviewOrderConfiguration, Observable<OrderState>>() {
                @Override
                public final Observable<OrderState> call(final ReviewOrderConfiguration it) {
                    return getOrder(refresher, it);
                }
            });
        }

        public RefreshTransformer(final OrderRefresher refresher) {
            this.refresher = refresher;
        }
    }

    //endregion Review Order Use Case

    public static final List<MenuCategory> combineCategories(final Menu menu) {
        // Visible categories come first, then hidden ones, and a null hidden list adds nothing.
        // The result is a new list, so addAll does not change the menu's own category list.
        final List<MenuCategory> categories = menu.getCategories();
        final List<MenuCategory> hiddenCategories = menu.getHiddenCategories();
        final List<MenuCategory> combined = new ArrayList<>(categories);
        combined.addAll(hiddenCategories != null ? hiddenCategories : new ArrayList<MenuCategory>());
        return combined;
    }

    /**
     * Result of starting an order. The success case carries the viewable order, and the error case
     * carries the title, message and resource id that the screen shows.
     */
    public abstract static class StartOrderResult {

        private StartOrderResult() {
        }

        public static final class StartOrderError extends StartOrderResult {

            final String errorTitle;

            final String errorMessage;

            final Integer errorMessageId;

            /**
             * Defaults 7 sets all three bits, so every field is null.
             */
            public StartOrderError() {
                this(null, null, null, 7);
            }

            /**
             * Each set bit of {@code defaults} (1, 2, 4) replaces the matching argument with null.
             */
            public StartOrderError(final String errorTitle, final String errorMessage,
                    final Integer errorMessageId, final int defaults) {
                this((defaults & 1) != 0 ? null : errorTitle, (defaults & 2) != 0 ? null : errorMessage, (defaults & 4) != 0 ? null : errorMessageId);
            }

            private StartOrderError(
                    final String errorTitle,
                    final String errorMessage,
                    final Integer errorMessageId
            ) {
                this.errorTitle = errorTitle;
                this.errorMessage = errorMessage;
                this.errorMessageId = errorMessageId;
            }

            @Override
            public final String toString() {
                return "StartOrderError(errorTitle=" + this.errorTitle + ", errorMessage=" + this.errorMessage + ", errorMessageId=" + this.errorMessageId + ")";
            }

            @Override
            public final int hashCode() {
                final String title = this.errorTitle;
                // Null fields count as 0 and each step multiplies by 31, over the same three
                // fields that equals compares.
                int result = (title != null ? title.hashCode() : 0) * 31;
                final String message = this.errorMessage;
                result = (result + (message != null ? message.hashCode() : 0)) * 31;
                final Integer messageId = this.errorMessageId;
                return result + (messageId != null ? messageId.hashCode() : 0);
            }

            @Override
            public final boolean equals(final Object other) {
                // Identity returns true at once. Otherwise both objects must be StartOrderError
                // with all three fields equal under Objects.equals.
                if (this != other) {
                    if (other instanceof OrderRefresher.StartOrderResult.StartOrderError) {
                        final OrderRefresher.StartOrderResult.StartOrderError error = (OrderRefresher.StartOrderResult.StartOrderError) other;
                        if (Objects.equals(this.errorTitle, error.errorTitle) && Objects.equals(this.errorMessage, error.errorMessage) && Objects.equals(this.errorMessageId, error.errorMessageId)) {
                            return true;
                        }
                    }

                    return false;
                } else {
                    return true;
                }
            }
        }

        public static final class StartOrderSuccess extends StartOrderResult {

            final ViewableOrder viewableOrder;

            public StartOrderSuccess(final ViewableOrder viewableOrder) {
                this.viewableOrder = viewableOrder;
            }

            @Override
            public final String toString() {
                return "StartOrderSuccess(viewableOrder=" + this.viewableOrder + ")";
            }

            @Override
            public final int hashCode() {
                final ViewableOrder order = this.viewableOrder;
                return order != null ? order.hashCode() : 0;
            }

            @Override
            public final boolean equals(final Object other) {
                // Identity returns true at once. Otherwise both objects must be StartOrderSuccess
                // holding orders that are equal under Objects.equals.
                if (this != other) {
                    if (other instanceof OrderRefresher.StartOrderResult.StartOrderSuccess) {
                        final OrderRefresher.StartOrderResult.StartOrderSuccess success = (OrderRefresher.StartOrderResult.StartOrderSuccess) other;
                        if (Objects.equals(this.viewableOrder, success.viewableOrder)) {
                            return true;
                        }
                    }

                    return false;
                } else {
                    return true;
                }
            }
        }
    }

    static final class OrderCombiner implements Func2<OrderAheadConfiguration, List<OrderAheadCartItem>, Order> {
        public static final OrderRefresher.OrderCombiner INSTANCE = new OrderRefresher.OrderCombiner();

        @Override
        public final Order call(final OrderAheadConfiguration orderAheadConfiguration,
                final List<OrderAheadCartItem> cartItems) {
            // Builds the order from the configuration for the given cart. OrderNullChecker rejects
            // a null result in the next step.
            return orderAheadConfiguration.getOrder(cartItems);
        }
    }

    static final class DisplayedUpsellIdsMapper implements Func1<OrderAheadConfiguration, List<Long>> {
        public static final OrderRefresher.DisplayedUpsellIdsMapper INSTANCE = new OrderRefresher.DisplayedUpsellIdsMapper();

        @Override
        public final List<Long> call(final OrderAheadConfiguration it) {
            final List<Long> displayedUpsellIds = it.getDisplayedUpsellIds();
            return displayedUpsellIds != null ? displayedUpsellIds : Collections.<Long>emptyList();
        }
    }

    static final class MenuCategoryItemsMapper implements Func1<MenuCategory, Observable<MenuItem>> {

        public static final OrderRefresher.MenuCategoryItemsMapper INSTANCE = new OrderRefresher.MenuCategoryItemsMapper();

        @Override
        public final Observable<MenuItem> call(final MenuCategory it) {
            return Observable.from(it.getItems());
        }
    }

    /**
     * Used as the onErrorReturn function on menuItems. It never returns a value, and it replaces
     * any menu-loading failure with this Error.
     */
    static final class MissingMenuItemThrower implements Func1 {
        public static final OrderRefresher.MissingMenuItemThrower INSTANCE = new OrderRefresher.MissingMenuItemThrower();

        @Override
        public final Object call(final Object it) {
            throw new Error("Menu Item ID not found in menu");
        }
    }

    static final class OrderNullChecker implements Func1<Order, Order> {
        public static final OrderRefresher.OrderNullChecker INSTANCE = new OrderRefresher.OrderNullChecker();

        @Override
        public final Order call(final Order order) {
            // Throwing inside map turns a missing order into an onError for the whole refresh, and
            // zip passes that error on to the screen stream.
            if (order == null) {
                throw new Error("Could not create order");
            } else {
                return order;
            }
        }
    }

    static final class SpecialInstructionsMapper implements Func1<OrderAheadConfiguration, String> {
        public static final OrderRefresher.SpecialInstructionsMapper INSTANCE = new OrderRefresher.SpecialInstructionsMapper();

        @Override
        public final String call(final OrderAheadConfiguration it) {
            final String specialInstructions = it.getSpecialInstructions();
            return specialInstructions != null ? specialInstructions : "";
        }
    }

    static final class UserPhoneMapper implements Func1<User, String> {
        public static final OrderRefresher.UserPhoneMapper INSTANCE = new OrderRefresher.UserPhoneMapper();

        @Override
        public final String call(final User it) {
            return it.getPhone();
        }
    }

    static final class RefreshTimeout implements Func1<Observable, Observable> {
        public static final OrderRefresher.RefreshTimeout INSTANCE = new OrderRefresher.RefreshTimeout();

        @Override
        public final Observable call(final Observable observable) {
            // Delays each resubscription signal by one second, which sets the polling interval.
            return observable.delay(1000, TimeUnit.MILLISECONDS);
        }
    }

    static final class ProcessingCompleteFilter implements Func1<ApiResult<ViewableOrder>, Boolean> {
        public static final OrderRefresher.ProcessingCompleteFilter INSTANCE = new OrderRefresher.ProcessingCompleteFilter();

        @Override
        public final Boolean call(final ApiResult<ViewableOrder> it) {
            // True once the server has finished processing. takeUntil uses it to end polling after
            // that result, which is still emitted.
            return it.getStatus() != ResponseCode.PROCESSING;
        }
    }

    static final class ProcessingCompleteCheck implements Func1<ApiResult<ViewableOrder>, Boolean> {
        public static final OrderRefresher.ProcessingCompleteCheck INSTANCE = new OrderRefresher.ProcessingCompleteCheck();

        @Override
        public final Boolean call(final ApiResult<ViewableOrder> it) {
            // The same test, used by filter so that only the final non-PROCESSING result is passed
            // on.
            return it.getStatus() != ResponseCode.PROCESSING;
        }
    }

    static final class SuccessFilter implements Func1<OrderState, Boolean> {
        public static final SuccessFilter INSTANCE = new SuccessFilter();

        @Override
        public final Boolean call(final OrderState orderState) {
            // Lets takeFirst pick the first Success and skip the seeded Idle and any error states.
            return orderState instanceof OrderState.Success;
        }
    }

    public static final class Companion {
        private Companion() {
        }

    }
}
