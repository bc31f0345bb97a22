/*
 * Sends a POST to the completion URL produced by the earlier step and parses the reply as an order
 * status. The HTTP request takes its context and access token retriever from the repository's
 * order request config, while the executor uses the repository's own context.
 */
package com.meldelia.levelup.orderahead.interactor;

import android.net.Uri;

import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.HttpRequest;
import com.meldelia.levelup.core.net.ResponseCode;
import com.meldelia.levelup.core.net.request.config.RequestConfig;
import com.meldelia.levelup.core.net.parser.orderahead.OrderStatusParser;
import com.meldelia.levelup.data.repository.OrderAheadRepository;
import com.meldelia.levelup.data.request.RequestExecutor;

import java.util.Arrays;

final class PostOrderStatusFunc implements rx.functions.Func1 {
    private final OrderStatusRequest orderStatus;

    @Override
    public final Object call(Object obj) {
        OrderStatusRequest orderStatusRequest = this.orderStatus;
        String str = (String) obj;
        OrderAheadRepository orderAheadRepository = orderStatusRequest.store;
        RequestConfig requestData = orderAheadRepository.createOrderRequest();
        // fetchWithStatuses is given both OK and PROCESSING as accepted response codes.
        // subscribeOn runs the call on the request's scheduler, and the input must be a String
        // URL.
        return new RequestExecutor(orderAheadRepository.context, new HttpRequest(requestData.context, HttpMethod.POST, Uri.parse(str), requestData.accessTokenRetriever)).fetchWithStatuses(new OrderStatusParser(), Arrays.asList(new ResponseCode[]{ResponseCode.OK, ResponseCode.PROCESSING})).subscribeOn(orderStatusRequest.scheduler);
    }

    PostOrderStatusFunc(OrderStatusRequest orderStatusRequest) {
        this.orderStatus = orderStatusRequest;
    }
}
