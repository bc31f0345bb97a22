package com.meldelia.levelup.orderahead.interactor;

import com.meldelia.levelup.core.model.orderahead.OrderAheadConfiguration;
import com.meldelia.levelup.orderahead.status.values.CodeValues;

/**
 * Stores the new completion URL in the configuration, then emits the URL as read back from
 * storage.
 */
final class UrlUpdateFunc implements g.c.f_2 {
    private final OrderStatusRequest orderStatus;

    @Override
    public final Object a(Object obj) {
        OrderStatusRequest orderStatusRequest = this.orderStatus;
        return orderStatusRequest.store.saveConfigurationAndLoad(new CodeValues((String) obj).toContentValues()).e(OrderAheadConfiguration::getOrderCompletionUrl);
    }

    UrlUpdateFunc(OrderStatusRequest orderStatusRequest) {
        this.orderStatus = orderStatusRequest;
    }
}
