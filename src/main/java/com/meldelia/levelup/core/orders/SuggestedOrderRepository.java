/*
 * Fetches a user's suggested orders for a location and order type and delivers them as a
 * SuggestedOrdersResult value. SuggestedOrderListMapper maps the list from the API call into
 * Success, and ErrorMapper is given to onErrorReturnWith so that failures become Error.
 * SuggestedOrdersResult can be subclassed only inside this class, which gives callers a closed
 * pair of cases to branch on with instanceof.
 */
package com.meldelia.levelup.core.orders;

import kotlin.jvm.internal.Intrinsics;

import com.meldelia.levelup.core.model.orderahead.SuggestedOrder;
import com.meldelia.levelup.core.model.orderahead.SuggestedOrderList;
import com.meldelia.levelup.core.net.api.ObservableExtensions;
import com.meldelia.levelup.core.net.api.SuggestedOrderApi;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.List;

public class SuggestedOrderRepository {

    /**
     * Public, so callers can build other requests on it directly.
     */
    public final SuggestedOrderApi suggestedOrderApi;

    public SuggestedOrderRepository(final SuggestedOrderApi suggestedOrderApi) {
        super();

        // Fails fast on a null API, so suggestedOrders never dereferences null later.
        Intrinsics.checkParameterIsNotNull(suggestedOrderApi, "suggestedOrderApi");
        this.suggestedOrderApi = suggestedOrderApi;
    }

    /**
     * Fetches the user's suggested orders of a type at a location; a failure becomes an
     * {@link SuggestedOrdersResult.Error} rather than an error of the stream.
     */
    public final Single<SuggestedOrdersResult> suggestedOrders(final long locationId,
            final SuggestedOrder.Type type) {
        // The error mapper wraps the already mapped stream, so a failure in the request or in the
        // list mapping ends up as Error either way.
        return ObservableExtensions.onErrorReturnWith(suggestedOrderApi.suggestedOrders(locationId, type)
                .map((Function<List<SuggestedOrder>, SuggestedOrdersResult>) SuggestedOrderListMapper.INSTANCE),
                ErrorMapper.INSTANCE);
    }

    public abstract static class SuggestedOrdersResult {

        /**
         * Holds only the list; equality, hash and text all derive from it, so two Success values
         * with equal lists are interchangeable.
         */
        public static final class Success extends SuggestedOrdersResult {

            public final SuggestedOrderList suggestedOrderList;

            public Success(final SuggestedOrderList suggestedOrderList) {
                super();
                Intrinsics.checkParameterIsNotNull(suggestedOrderList, "suggestedOrderList");
                this.suggestedOrderList = suggestedOrderList;
            }

            @Override
            public final boolean equals(Object o) {
                if (this != o) {
                    if (o instanceof Success) {
                        Success other = (Success) o;
                        // Equal when the suggested order lists are equal by Intrinsics.areEqual.
                        if (Intrinsics.areEqual(suggestedOrderList, other.suggestedOrderList)) {
                            return true;
                        }
                    }
                    return false;
                }
                return true;
            }

            @Override
            public final int hashCode() {
                // Matches equals: equal lists give equal hash codes, so Success behaves correctly
                // as a map key or set member.
                return suggestedOrderList != null ? suggestedOrderList.hashCode() : 0;
            }

            @Override
            public final String toString() {
                return "Success(suggestedOrderList=" + suggestedOrderList + ")";
            }
        }

        public static final class Error extends SuggestedOrdersResult {

            /**
             * Kept private; outside code reaches it only through equals, hashCode and toString.
             */
            private final Throwable t;

            public Error(final Throwable t) {
                super();

                // The label reported on null is "exception", not the field name.
                Intrinsics.checkParameterIsNotNull(t, "exception");
                this.t = t;
            }

            @Override
            public final boolean equals(Object o) {
                if (this != o) {
                    if (o instanceof Error) {
                        Error other = (Error) o;
                        // Throwables are compared by Intrinsics.areEqual, so by default two distinct exceptions
                        // never count as equal.
                        if (Intrinsics.areEqual(t, other.t)) {
                            return true;
                        }
                    }
                    return false;
                }
                return true;
            }

            @Override
            public final int hashCode() {
                return t != null ? t.hashCode() : 0;
            }

            @Override
            public final String toString() {
                return "Error(exception=" + t + ")";
            }
        }

        /**
         * A private constructor lets only classes nested in SuggestedOrderRepository extend this
         * type, and Success and Error are the two shown here.
         */
        private SuggestedOrdersResult() {}
    }
}
