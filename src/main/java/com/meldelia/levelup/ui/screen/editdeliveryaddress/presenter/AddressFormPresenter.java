/*
 * Holds the command, result and state types for an address-editing screen, plus static helpers
 * that check a form and turn repository values or failures into results. resolveState cleans up
 * four fields of an AddressForm, copies them back into the form, and chooses Ready or Invalid
 * depending on whether any of them still carries an error. Invalid turns itself into a one-item
 * stream of InvalidFields for the screen. The mapper constants adapt a loaded list, a created or
 * updated address, or a thrown error into the matching Result. The RxJava Func1 ones handle
 * success values and the Kotlin Function1 ones handle errors.
 */
package com.meldelia.levelup.ui.screen.editdeliveryaddress.presenter;

import com.meldelia.levelup.core.model.UserAddress;
import com.meldelia.levelup.data.repository.UserAddressRepository;
import com.meldelia.levelup.ui.ResourceIds;
import com.meldelia.levelup.ui.screen.common.EditTextValue;
import com.meldelia.levelup.ui.screen.common.EditTextValueKt;
import com.meldelia.levelup.ui.screen.editdeliveryaddress.AddressForm;

import java.util.List;
import java.util.Objects;

import kotlin.jvm.functions.Function1;
import rx.Observable;
import rx.functions.Func1;

/** Presents results of user actions on the "Edit Address" screen. */
public class AddressFormPresenter {

    public final UserAddressRepository repository;

    public AddressFormPresenter(final UserAddressRepository repository) {
        this.repository = repository;
    }

    /**
     * An event representing a command to be processed by the presenter.
     */
    public static abstract class Command {
        /**
         * Asks for a new address built from the form. Equality and hash depend only on the form,
         * so two Create commands with equal forms are interchangeable.
         */
        public static final class Create extends Command {
            public final AddressForm form;

            public Create(final AddressForm form) {
                this.form = form;
            }

            @Override
            public boolean equals(final Object o) {
                if (this == o) return true;
                if (!(o instanceof Create)) return false;
                return Objects.equals(form, ((Create) o).form);
            }

            @Override
            public int hashCode() {
                return Objects.hashCode(form);
            }

            @Override
            public String toString() {
                return "Create(form=" + form + ")";
            }
        }

        /**
         * Carries the stored address next to the edited form. Both values take part in equals, and
         * the hash is hash(userAddress) * 31 + hash(form), where a null part hashes to 0 through
         * Objects.hashCode.
         */
        public static final class Update extends Command {
            public final UserAddress userAddress;
            public final AddressForm form;

            public Update(final UserAddress userAddress, final AddressForm form) {
                this.userAddress = userAddress;
                this.form = form;
            }

            @Override
            public boolean equals(final Object o) {
                if (this == o) return true;
                if (!(o instanceof Update)) return false;
                final Update other = (Update) o;
                return Objects.equals(userAddress, other.userAddress) && Objects.equals(form, other.form);
            }

            @Override
            public int hashCode() {
                return Objects.hashCode(userAddress) * 31 + Objects.hashCode(form);
            }

            @Override
            public String toString() {
                return "Update(userAddress=" + userAddress + ", form=" + form + ")";
            }
        }

        /**
         * Identifies the address to remove by id alone, so two Delete commands for the same id are
         * equal.
         */
        public static final class Delete extends Command {
            public final long addressId;

            public Delete(final long addressId) {
                this.addressId = addressId;
            }

            @Override
            public boolean equals(final Object o) {
                if (this == o) return true;
                if (!(o instanceof Delete)) return false;
                return addressId == ((Delete) o).addressId;
            }

            @Override
            public int hashCode() {
                // Folds the 64-bit id into 32 bits by XORing its high half into its low half, the
                // same formula Long.hashCode uses. For example, ids 1 and 4294967296 both hash to
                // 1, which is allowed because equals still tells them apart.
                return (int) (addressId ^ (addressId >>> 32));
            }

            @Override
            public String toString() {
                return "Delete(addressId=" + addressId + ")";
            }
        }

        /**
         * Has no state and no equals override. The private constructor keeps INSTANCE as the only
         * object, so identity comparison is enough.
         */
        public static final class Cancel extends Command {
            private Cancel() {}

            public static final Cancel INSTANCE = new Cancel();
        }
    }

