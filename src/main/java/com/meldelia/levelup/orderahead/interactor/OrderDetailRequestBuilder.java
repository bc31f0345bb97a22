/*
 * Runs the GET request for the owner's order. The repository supplies the request config and
 * context, and the response is parsed into a viewable order inside an API result stream.
 */
package com.meldelia.levelup.orderahead.interactor;

import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.HttpRequest;
import com.meldelia.levelup.core.net.request.config.RequestConfig;
import com.meldelia.levelup.core.net.parser.orderahead.ViewableOrderParser;
import com.meldelia.levelup.core.util.ProviderDatabase;
import com.meldelia.levelup.data.repository.OrderAheadRepository;
import com.meldelia.levelup.data.request.RequestExecutor;

final class OrderDetailRequestBuilder implements rx.functions.Func1 {
    private final OrderDetailFetcher owner;

    @Override public final Object call(Object obj) {
        OrderDetailFetcher orderDetailFetcher = owner;
        OrderAheadRepository orderAheadRepository = orderDetailFetcher.orderAheadRepository;
        String orderId = orderDetailFetcher.orderId;
        RequestConfig requestConfig = orderAheadRepository.createOrderRequest();
        // The emitted value is ignored: the id is read from the owner and placed into the order
        // path, and the config's own context and access token retriever go into the request.
        return new RequestExecutor(orderAheadRepository.context, new HttpRequest(requestConfig.context, HttpMethod.GET, "v15", ProviderDatabase.format("order_ahead/orders/%s", orderId), null, null, requestConfig.accessTokenRetriever)).fetch(new ViewableOrderParser());
    }

    OrderDetailRequestBuilder(OrderDetailFetcher owner) {
        this.owner = owner;
    }
}
