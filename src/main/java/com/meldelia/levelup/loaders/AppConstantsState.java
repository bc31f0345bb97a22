/*
 * Models the outcome of an app-constants fetch as one of two nested states. An ErrorState carries
 * a message and its Throwable, and a SuccessState carries the fetched AppConstants. The private
 * constructor limits subclasses to these nested ones. Both implement value equality, hashing and
 * toString, so two states with equal contents compare equal. StateFactory turns any Throwable into
 * an ErrorState for the Rx error mappers.
 */
package com.meldelia.levelup.loaders;

import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.AppConstants;

import kotlin.jvm.internal.Intrinsics;

/**
 * Model the state of fetching a {@link AppConstants}.
 */
public abstract class AppConstantsState {

    public static final StateFactory factory = new StateFactory();

    /**
     * Private, so only the classes nested in this file can extend it.
     */
    private AppConstantsState() {}

    public static final class StateFactory {
        private StateFactory() {}

        public static AppConstantsState fromThrowable(Throwable throwable) {
            // String.valueOf turns a null message into the text "null", so error is never null
            // even for an exception created without a message.
            return (AppConstantsState) new ErrorState(String.valueOf(throwable.getMessage()), throwable);
        }
    }

    public static final class ErrorState extends AppConstantsState {

        @NonNull
        public final String error;
        @NonNull
        private final Throwable throwable;

        public ErrorState(@NonNull String error, @NonNull Throwable throwable) {
            this.error = error;
            this.throwable = throwable;
        }

        @Override
        public final boolean equals(final Object obj) {

            if (this != obj) {

                boolean flag;
                if (obj instanceof ErrorState) {

                    // Both the message and the Throwable must match. Intrinsics.areEqual treats
                    // two nulls as equal and otherwise calls equals, which for Throwable is
                    // identity unless a subclass overrides it.
                    if (Intrinsics.areEqual((Object) error, (Object) ((ErrorState) obj).error) && Intrinsics.areEqual(throwable, ((ErrorState) obj).throwable))
                        flag = true;
                    else
                        flag = false;
                } else {

                    flag = false;
                }
                if (!flag)
                    return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {

            int i;
            String s = error;
            // Combines the two field hashes as 31 * hash(error) + hash(throwable), with null
            // counting as 0. For example, hashes 2 and 5 give 2 * 31 + 5 = 67.
            int k = (s != null ? s.hashCode() : 0) * 31;
            Throwable t = throwable;
            i = k;
            if (t != null)
                i = k + t.hashCode();
            return i;
        }

        @Override
        public final String toString() {
            return "Error(error=" + error + ", throwable=" + throwable + ")";
        }
    }

    public static final class SuccessState extends AppConstantsState {

        public final AppConstants appConstants;

        public SuccessState(AppConstants appConstants) {
            this.appConstants = appConstants;
        }

        @Override
        public final boolean equals(final Object o) {

            if (this != o) {
                // Equal only when the other object is also a SuccessState wrapping equal
                // AppConstants; two null payloads count as equal.
                if (!(o instanceof SuccessState) || !Intrinsics.areEqual(appConstants, ((SuccessState) o).appConstants)) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public final int hashCode() {

            AppConstants appConstants1 = appConstants;
            int i;
            // A null payload hashes to 0, matching equals, which treats two null payloads as
            // equal.
            if (appConstants1 != null)
                i = appConstants1.hashCode();
            else
                i = 0;
            return i;
        }

        @Override
        public final String toString() {
            return "Success(appConstants=" + appConstants + ")";
        }
    }
}
