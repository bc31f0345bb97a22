/*
 * Turns a Retrofit Response holding a list of locations into a LocationList, pairing the body with
 * what LinkHeaders.parse reads from the same response; LocationRepository.toLocationList maps each
 * response through the shared INSTANCE.
 */
package com.meldelia.levelup.core.orders;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

import com.meldelia.levelup.core.model.LocationList;
import com.meldelia.levelup.core.net.api.LinkHeaders;

import retrofit2.Response;

import io.reactivex.functions.Function;

import java.util.Collection;
import java.util.List;

final class LocationListMapper<T, R> implements Function<T, R> {

    public static final LocationListMapper INSTANCE = new LocationListMapper();

    @Override
    public final Object apply(final Object obj) {
        // The cast throws ClassCastException if the stream emits anything other than a Response.
        Response response = (Response)obj;
        Intrinsics.checkParameterIsNotNull(response, "response");
        // A null body becomes the empty list, so the LocationList is never built from
        // null.
        List list = (List)response.body();
        if (list == null) {
            list = (List) EmptyList.INSTANCE;
        }
        return new LocationList((Collection)list, LinkHeaders.parse(response));
    }
}
