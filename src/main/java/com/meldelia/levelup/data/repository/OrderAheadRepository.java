/*
 * Keeps the app's order-ahead state: cart items and a configuration row in the content provider,
 * the current user both locally and on the server, and order requests to the API. Cart writes
 * apply a ContentProviderOperation batch through ContentProviderService, then stamp the
 * configuration's last cart add time. Local reads bind loaders through LifecycleObservable. Server
 * calls build an HttpRequest or OrderAheadRequest and hand it to RequestExecutor with a matching
 * parser. Saving the user and reloading the configuration are deferred into Callables that run
 * only when subscribed.
 */
package com.meldelia.levelup.data.repository;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;

import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.core.model.factory.cursor.OrderAheadConfigurationCursorFactory;
import com.meldelia.levelup.core.model.factory.json.orderahead.OrderJsonFactory;
import com.meldelia.levelup.core.model.orderahead.CompletedOrder;
import com.meldelia.levelup.core.model.orderahead.Order;
import com.meldelia.levelup.core.model.orderahead.OrderAheadCartItem;
import com.meldelia.levelup.core.model.orderahead.OrderAheadConfiguration;
import com.meldelia.levelup.core.model.orderahead.OrderStatus;
import com.meldelia.levelup.core.model.orderahead.ViewableOrder;
import com.meldelia.levelup.core.net.DefaultJsonConverter;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.HttpRequest;
import com.meldelia.levelup.core.net.OrderAheadRequest;
import com.meldelia.levelup.core.net.ResponseCode;
import com.meldelia.levelup.core.net.parser.UserParser;
import com.meldelia.levelup.core.net.parser.orderahead.CompletedOrderParser;
import com.meldelia.levelup.core.net.parser.orderahead.OrderStatusParser;
import com.meldelia.levelup.core.net.parser.orderahead.ViewableOrderParser;
import com.meldelia.levelup.core.net.request.factory.AbstractRequestFactory;
import com.meldelia.levelup.core.net.request.factory.OrderRequestFactory;
import com.meldelia.levelup.core.net.request.factory.UserRequestFactory;
import com.meldelia.levelup.core.service.ContentProviderService;
import com.meldelia.levelup.core.storage.provider.ContentValuesUtils;
import com.meldelia.levelup.core.storage.provider.OrderAheadCartItemColumns;
import com.meldelia.levelup.core.storage.provider.OrderAheadConfigurationColumns;
import com.meldelia.levelup.core.util.DateFactory;
import com.meldelia.levelup.data.request.ApiResult;
import com.meldelia.levelup.data.request.RequestExecutor;
import com.meldelia.levelup.h.LifecycleObservable;
import com.meldelia.levelup.ui.loader.CartLoader;
import com.meldelia.levelup.ui.loader.OrderAheadConfigurationLoader;
import com.meldelia.levelup.ui.loader.UserLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

public class OrderAheadRepository {

    /**
     * Holds the application context. UserSaver and RecentOrderSaver reach it through this field.
     */
    @NonNull
    public final Context context;

