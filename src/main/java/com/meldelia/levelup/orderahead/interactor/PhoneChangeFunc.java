/*
 * Chooses the user for the rest of the status chain. It keeps the loaded user when no phone was
 * requested, and otherwise looks up the user for the requested phone.
 */
package com.meldelia.levelup.orderahead.interactor;

import com.meldelia.levelup.core.model.User;

final class PhoneChangeFunc implements rx.functions.Func1 {
    private final OrderStatusRequest request;

    @Override
    public final Object call(Object obj) {
        User user = (User) obj;
        OrderStatusRequest orderStatusRequest = this.request;
        // equals is called on the requested phone, so a null user phone counts as a mismatch and
        // triggers the lookup.
        if (orderStatusRequest.phone == null || orderStatusRequest.phone.equals(user.getPhone())) {
            return rx.Observable.just(user);
        }
        return new UserLookupFetcher(orderStatusRequest.store, orderStatusRequest.phone).buildObservable().flatMap(new SuccessOrErrorMapperAlt(orderStatusRequest));
    }

    PhoneChangeFunc(OrderStatusRequest orderStatusRequest) {
        this.request = orderStatusRequest;
    }
}
