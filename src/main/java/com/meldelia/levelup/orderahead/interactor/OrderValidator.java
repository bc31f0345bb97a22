/*
 * Wraps a fetched order in a holder. An order with items gives a holder with that order and true.
 * An empty item list gives a null order and false, the same as a failed result.
 */
package com.meldelia.levelup.orderahead.interactor;

import com.meldelia.levelup.core.model.orderahead.ViewableOrder;
import com.meldelia.levelup.orderahead.status.view.ViewableOrderHolder;

final class OrderValidator implements rx.functions.Func1 {
    private final OrderDetailFetcher owner;

    @Override public final Object call(Object obj) {
        ViewableOrder viewableOrder = (ViewableOrder) obj;
        if (viewableOrder.getItems().isEmpty()) {
            return rx.Observable.just(new ViewableOrderHolder(null, false));
        }
        return rx.Observable.just(new ViewableOrderHolder(viewableOrder, true));
    }

    OrderValidator(OrderDetailFetcher owner) {
        this.owner = owner;
    }
}
