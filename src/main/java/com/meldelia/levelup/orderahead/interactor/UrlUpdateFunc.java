/*
 * Stores the incoming completion URL in the order-ahead configuration and emits the URL read back
 * from the saved configuration.
 */
package com.meldelia.levelup.orderahead.interactor;

import com.meldelia.levelup.core.model.orderahead.OrderAheadConfiguration;
import com.meldelia.levelup.orderahead.status.values.CodeValues;

final class UrlUpdateFunc implements rx.functions.Func1 {
    private final OrderStatusRequest orderStatus;

    @Override
    public final Object call(Object obj) {
        OrderStatusRequest orderStatusRequest = this.orderStatus;
        // The input must be a String, and CodeValues turns it into content values with the
        // completion URL column set.
        return orderStatusRequest.store.saveConfigurationAndLoad(new CodeValues((String) obj).toContentValues()).map(OrderAheadConfiguration::getOrderCompletionUrl);
    }

    UrlUpdateFunc(OrderStatusRequest orderStatusRequest) {
        this.orderStatus = orderStatusRequest;
    }
}
