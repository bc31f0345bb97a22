package com.meldelia.levelup.core.orders;

import c.e.b.h;

import com.meldelia.levelup.core.net.api.GroupedOrdersApi;

public class GroupedOrdersRepository {

    private final GroupedOrdersApi groupedOrdersApi;

    public GroupedOrdersRepository(GroupedOrdersApi api) {
        // Rejects a null api at construction.
        h.b(api, "api");

        groupedOrdersApi = api;
    }
}
