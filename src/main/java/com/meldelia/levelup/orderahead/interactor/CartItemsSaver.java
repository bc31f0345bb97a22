/*
 * Side-effect action that copies an emitted order's suggested items into the cart. Each item is
 * converted to a cart item, keeping the order's sequence, and the whole list then goes to the
 * repository in one call.
 */
package com.meldelia.levelup.orderahead.interactor;

import com.meldelia.levelup.core.model.orderahead.OrderAheadCartItem;
import com.meldelia.levelup.core.model.orderahead.SuggestedOrderItem;
import com.meldelia.levelup.core.model.orderahead.ViewableOrder;
import com.meldelia.levelup.data.repository.OrderAheadRepository;

import java.util.ArrayList;
import java.util.List;

final class CartItemsSaver implements rx.functions.Action1 {
    private final OrderDetailFetcher owner;

    @Override public final void call(Object obj) {
        OrderDetailFetcher orderDetailFetcher = owner;
        ViewableOrder viewableOrder = (ViewableOrder) obj;
        OrderAheadRepository orderAheadRepository = orderDetailFetcher.orderAheadRepository;
        List<OrderAheadCartItem> arrayList = new ArrayList<>();
        for (SuggestedOrderItem suggestedOrderItem : viewableOrder.getItems()) {
            arrayList.add(OrderAheadCartItem.fromSuggestedOrderItem(suggestedOrderItem));
        }
        // This is one batch call after the loop, so an order with no items still calls
        // addCartItems with an empty list.
        orderAheadRepository.addCartItems(arrayList);
    }

    CartItemsSaver(OrderDetailFetcher orderDetailFetcher) {
        this.owner = orderDetailFetcher;
    }
}
