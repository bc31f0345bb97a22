package com.meldelia.levelup.core.orders;

import c.a.s;
import kotlin.jvm.internal.Intrinsics;

import com.meldelia.levelup.core.model.LocationList;
import com.meldelia.levelup.core.net.api.LinkHeaders;

import f.m;

import io.b.c.e_2;

import java.util.Collection;
import java.util.List;

final class LocationListMapper<T, R> implements e_2<T, R> {

    public static final LocationListMapper INSTANCE = new LocationListMapper();

    @Override
    public final Object a(final Object obj) {
        m response = (m)obj;
        Intrinsics.checkParameterIsNotNull(response, "response");
        // A null body becomes the empty list from s.a, so the LocationList is never built from
        // null.
        List list = (List)response.c();
        if (list == null) {
            list = (List) s.a;
        }
        // The link headers are parsed from the whole response, not just the body.
        return new LocationList((Collection)list, LinkHeaders.parse(response));
    }
}
