/*
 * Holds one menu at a time for the whole process in a static BehaviorSubject of location id and
 * menu entries. Writers push a new entry only when their observable is subscribed. Readers see the
 * latest entry and every later one, mapped to its menu when the id matches and to null otherwise.
 */
package com.meldelia.levelup.data.repository;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.model.orderahead.Menu;

import java.util.concurrent.Callable;

/**
 * Static, in-memory cache of a merchant's {@link Menu}.
 */
public class MenuCache {

    /**
     * Keeps only the last entry. Before any save or clear it has none, so getMenu emits nothing
     * until one arrives.
     */
    @NonNull
    private static final rx.subjects.BehaviorSubject<MenuEntry> subject = rx.subjects.BehaviorSubject.create();

    @NonNull
    public static rx.Observable<Menu> getMenu(final long locationId) {
        return subject.map(new rx.functions.Func1<MenuEntry, Menu>() {
            @Override
            public final Menu call(final MenuEntry entry) {
                // For example, after saveMenu(7, m) is subscribed, getMenu(7) emits m while
                // getMenu(5) emits null.
                if (locationId == entry.id) {
                    return entry.menu;
                } else {
                    return null;
                }
            }
        });
    }

    @NonNull
    public static rx.Observable<Void> saveMenu(final long locationId, @Nullable final Menu menu) {
        // The entry is pushed only on subscription, and each subscription pushes it again. The
        // observable then emits one null Void and completes.
        return rx.Observable.fromCallable(new Callable<Void>() {
            @Override
            public final Void call() throws Exception {
                subject.onNext(new MenuEntry(locationId, menu));
                return null;
            }
        });
    }

    @NonNull
    public static rx.Observable<Void> clearMenu(final long locationId) {
        return rx.Observable.fromCallable(new Callable<Void>() {
            @Override
            public final Void call() throws Exception {
                // A null menu under this id makes getMenu(locationId) emit null.
                subject.onNext(new MenuEntry(locationId, null));
                return null;
            }
        });
    }

    static final class MenuEntry {
        final long id;

        @Nullable
        final Menu menu;

        private MenuEntry(final long id,
                          @Nullable final Menu menu) {
            this.id = id;
            this.menu = menu;
        }

    }
}