    /**
     * The possible results of an action taken within the screen.
     */
    public static abstract class Result {
        /** Result emitted when addresses are loaded. */
        public static final class Loaded extends Result {
            private final List<UserAddress> addresses;

            public Loaded(final List<UserAddress> addresses) {
                this.addresses = addresses;
            }

            @Override
            public boolean equals(final Object o) {
                if (this == o) return true;
                if (!(o instanceof Loaded)) return false;
                // Objects.equals on the lists compares their elements in order, so two Loaded
                // results with the same addresses in a different order are not equal.
                return Objects.equals(addresses, ((Loaded) o).addresses);
            }

            @Override
            public int hashCode() {
                return Objects.hashCode(addresses);
            }

            @Override
            public String toString() {
                return "Loaded(addresses=" + addresses + ")";
            }
        }

        /**
         * A singleton with a private constructor, so like InProgress its identity is its equality.
         */
        public static final class Cleared extends Result {
            public static final Cleared INSTANCE = new Cleared();

            private Cleared() {}
        }

        /** Result emitted when an address is created. */
        public static final class Created extends Result {
            public final UserAddress address;

            public Created(final UserAddress address) {
                this.address = address;
            }

            @Override
            public boolean equals(final Object o) {
                if (this == o) return true;
                if (!(o instanceof Created)) return false;
                return Objects.equals(address, ((Created) o).address);
            }

            @Override
            public int hashCode() {
                return Objects.hashCode(address);
            }

            @Override
            public String toString() {
                return "Created(address=" + address + ")";
            }
        }

        /** Result emitted when an address is updated. */
        public static final class Updated extends Result {
            public final UserAddress address;

            public Updated(final UserAddress address) {
                this.address = address;
            }

            @Override
            public boolean equals(final Object o) {
                if (this == o) return true;
                if (!(o instanceof Updated)) return false;
                return Objects.equals(address, ((Updated) o).address);
            }

            @Override
            public int hashCode() {
                return Objects.hashCode(address);
            }

            @Override
            public String toString() {
                return "Updated(address=" + address + ")";
            }
        }

        /** Result emitted when an operation fails with an error. */
        public static final class Error extends Result {
            private final Integer errorResId; // nullable!

            /**
             * Accepts null. Equality goes through Objects.equals, so two Error results with null
             * ids are equal and both hash to 0.
             */
            public Error(final Integer errorResId) {
                this.errorResId = errorResId;
            }

            @Override
            public boolean equals(final Object o) {
                if (this == o) return true;
                if (!(o instanceof Error)) return false;
                return Objects.equals(errorResId, ((Error) o).errorResId);
            }

            @Override
            public int hashCode() {
                return Objects.hashCode(errorResId);
            }

            @Override
            public String toString() {
                return "Error(errorResId=" + errorResId + ")";
            }
        }

        /** Result emitted when the form has one or more invalid fields. */
        public static final class InvalidFields extends Result {
            /**
             * Carries the form as resolveState rebuilt it, with the recomputed field errors the
             * screen should show.
             */
            public final AddressForm form;

            public InvalidFields(final AddressForm form) {
                this.form = form;
            }

            @Override
            public boolean equals(final Object o) {
                if (this == o) return true;
                if (!(o instanceof InvalidFields)) return false;
                return Objects.equals(form, ((InvalidFields) o).form);
            }

            @Override
            public int hashCode() {
                return Objects.hashCode(form);
            }

            @Override
            public String toString() {
                return "InvalidFields(form=" + form + ")";
            }
        }

        /**
         * Result emitted while an operation is under way. A singleton. Its equality is identity,
         * since only INSTANCE can exist.
         */
        public static final class InProgress extends Result {
            public static final InProgress INSTANCE = new InProgress();

            private InProgress() {}
        }
    }

    /**
     * Outcome of checking a form. Ready means none of the four checked fields has an error;
     * Invalid means at least one does.
     */
    public static abstract class State {
        public static final class Ready extends State {
            public final AddressForm form;

            public Ready(final AddressForm form) {
                this.form = form;
            }
        }

        public static final class Invalid extends State {
            /**
             * Kept private, so the form reaches the screen only through toResultStream.
             */
            private final AddressForm form;

            public Invalid(final AddressForm form) {
                this.form = form;
            }

            /**
             * Emits exactly one InvalidFields wrapping this form and then completes. Each call
             * builds a new Result object, but the objects compare equal because equality is by
             * form.
             */
            public final Observable<Result> toResultStream() {
                return Observable.just(new Result.InvalidFields(form));
            }
        }
    }

