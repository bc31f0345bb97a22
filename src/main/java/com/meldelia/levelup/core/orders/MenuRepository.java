package com.meldelia.levelup.core.orders;

import kotlin.jvm.internal.Intrinsics;

import com.meldelia.levelup.core.model.orderahead.Menu;
import com.meldelia.levelup.core.net.api.MenuApi;

import io.reactivex.Single;
import io.reactivex.SingleTransformer;

public class MenuRepository {

    private final MenuApi menuApi;

    /**
     * @param menuApi the API provider for {@link Menu} models
     */
    public MenuRepository(final MenuApi menuApi) {
        Intrinsics.checkParameterIsNotNull(menuApi, "menuApi");
        this.menuApi = menuApi;
    }

    /**
     * @param menuUrl the URL of the desired menu
     * @return a {@code Single} of type {@link MenuResult} which informs the caller whether the request was a
     * success or a failure; in the event of a success the result contains a fully loaded {@code Menu} model
     */
    public final Single<MenuResult> fetchLinkedMenu(String menuUrl) {
        // Rejects a null URL before any request is made.
        Intrinsics.checkParameterIsNotNull(menuUrl, "menuUrl");

        Single<Menu> menuObservable = menuApi.linkedMenu(menuUrl);
        // Applies the transformer to the menu observable and wraps the result.
        Single result = menuObservable.compose((SingleTransformer) MenuResultTransformer.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(result, "menuApi.linkedMenu(menuUrl).compose(toResult())");
        return result;
    }

    /**
     * The result type for {@link MenuRepository#fetchLinkedMenu(String)}; this {@code abstract class}
     * can take one of two states, either {@link Success} or {@link Error}.
     *
     * Callers can use this as a sum type of sorts by switching on either of these two states.
     */
    public abstract static class MenuResult {
        /**
         * Occurs when a networking request returns no error. The result contains a fully loaded {@code Menu} model.
         */
        public static final class Success extends MenuResult {
            /**
             * Non-null, enforced by the constructor.
             */
            public final Menu menu;
            public Success(final Menu menu) {
                super();
                Intrinsics.checkParameterIsNotNull(menu, "menu");
                this.menu = menu;
            }

            @Override
            public final boolean equals(Object o) {
                // Equal when the same instance or another Success whose menu is equal by Intrinsics.areEqual.
                if (this != o) {
                    if (o instanceof Success) {
                        Success other = (Success) o;
                        if (Intrinsics.areEqual(menu, other.menu)) {
                            return true;
                        }
                    }
                    return false;
                }
                return true;
            }

            @Override
            public final int hashCode() {
                // The null branch can't be reached while the constructor rejects null, but it
                // keeps the hash consistent with equals.
                return menu != null ? menu.hashCode() : 0;
            }

            @Override
            public final String toString() {
                return "Success(menu=" + menu + ")";
            }
        }

        /**
         * Occurs when a networking request returns an error.
         */
        public static final class Error extends MenuResult {
            /**
             * Private, so callers can match on Error but can't read the cause through this class.
             */
            private final Throwable exception;
            public Error(final Throwable exception) {
                super();
                Intrinsics.checkParameterIsNotNull(exception, "exception");
                this.exception = exception;
            }

            @Override
            public final boolean equals(Object o) {
                if (this != o) {
                    if (o instanceof Error) {
                        Error other = (Error) o;
                        // Equality of two Errors depends on the equality of their Throwables,
                        // which by default means the same instance.
                        if (Intrinsics.areEqual(exception, other.exception)) {
                            return true;
                        }
                    }
                    return false;
                }
                return true;
            }

            @Override
            public final int hashCode() {
                return exception != null ? exception.hashCode() : 0;
            }

            @Override
            public final String toString() {
                return "Error(exception=" + exception + ")";
            }
        }

        /**
         * A private constructor keeps Success and Error as the only subclasses, so a switch over
         * the two covers every case.
         */
        private MenuResult() {
        };
    }
}
