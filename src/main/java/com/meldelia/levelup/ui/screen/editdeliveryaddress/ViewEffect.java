package com.meldelia.levelup.ui.screen.editdeliveryaddress;

import kotlin.jvm.internal.Intrinsics;

import com.meldelia.levelup.core.model.UserAddress;

/**
 * A view effect indicates an effectful operation to perform in response to a view action.
 */
public abstract class ViewEffect {

    /**
     * The private constructor plus the byte-tagged public one keep subclasses inside this file;
     * the byte value is never read.
     */
    private ViewEffect() {
    }

    public ViewEffect(byte marker) {
        this();
    }

    /**
     * The user is cancelling editing this address.
     */
    public static final class Cancel extends ViewEffect {
        /**
         * Cancel, Dismiss and Loading carry no data and define no equals, so each is compared by
         * identity. Always use the shared instance rather than a new one.
         */
        public static final ViewEffect.Cancel instance = new ViewEffect.Cancel();

        private Cancel() {
            super((byte) 0);
        }
    }

    /**
     * Display a form error message.
     *
     * @property errorTitleResId The title for the error dialog
     * @property errorMessageResId The message for the error dialog
     */
    public static final class Error extends ViewEffect {
        /**
         * Both values are compared as plain ints; two errors are equal only when title and message
         * ids both match.
         */
        final int errorTitleResId;
        final int errorMessageResId;

        public Error(int errorTitleResId, int errorMessageResId) {
            super((byte) 0);
            this.errorTitleResId = errorTitleResId;
            this.errorMessageResId = errorMessageResId;
        }

        @Override
        public final boolean equals(Object o) {
            if (this != o) {
                if (o instanceof ViewEffect.Error) {
                    ViewEffect.Error other = (ViewEffect.Error) o;
                    if ((errorTitleResId == other.errorTitleResId ? 1 : 0) != 0 && (errorMessageResId == other.errorMessageResId ? 1 : 0) != 0) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            // For example, title 2 and message 5 hash to 2 * 31 + 5 = 67.
            return errorTitleResId * 31 + errorMessageResId;
        }

        @Override
        public final String toString() {
            return "Error(errorTitleResId=" + errorTitleResId + ", errorMessageResId=" + errorMessageResId + ")";
        }
    }

    /**
     * The address has been updated, pass the updated address back to the caller and finish.
     *
     * @param userAddress The result of adding the user address
     */
    public static final class Finish extends ViewEffect {
        final UserAddress userAddress;

        /**
         * userAddress is not null-checked, so Finish may carry null. equals and hashCode handle
         * that case, and a null address hashes to 0.
         */
        public Finish(UserAddress userAddress) {
            super((byte) 0);
            this.userAddress = userAddress;
        }

        @Override
        public final boolean equals(Object o) {
            if (this != o) {
                if (o instanceof ViewEffect.Finish) {
                    ViewEffect.Finish other = (ViewEffect.Finish) o;
                    if (Intrinsics.areEqual(userAddress, other.userAddress)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            UserAddress userAddressValue = userAddress;
            if (userAddressValue != null) {
                return userAddressValue.hashCode();
            }
            return 0;
        }

        @Override
        public final String toString() {
            return "Finish(userAddress=" + userAddress + ")";
        }
    }

    /**
     * Indicates that we want to dismiss this dialog.
     */
    public static final class Dismiss extends ViewEffect {
        public static final ViewEffect.Dismiss instance = new ViewEffect.Dismiss();

        private Dismiss() {
            super((byte) 0);
        }
    }

    /**
     * The dialog is loading.
     */
    public static final class Loading extends ViewEffect {
        public static final ViewEffect.Loading instance = new ViewEffect.Loading();

        private Loading() {
            super((byte) 0);
        }
    }

    /**
     * Show a picker screen to select the state.
     *
     * @property stateDisplay The user address state as set in the dialog
     */
    public static final class ShowStatePicker extends ViewEffect {
        final String stateDisplay;

        /**
         * stateDisplay is rejected when null, so the null branch in hashCode is never taken for a
         * constructed instance.
         */
        public ShowStatePicker(String stateDisplay) {
            super((byte) 0);
            Intrinsics.checkParameterIsNotNull(stateDisplay, "stateDisplay");
            this.stateDisplay = stateDisplay;
        }

        @Override
        public final boolean equals(Object o) {
            if (this != o) {
                if (o instanceof ViewEffect.ShowStatePicker) {
                    ViewEffect.ShowStatePicker other = (ViewEffect.ShowStatePicker) o;
                    if (Intrinsics.areEqual((Object) stateDisplay, (Object) other.stateDisplay)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            String stateDisplayValue = stateDisplay;
            if (stateDisplayValue != null) {
                return stateDisplayValue.hashCode();
            }
            return 0;
        }

        @Override
        public final String toString() {
            return "ShowStatePicker(stateDisplay=" + stateDisplay + ")";
        }
    }

    /**
     * Set the title displayed by the dialog
     *
     * @property titleResId The title resource for the the delivery address form
     */
    public static final class Started extends ViewEffect {
        final int titleResId;

        /**
         * Started compares and hashes by titleResId alone, so two effects with the same resource
         * id are equal.
         */
        public Started(int titleResId) {
            super((byte) 0);
            this.titleResId = titleResId;
        }

        @Override
        public final boolean equals(Object o) {
            if (this != o) {
                if (o instanceof ViewEffect.Started) {
                    ViewEffect.Started other = (ViewEffect.Started) o;
                    if ((titleResId == other.titleResId ? 1 : 0) != 0) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            return titleResId;
        }

        @Override
        public final String toString() {
            return "Started(titleResId=" + titleResId + ")";
        }
    }
}
