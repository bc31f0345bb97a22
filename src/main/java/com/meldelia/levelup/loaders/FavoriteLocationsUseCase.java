/*
 * Builds a LocationList from the ids stored in the user's "favorite_locations" custom attribute.
 * The attribute is split on commas and parsed into ids. Each id is then loaded through the
 * repository, with a failure mapped to null by ErrorToNull. Nulls are filtered out and the
 * remaining locations are collected into one list. SubscribableUseCase builds this observable once
 * and caches its result.
 */
package com.meldelia.levelup.loaders;

import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.LocationList;
import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.core.net.api.ResultHelper;
import com.meldelia.levelup.data.repository.LocationRepository2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import rx.Observable;
import rx.functions.Func1;

/**
 * Take a list of user's favorites and turn it into a {@link LocationList} for viewing.
 */
public final class FavoriteLocationsUseCase extends SubscribableUseCase<LocationList> {

    public static final Companion Companion = new Companion();
    @NonNull
    private final LocationRepository2 repository;
    @NonNull
    private final User user;

    public FavoriteLocationsUseCase(@NonNull final LocationRepository2 repository,
                                    @NonNull final User user) {

        this.repository = repository;
        this.user = user;
    }

    @Override
    protected final Observable<LocationList> buildObservable() {

        Observable flatLocationList = Observable.from(getFavoriteLocationIds())
                .flatMap(new Func1() {
                    @Override
                    public final Object call(Object id) {
                        // Loads run through flatMap, so ids are fetched independently. A duplicate
                        // id in the attribute is loaded once for each time it appears.
                        return ResultHelper.onErrorReturn((Observable) repository.loadLocation(((Long) id).longValue()), ErrorToNull.INSTANCE);
                    }
                });

        // toList waits for every load to finish and emits one list, which is empty when there are
        // no favorites. Items are in completion order, which may differ from the order in the
        // attribute.
        return ResultHelper.onErrorReturn(flatLocationList, ErrorToNull.INSTANCE).filter(NonNullLocationFilter.INSTANCE).toList().map(LocationListMapper.INSTANCE);
    }

    private final List<Long> getFavoriteLocationIds() {

        boolean flag;
        List<Long> list;
        // A missing attribute map or a missing "favorite_locations" key yields an empty id list,
        // so no loads are made.
        if (user.getCustomAttributes() != null && user.getCustomAttributes().get("favorite_locations") != null)
            flag = true;
        else
            flag = false;
        if (!flag) {
            list = (List<Long>) (List) CollectionsKt.emptyList();
        } else {
            // Splits on "," with no limit. For example, "12,abc,,7" gives "12", "abc", "" and "7",
            // and only 12 and 7 parse.
            List s1 = StringsKt.split((CharSequence) user.getCustomAttributes().get("favorite_locations"), new String[] {
                    ","
            }, false, 0);
            list = (List<Long>) new ArrayList();

            Iterator iterator = s1.iterator();
            do {
                if (!iterator.hasNext())
                    break;
                String s2 = (String) iterator.next();
                // Entries that are not valid longs, including empty entries and entries with
                // surrounding spaces such as " 7", are skipped without error.
                try {

                    ((List) list).add(Long.parseLong(s2));

                } catch (NumberFormatException e) {
                }

            } while (true);
        }

        return list;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
