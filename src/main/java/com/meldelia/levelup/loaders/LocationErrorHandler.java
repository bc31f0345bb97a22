/*
 * onErrorReturn handler for the current-location stream. It replaces a PermissionDeniedException
 * with the shared loading state and rethrows any other error unchanged.
 */
package com.meldelia.levelup.loaders;

import com.meldelia.levelup.data.repository.PermissionDeniedException;

import rx.functions.Func1;

final class LocationErrorHandler implements Func1 {
    public static final LocationErrorHandler INSTANCE = new LocationErrorHandler();

    @Override
    public final Object call(Object obj) {

        // Only a denied permission maps to the loading state; other errors are rethrown.
        try {
            if (!((Throwable) obj instanceof PermissionDeniedException))
                throw (Throwable) obj;
        } catch (Throwable e) {
            throw rethrowUnchecked(e);
        }
        return LocationState.LoadingState.INSTANCE;
    }

    LocationErrorHandler() {
    }

    /**
     * The unchecked generic cast lets any Throwable, checked or not, be thrown without a throws
     * clause, so the original exception propagates as is. The RuntimeException return type exists
     * only so callers can write throw.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable local) throws T {
        throw (T) local;
    }
}