    public OrderAheadRepository(@NonNull final Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Each item gets its own one-operation batch and its own configuration update, so three items
     * mean three inserts and three timestamp writes. An empty list does nothing, and the work runs
     * on the calling thread.
     */
    public final void addCartItems(@NonNull final List<OrderAheadCartItem> cartItems) {
        for (OrderAheadCartItem cartItem : cartItems) {
            addCartItemAsync(cartItem);
        }
    }

    /**
     * Runs synchronously on the caller's thread, as the WorkerThread annotation asks. The insert
     * is applied first, then the configuration's last cart add time is set to the current time in
     * milliseconds.
     */
    @WorkerThread
    private void addCartItemAsync(@NonNull final OrderAheadCartItem cartItem) {
        final Uri      uri    = OrderAheadCartItemColumns.getContentUri(context);
        final ContentValues values = OrderAheadCartItemColumns.toContentValues(cartItem);

        final ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        operations.add(ContentProviderOperation.newInsert(uri).withValues(values).build());

        ContentProviderService.applyOperations(context, uri.getAuthority(), operations, null);

        final OrderAheadConfigurationColumns.ConfigurationValuesBuilder lastCartAddAt =
                new OrderAheadConfigurationColumns.ConfigurationValuesBuilder()
                        .setLastCartAddAt(DateFactory.now().getTime());
        // Plain update keyed on the configuration id column, whereas applyOperation upserts.
        ContentValuesUtils.update(context, OrderAheadConfigurationColumns.getContentUri(context),
                lastCartAddAt.values, OrderAheadConfigurationColumns.getIdColumnName());
    }

    @NonNull
    public final rx.Observable<List<OrderAheadCartItem>> loadCart() {
        return LifecycleObservable.bind(new CartLoader(context));
    }

    public final void clearCart() {
        Uri uri = OrderAheadCartItemColumns.getContentUri(context);
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        // A delete with no selection removes every cart row.
        operations.add(ContentProviderOperation.newDelete(uri).build());
        ContentProviderService.applyOperations(context, uri.getAuthority(), operations, null);

        // Besides clearing the cart time, the tip is reset to 0 and the ready time and special
        // instructions are cleared.
        OrderAheadConfigurationColumns.ConfigurationValuesBuilder lastCartAddAt =
                new OrderAheadConfigurationColumns.ConfigurationValuesBuilder()
                .setLastCartAddAt(null)
                .setTipPercent(0)
                .setSelectedReadyTime(null)
                .setSpecialInstructions(null);
        ContentValuesUtils.update(context, OrderAheadConfigurationColumns.getContentUri(context),
                lastCartAddAt.values, OrderAheadConfigurationColumns.getIdColumnName());
    }

    @NonNull
    public final rx.Observable<ApiResult<CompletedOrder>> loadCompletedOrder(@NonNull final String orderLocation) {
        AbstractRequestFactory requestFactory = createOrderRequest();
        // orderLocation must be a full URL. It is parsed as is and fetched with GET using the
        // factory's access token retriever.
        HttpRequest request = new HttpRequest(requestFactory.context, HttpMethod.GET,
                Uri.parse(orderLocation), requestFactory.accessTokenRetriever);

        return new RequestExecutor(context, request)
                .fetch(new CompletedOrderParser());
    }

    @NonNull
    public final rx.Observable<OrderAheadConfiguration> loadConfiguration() {
        return LifecycleObservable.bind(new OrderAheadConfigurationLoader(context));
    }

    @NonNull
    public final rx.Observable<ApiResult<OrderStatus>> submitOrder(@NonNull final Order order) {
        AbstractRequestFactory requestFactory = createOrderRequest();
        // POSTs to order_ahead/orders on API version v15, with the order serialized by
        // OrderJsonFactory as the body.
        HttpRequest request = new HttpRequest(requestFactory.context, HttpMethod.POST, "v15",
                "order_ahead/orders", null, new OrderJsonFactory().toRequestSerializer(order),
                requestFactory.accessTokenRetriever);

        // Passes both OK and PROCESSING to the executor as accepted statuses for parsing an
        // OrderStatus.
        return new RequestExecutor(context, request)
                .fetchWithStatuses(new OrderStatusParser(),
                        Arrays.asList(ResponseCode.OK, ResponseCode.PROCESSING));
    }

    @NonNull
    public final rx.Observable<OrderAheadConfiguration> saveConfigurationAndLoad(@NonNull final ContentValues values) {
        // On each subscription the values are written first and the table is then read back, so
        // the emitted configuration includes this write.
        return rx.Observable.fromCallable(new Callable<OrderAheadConfiguration>() {
            @Override
            public final OrderAheadConfiguration call() throws Exception {
                updateConfiguration(values);

                Cursor cursor = null;
                try {
                    // Queries the whole configuration table with no projection, selection or sort,
                    // and the factory builds the configuration from that cursor.
                    cursor = context.getContentResolver().query(
                            OrderAheadConfigurationColumns.getContentUri(context), null, null, null, null);
                    return new OrderAheadConfigurationCursorFactory(context).from(cursor);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        });
    }

    @NonNull
    public final rx.Observable<ApiResult<User>> loadUser(@NonNull final String phone) {
        // The builder puts the phone number into the request, and the response is parsed as a
        // User.
        OrderAheadRequest request =
                (new UserRequestFactory.Builder(context, new DefaultJsonConverter()))
                        .setPhone(phone)
                        .build();

        return new RequestExecutor(context, request)
                .fetch(new UserParser());
    }

    @NonNull
    public final rx.Observable<User> saveUser(@NonNull final User user) {
        // Deferred through UserSaver, so the write happens on each subscription.
        return rx.Observable.fromCallable(new UserSaver(this, user));
    }

    /**
     * Synchronous update of the configuration row on the calling thread, keyed on its id column.
     */
    public final void updateConfiguration(@NonNull final ContentValues values) {
        Uri uri = OrderAheadConfigurationColumns.getContentUri(context);
        ContentValuesUtils.update(context, uri, values,
                OrderAheadConfigurationColumns.getIdColumnName());
    }

    /**
     * concat subscribes to the remote chain only after the local one completes. takeFirst stops at
     * the first user that passes UserPresentPredicate, so when the stored user passes, no server
     * request is made. Otherwise the remote result must be non-null and successful. Its user is
     * then extracted, saved locally through saveUser, and tested by the same predicate.
     */
    @NonNull
    public final rx.Observable<User> loadCurrentUser() {
        // The locally stored user comes first, followed by the user loaded from the server.
        return rx.Observable.concat(loadLocalUser().take(1),
                loadRemoteUser().filter(NonNullPredicate.instance).filter(ResultUnwrapper.instance)
                        .map(DataExtractor.instance)
                        .flatMap(new rx.functions.Func1<User, rx.Observable<User>>() {
                            @Override
                            public final rx.Observable<User> call(final User user) {
                                // Saving before emitting means the stored user is already written
                                // by the time a subscriber sees it.
                                return OrderAheadRepository.this.saveUser(user);
                            }
                        }))
                .takeFirst(UserPresentPredicate.instance);
    }

    @NonNull
    public final rx.Observable<ApiResult<ViewableOrder>> loadOrder(@NonNull OrderStatus orderStatus) {
        AbstractRequestFactory requestFactory = createOrderRequest();
        // Fetches the order's own URL from its status with GET, using the access token retriever.
        String orderUrl = orderStatus.getOrderUrl();
        HttpRequest request = new HttpRequest(requestFactory.context, HttpMethod.GET,
                Uri.parse(orderUrl), requestFactory.accessTokenRetriever);

        return new RequestExecutor(context, request)
                .fetch(new ViewableOrderParser());
    }

    /**
     * Builds a fresh OrderRequestFactory on each call. Its context and access token retriever feed
     * the order requests above.
     */
    public final OrderRequestFactory createOrderRequest() {
        return new OrderRequestFactory(context, new DefaultJsonConverter());
    }

    @NonNull
    public final rx.Observable<User> loadLocalUser() {
        return LifecycleObservable.bind(new UserLoader(context));
    }

    @NonNull
    public final rx.Observable<ApiResult<User>> loadRemoteUser() {
        // Builds the user request from a UserRequestFactory and parses the response with
        // UserParser.
        return new RequestExecutor(context,
                new UserRequestFactory(context, new DefaultJsonConverter()).buildUserRequest())
                .fetch(new UserParser());
    }

    public final void deleteCartItem(long id) {
        // The id is passed as a bound argument, so id 5 gives the selection _id = ? with argument
        // "5".
        String where = String.format(Locale.US, "%s = ?", "_id");
        String[] whereArgs = { Long.toString(id) };
        ContentProviderOperation cpo = ContentProviderOperation
                .newDelete(OrderAheadCartItemColumns.getContentUri(context))
                .withSelection(where, whereArgs)
                .build();

        // Deleting an item also stamps the configuration's last cart add time with the current
        // time.
        OrderAheadConfigurationColumns.ConfigurationValuesBuilder lastCartAddAt =
                new OrderAheadConfigurationColumns.ConfigurationValuesBuilder()
                .setLastCartAddAt(DateFactory.now().getTime());
        applyOperation(cpo, lastCartAddAt.values);
    }

    public final void updateCartItem(@NonNull final OrderAheadCartItem cartItem) {
        // An item without an id cannot be matched by the _id selection. The thrown Error is not an
        // Exception, so handlers that catch Exception do not stop it.
        if (cartItem.getId() == null) {
            throw new Error("Existing cart item must have a unique id set. Id was null");
        }
        Uri uri = OrderAheadCartItemColumns.getContentUri(context);
        String where = String.format(Locale.US, "%s = ?", "_id");
        String[] whereArgs = { Long.toString(cartItem.getId()) };
        ContentValues values = OrderAheadCartItemColumns.toContentValues(cartItem);
        // Overwrites the matched row with every value the item converts to.
        ContentProviderOperation cpo = ContentProviderOperation
                .newUpdate(uri)
                .withSelection(where, whereArgs)
                .withValues(values)
                .build();

        OrderAheadConfigurationColumns.ConfigurationValuesBuilder lastCartAddAt =
                new OrderAheadConfigurationColumns.ConfigurationValuesBuilder()
                .setLastCartAddAt(DateFactory.now().getTime());
        applyOperation(cpo, lastCartAddAt.values);
    }

    /**
     * Shared by delete and update. It applies the single cart operation as its own batch, then
     * upserts the configuration values keyed on the id column, in that order.
     */
    private void applyOperation(@NonNull final ContentProviderOperation cpo,
                                @NonNull final ContentValues            configValues) {

        Uri                                uri        = OrderAheadCartItemColumns.getContentUri(context);
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        operations.add(cpo);

        ContentProviderService.applyOperations(context, uri.getAuthority(), operations, null);

        ContentValuesUtils.upsert(context, OrderAheadConfigurationColumns.getContentUri(context),
                configValues, OrderAheadConfigurationColumns.getIdColumnName());

    }


}
