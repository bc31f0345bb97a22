/*
 * Keeps the grouped-orders API it is built with; the constructor throws on a null API before
 * storing it.
 */
package com.meldelia.levelup.core.orders;

import kotlin.jvm.internal.Intrinsics;

import com.meldelia.levelup.core.net.api.GroupedOrdersApi;

public class GroupedOrdersRepository {

    private final GroupedOrdersApi groupedOrdersApi;

    public GroupedOrdersRepository(GroupedOrdersApi api) {
        Intrinsics.checkParameterIsNotNull(api, "api");

        groupedOrdersApi = api;
    }
}