    /**
     * Validates only city, state, street and zip code. Both branches carry the normalized
     * form, so the screen shows the recomputed field errors whether or not the form is usable.
     */
    public static State resolveState(final AddressForm form) {
        // Each of the four checked fields is normalized on its own before any validity decision.
        // The validity test later reads these normalized values, not the raw ones.
        final EditTextValue city = normalizeField(form.city);
        final EditTextValue state = normalizeField(form.state);
        final EditTextValue street = normalizeField(form.street);
        final EditTextValue zipCode = normalizeField(form.zipCode);
        // mask 38 keeps the remaining fields from the original form
        final AddressForm renderingForm = AddressForm.copy(form, city, null, null, state, street, null, zipCode, 38);

        // A field that was empty now carries the blank-field error, so it fails this test. For
        // example, if city is "" and the other three fields are error-free, normalizeField gives
        // city a non-null errorResId, allFieldsValid returns false and the result is Invalid.
        if (allFieldsValid(city, state, street, zipCode)) {
            return new State.Ready(renderingForm);
        } else {
            return new State.Invalid(renderingForm);
        }
    }

    /**
     * Has three cases. Empty text is replaced by a fresh blank-field-error value, whatever error
     * the field had before. Non-empty text with a null errorResId goes through withoutError.
     * Non-empty text that already has an error is returned as is, so that error survives and later
     * makes the form Invalid. The field and its text must be non-null, or the length call throws a
     * NullPointerException.
     */
    private static EditTextValue normalizeField(final EditTextValue field) {
        if (field.text.length() == 0) {
            return EditTextValue.Companion.blankFieldError();
        } else if (allFieldsValid(field)) {
            return EditTextValueKt.withoutError(field);
        } else {
            return field;
        }
    }

    /**
     * Returns true only when every given field has a null errorResId; with no arguments it returns
     * true. Because && short-circuits, once one field fails the loop keeps going but no longer
     * reads the remaining errorResIds. For example, errors (null, X, null) give true, then false,
     * then false.
     */
    private static boolean allFieldsValid(EditTextValue... fields) {
        boolean isValid = true;

        for (final EditTextValue item : fields) {
            isValid = isValid && (item.errorResId == null);
        }

        return isValid;
    }

    /**
     * Wraps the whole list, including an empty one, in a single Loaded result.
     */
    public static final Func1<List<UserAddress>, Result> loadedMapper = new Func1<List<UserAddress>, Result>() {
        @Override public Result call(final List<UserAddress> it) {
            return new Result.Loaded(it);
        }
    };

    /**
     * Turns the address returned after creation into a Created result.
     */
    public static final Func1<UserAddress, Result> createdMapper = new Func1<UserAddress, Result>() {
        @Override public Result call(final UserAddress it) {
            return new Result.Created(it);
        }
    };

    /**
     * Ignores the throwable and always returns the add-failure string resource, so every create
     * failure shows the same message and the cause is dropped.
     */
    public static final Function1<Throwable, Result> errorCreatedMapper = new Function1<Throwable, Result>() {
        @Override public Result invoke(final Throwable it) {
            return new Result.Error(ResourceIds.StringIds.levelup_delivery_address_add_error);
        }
    };

    /**
     * Turns the address returned after an update into an Updated result.
     */
    public static final Func1<UserAddress, Result> updatedMapper = new Func1<UserAddress, Result>() {
        @Override public Result call(final UserAddress it) {
            return new Result.Updated(it);
        }
    };

    /**
     * Ignores the throwable and returns the update-failure string resource. Having a separate
     * mapper per operation lets the message say which action failed.
     */
    public static final Function1<Throwable, Result> errorUpdatedMapper = new Function1<Throwable, Result>() {
        @Override public Result invoke(final Throwable it) {
            return new Result.Error(ResourceIds.StringIds.levelup_delivery_address_update_error);
        }
    };

    /**
     * Ignores the throwable and returns the delete-failure string resource. There is no delete
     * success mapper, because a successful delete carries no address to wrap.
     */
    public static final Function1<Throwable, Result> errorDeleteMapper = new Function1<Throwable, Result>() {
        @Override public Result invoke(final Throwable it) {
            return new Result.Error(ResourceIds.StringIds.levelup_delivery_address_delete_error);
        }
    };
}
