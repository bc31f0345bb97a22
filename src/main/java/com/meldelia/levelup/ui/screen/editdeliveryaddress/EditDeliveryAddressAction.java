/*
 * Models each user action on the delivery-address edit screen as an immutable value object in a
 * closed hierarchy. The base class has only a private constructor, so the nested final classes are
 * its only subtypes. Text-field actions carry the entered string together with the view state
 * current when the action was raised. Button-style actions carry only the view state, and
 * NoDataAction is a single shared payload-free instance. The static factories at the bottom turn
 * an Android Editable into a String snapshot before wrapping it, so later typing in the field
 * cannot alter an action already built.
 */
package com.meldelia.levelup.ui.screen.editdeliveryaddress;

import android.text.Editable;

import kotlin.jvm.internal.Intrinsics;

public abstract class EditDeliveryAddressAction {
	/**
	 * The Companion constructor is private and the class declares no members, so this field holds
	 * its only instance and serves purely as a namespace.
	 */
	public static final Companion Companion = new Companion();

	/**
	 * Only classes nested in this file can call this private constructor, so any consumer that
	 * branches on the concrete type sees a fixed set of cases.
	 */
	private EditDeliveryAddressAction() {
	}

	public static final class Companion {
		private Companion() {
		}
	}

	/**
	 * Declares no fields and does not override equals, so comparison is by reference. That is
	 * sufficient because the private constructor leaves INSTANCE as the only object of this type.
	 */
	public static final class NoDataAction extends EditDeliveryAddressAction {
		public static final NoDataAction INSTANCE = new NoDataAction();

		private NoDataAction() {
		}
	}

	/**
	 * Pairs the new nickname text with the view state that was current when it was typed, so a
	 * handler can derive the next state without reading shared mutable data.
	 */
	public static final class UpdateNickname extends EditDeliveryAddressAction {
		final String text;
		final EditDeliveryAddressViewState viewState;

		public UpdateNickname(final String text, final EditDeliveryAddressViewState viewState) {
			super();
			// Both checks throw at construction, so every built instance has non-null text and
			// viewState, and the null branches in hashCode are never taken in practice.
			Intrinsics.checkParameterIsNotNull(text, "text");
			Intrinsics.checkParameterIsNotNull(viewState, "viewState");
			this.text = text;
			this.viewState = viewState;
		}

		@Override
		public final boolean equals(final Object other) {
			// Equality short-circuits on identity first. Otherwise it requires the same concrete
			// class plus equal text and equal view state, with areEqual treating two nulls as
			// equal.
			if (this != other) {
				// The instanceof check is per subclass, so an UpdateBusinessInformation with the
				// same text and state as this UpdateNickname still compares unequal.
				if (other instanceof UpdateNickname) {
					UpdateNickname that = (UpdateNickname) other;
					if (Intrinsics.areEqual((Object) this.text, (Object) that.text) && Intrinsics.areEqual(this.viewState, that.viewState)) {
						return true;
					}
				}
				return false;
			}
			return true;
		}

		@Override
		public final int hashCode() {
			final String text = this.text;
			// Hash is 31 * hash(text) + hash(viewState). For example, empty text hashes to 0, so
			// the result is just the view state's hash.
			final int result = (text != null ? text.hashCode() : 0) * 31;
			final EditDeliveryAddressViewState viewState = this.viewState;
			return result + (viewState != null ? viewState.hashCode() : 0);
		}

		@Override
		public final String toString() {
			// Produces, for example, "UpdateNickname(text=Home, viewState=...)", with the view
			// state rendered by its own toString.
			return (new StringBuilder("UpdateNickname(text=")).append(this.text)
					.append(", viewState=").append(this.viewState).append(")").toString();
		}
	}

	/**
	 * Same shape and contract as UpdateNickname but for the business-information field. Its equals
	 * admits only other UpdateBusinessInformation instances.
	 */
	public static final class UpdateBusinessInformation extends EditDeliveryAddressAction {
		final String text;
		final EditDeliveryAddressViewState viewState;

		public UpdateBusinessInformation(final String text, final EditDeliveryAddressViewState viewState) {
			super();
			// Non-null is enforced at construction, matching the other text-carrying actions.
			Intrinsics.checkParameterIsNotNull(text, "text");
			Intrinsics.checkParameterIsNotNull(viewState, "viewState");
			this.text = text;
			this.viewState = viewState;
		}

		@Override
		public final boolean equals(final Object other) {
			if (this != other) {
				if (other instanceof UpdateBusinessInformation) {
					UpdateBusinessInformation that = (UpdateBusinessInformation) other;
					if (Intrinsics.areEqual((Object) this.text, (Object) that.text) && Intrinsics.areEqual(this.viewState, that.viewState)) {
						return true;
					}
				}
				return false;
			}
			return true;
		}

		@Override
		public final int hashCode() {
			final String text = this.text;
			// Same 31-based combination as the other text actions, so identical text and state in
			// two different action classes give equal hashes; equals still tells them apart by
			// class.
			final int result = (text != null ? text.hashCode() : 0) * 31;
			final EditDeliveryAddressViewState viewState = this.viewState;
			return result + (viewState != null ? viewState.hashCode() : 0);
		}

		@Override
		public final String toString() {
			return (new StringBuilder("UpdateBusinessInformation(text=")).append(this.text)
					.append(", viewState=").append(this.viewState).append(")").toString();
		}
	}

	/**
	 * Carries the street line text plus the view state it was typed against.
	 */
	public static final class UpdateStreet extends EditDeliveryAddressAction {
		final String text;
		final EditDeliveryAddressViewState viewState;

		public UpdateStreet(final String text, final EditDeliveryAddressViewState viewState) {
			super();
			// Construction fails immediately on a null text or viewState.
			Intrinsics.checkParameterIsNotNull(text, "text");
			Intrinsics.checkParameterIsNotNull(viewState, "viewState");
			this.text = text;
			this.viewState = viewState;
		}

		@Override
		public final boolean equals(final Object other) {
			if (this != other) {
				if (other instanceof UpdateStreet) {
					UpdateStreet that = (UpdateStreet) other;
					// Both text and view state must match, so the same street typed against two
					// different states gives unequal actions.
					if (Intrinsics.areEqual((Object) this.text, (Object) that.text) && Intrinsics.areEqual(this.viewState, that.viewState)) {
						return true;
					}
				}
				return false;
			}
			return true;
		}

		@Override
		public final int hashCode() {
			final String text = this.text;
			final int result = (text != null ? text.hashCode() : 0) * 31;
			final EditDeliveryAddressViewState viewState = this.viewState;
			return result + (viewState != null ? viewState.hashCode() : 0);
		}

		@Override
		public final String toString() {
			return (new StringBuilder("UpdateStreet(text=")).append(this.text)
					.append(", viewState=").append(this.viewState).append(")").toString();
		}
	}

	/**
	 * Carries the zip code exactly as typed. No format or length rule is applied here, so any
	 * validation must happen wherever the action is handled.
	 */
	public static final class UpdateZipCode extends EditDeliveryAddressAction {
		final String text;
		final EditDeliveryAddressViewState viewState;

		public UpdateZipCode(final String text, final EditDeliveryAddressViewState viewState) {
			super();
			// Null inputs are rejected here, but an empty string is accepted as a valid zip-code
			// value.
			Intrinsics.checkParameterIsNotNull(text, "text");
			Intrinsics.checkParameterIsNotNull(viewState, "viewState");
			this.text = text;
			this.viewState = viewState;
		}

		@Override
		public final boolean equals(final Object other) {
			if (this != other) {
				if (other instanceof UpdateZipCode) {
					UpdateZipCode that = (UpdateZipCode) other;
					if (Intrinsics.areEqual((Object) this.text, (Object) that.text) && Intrinsics.areEqual(this.viewState, that.viewState)) {
						return true;
					}
				}
				return false;
			}
			return true;
		}

		@Override
		public final int hashCode() {
			final String text = this.text;
			final int result = (text != null ? text.hashCode() : 0) * 31;
			final EditDeliveryAddressViewState viewState = this.viewState;
			return result + (viewState != null ? viewState.hashCode() : 0);
		}

		@Override
		public final String toString() {
			return (new StringBuilder("UpdateZipCode(text=")).append(this.text)
					.append(", viewState=").append(this.viewState).append(")").toString();
		}
	}

	/**
	 * Carries the city text plus the view state current at the time.
	 */
	public static final class UpdateCity extends EditDeliveryAddressAction {
		final String text;
		final EditDeliveryAddressViewState viewState;

		public UpdateCity(final String text, final EditDeliveryAddressViewState viewState) {
			super();
			// Construction fails immediately on a null text or viewState.
			Intrinsics.checkParameterIsNotNull(text, "text");
			Intrinsics.checkParameterIsNotNull(viewState, "viewState");
			this.text = text;
			this.viewState = viewState;
		}

		@Override
		public final boolean equals(final Object other) {
			if (this != other) {
				if (other instanceof UpdateCity) {
					UpdateCity that = (UpdateCity) other;
					if (Intrinsics.areEqual((Object) this.text, (Object) that.text) && Intrinsics.areEqual(this.viewState, that.viewState)) {
						return true;
					}
				}
				return false;
			}
			return true;
		}

		@Override
		public final int hashCode() {
			final String text = this.text;
			final int result = (text != null ? text.hashCode() : 0) * 31;
			final EditDeliveryAddressViewState viewState = this.viewState;
			return result + (viewState != null ? viewState.hashCode() : 0);
		}

		@Override
		public final String toString() {
			return (new StringBuilder("UpdateCity(text=")).append(this.text)
					.append(", viewState=").append(this.viewState).append(")").toString();
		}
	}

	/**
	 * Carries the suite text. Like the other fields, an empty string is kept as-is rather than
	 * mapped to null.
	 */
	public static final class UpdateSuite extends EditDeliveryAddressAction {
		final String text;
		final EditDeliveryAddressViewState viewState;

		public UpdateSuite(final String text, final EditDeliveryAddressViewState viewState) {
			super();
			// Construction fails immediately on a null text or viewState.
			Intrinsics.checkParameterIsNotNull(text, "text");
			Intrinsics.checkParameterIsNotNull(viewState, "viewState");
			this.text = text;
			this.viewState = viewState;
		}

		@Override
		public final boolean equals(final Object other) {
			if (this != other) {
				if (other instanceof UpdateSuite) {
					UpdateSuite that = (UpdateSuite) other;
					if (Intrinsics.areEqual((Object) this.text, (Object) that.text) && Intrinsics.areEqual(this.viewState, that.viewState)) {
						return true;
					}
				}
				return false;
			}
			return true;
		}

		@Override
		public final int hashCode() {
			final String text = this.text;
			final int result = (text != null ? text.hashCode() : 0) * 31;
			final EditDeliveryAddressViewState viewState = this.viewState;
			return result + (viewState != null ? viewState.hashCode() : 0);
		}

		@Override
		public final String toString() {
			return (new StringBuilder("UpdateSuite(text=")).append(this.text)
					.append(", viewState=").append(this.viewState).append(")").toString();
		}
	}

	/**
	 * Carries the state text as a plain String together with the view state it applies to.
	 */
	public static final class UpdateState extends EditDeliveryAddressAction {
		final String text;
		final EditDeliveryAddressViewState viewState;

		public UpdateState(final String text, final EditDeliveryAddressViewState viewState) {
			super();
			// Construction fails immediately on a null text or viewState.
			Intrinsics.checkParameterIsNotNull(text, "text");
			Intrinsics.checkParameterIsNotNull(viewState, "viewState");
			this.text = text;
			this.viewState = viewState;
		}

		@Override
		public final boolean equals(final Object other) {
			if (this != other) {
				if (other instanceof UpdateState) {
					UpdateState that = (UpdateState) other;
					if (Intrinsics.areEqual((Object) this.text, (Object) that.text) && Intrinsics.areEqual(this.viewState, that.viewState)) {
						return true;
					}
				}
				return false;
			}
			return true;
		}

		@Override
		public final int hashCode() {
			final String text = this.text;
			final int result = (text != null ? text.hashCode() : 0) * 31;
			final EditDeliveryAddressViewState viewState = this.viewState;
			return result + (viewState != null ? viewState.hashCode() : 0);
		}

		@Override
		public final String toString() {
			return (new StringBuilder("UpdateState(text=")).append(this.text)
					.append(", viewState=").append(this.viewState).append(")").toString();
		}
	}

	/**
	 * Signals the update button with only the view state, since the entered values already live in
	 * that state's form.
	 */
	public static final class UpdateClicked extends EditDeliveryAddressAction {
		final EditDeliveryAddressViewState viewState;

		public UpdateClicked(final EditDeliveryAddressViewState viewState) {
			super();
			// A null view state is rejected at construction.
			Intrinsics.checkParameterIsNotNull(viewState, "viewState");
			this.viewState = viewState;
		}

		@Override
		public final boolean equals(final Object other) {
			if (this != other) {
				if (other instanceof UpdateClicked) {
					UpdateClicked that = (UpdateClicked) other;
					// Equality depends solely on the view state, so two clicks against an equal
					// state compare equal even though they are separate objects.
					if (Intrinsics.areEqual(this.viewState, that.viewState)) {
						return true;
					}
				}
				return false;
			}
			return true;
		}

		@Override
		public final int hashCode() {
			final EditDeliveryAddressViewState viewState = this.viewState;
			// The hash is exactly the view state's hash. CreateAddress, DeleteClicked,
			// DeleteConfirmed and ShowStatePicker share this formula, so they collide on equal
			// states while equals keeps them apart by class.
			return viewState != null ? viewState.hashCode() : 0;
		}

		@Override
		public final String toString() {
			return (new StringBuilder("UpdateClicked(viewState=")).append(this.viewState).append(")").toString();
		}
	}

	/**
	 * Requests creation of a new address from the form held in the carried view state.
	 */
	public static final class CreateAddress extends EditDeliveryAddressAction {
		final EditDeliveryAddressViewState viewState;

		public CreateAddress(final EditDeliveryAddressViewState viewState) {
			super();
			// A null view state is rejected at construction.
			Intrinsics.checkParameterIsNotNull(viewState, "viewState");
			this.viewState = viewState;
		}

		@Override
		public final boolean equals(final Object other) {
			if (this != other) {
				if (other instanceof CreateAddress) {
					CreateAddress that = (CreateAddress) other;
					if (Intrinsics.areEqual(this.viewState, that.viewState)) {
						return true;
					}
				}
				return false;
			}
			return true;
		}

		@Override
		public final int hashCode() {
			final EditDeliveryAddressViewState viewState = this.viewState;
			return viewState != null ? viewState.hashCode() : 0;
		}

		@Override
		public final String toString() {
			return (new StringBuilder("CreateAddress(viewState=")).append(this.viewState).append(")").toString();
		}
	}

	/**
	 * Records that delete was pressed. It is a separate type from DeleteConfirmed, so a handler
	 * can tell the first press from the confirmed one.
	 */
	public static final class DeleteClicked extends EditDeliveryAddressAction {
		final EditDeliveryAddressViewState viewState;

		public DeleteClicked(final EditDeliveryAddressViewState viewState) {
			super();
			// A null view state is rejected at construction.
			Intrinsics.checkParameterIsNotNull(viewState, "viewState");
			this.viewState = viewState;
		}

		@Override
		public final boolean equals(final Object other) {
			if (this != other) {
				if (other instanceof DeleteClicked) {
					DeleteClicked that = (DeleteClicked) other;
					if (Intrinsics.areEqual(this.viewState, that.viewState)) {
						return true;
					}
				}
				return false;
			}
			return true;
		}

		@Override
		public final int hashCode() {
			final EditDeliveryAddressViewState viewState = this.viewState;
			return viewState != null ? viewState.hashCode() : 0;
		}

		@Override
		public final String toString() {
			return (new StringBuilder("DeleteClicked(viewState=")).append(this.viewState).append(")").toString();
		}
	}

	/**
	 * Records that the deletion was confirmed, carrying the view state to act on.
	 */
	public static final class DeleteConfirmed extends EditDeliveryAddressAction {
		final EditDeliveryAddressViewState viewState;

		public DeleteConfirmed(final EditDeliveryAddressViewState viewState) {
			super();
			// A null view state is rejected at construction.
			Intrinsics.checkParameterIsNotNull(viewState, "viewState");
			this.viewState = viewState;
		}

		@Override
		public final boolean equals(final Object other) {
			if (this != other) {
				if (other instanceof DeleteConfirmed) {
					DeleteConfirmed that = (DeleteConfirmed) other;
					if (Intrinsics.areEqual(this.viewState, that.viewState)) {
						return true;
					}
				}
				return false;
			}
			return true;
		}

		@Override
		public final int hashCode() {
			final EditDeliveryAddressViewState viewState = this.viewState;
			return viewState != null ? viewState.hashCode() : 0;
		}

		@Override
		public final String toString() {
			return (new StringBuilder("DeleteConfirmed(viewState=")).append(this.viewState).append(")").toString();
		}
	}

	/**
	 * Requests the state picker, carrying the current view state so the result can be applied to
	 * it.
	 */
	public static final class ShowStatePicker extends EditDeliveryAddressAction {
		final EditDeliveryAddressViewState viewState;

		public ShowStatePicker(final EditDeliveryAddressViewState viewState) {
			super();
			// A null view state is rejected at construction.
			Intrinsics.checkParameterIsNotNull(viewState, "viewState");
			this.viewState = viewState;
		}

		@Override
		public final boolean equals(final Object other) {
			if (this != other) {
				if (other instanceof ShowStatePicker) {
					ShowStatePicker that = (ShowStatePicker) other;
					if (Intrinsics.areEqual(this.viewState, that.viewState)) {
						return true;
					}
				}
				return false;
			}
			return true;
		}

		@Override
		public final int hashCode() {
			final EditDeliveryAddressViewState viewState = this.viewState;
			return viewState != null ? viewState.hashCode() : 0;
		}

		@Override
		public final String toString() {
			return (new StringBuilder("ShowStatePicker(viewState=")).append(this.viewState).append(")").toString();
		}
	}

	/**
	 * Factories return the base type so callers can feed every action into one stream or handler
	 * without casting.
	 */
	public static final EditDeliveryAddressAction updateNickname(
			final Editable text, final EditDeliveryAddressViewState viewState) {
		// The check runs before text.toString(), so a null Editable fails with the parameter name
		// rather than a bare dereference error.
		Intrinsics.checkParameterIsNotNull(text, "text");
		Intrinsics.checkParameterIsNotNull(viewState, "viewState");
		// toString copies the Editable's current characters into an immutable String, freezing the
		// value at the moment of the call.
		return new UpdateNickname(text.toString(), viewState);
	}

	/**
	 * Same snapshot conversion as updateNickname, for the business-information field.
	 */
	public static final EditDeliveryAddressAction updateBusinessInformation(
			final Editable text, final EditDeliveryAddressViewState viewState) {
		Intrinsics.checkParameterIsNotNull(text, "text");
		Intrinsics.checkParameterIsNotNull(viewState, "viewState");
		return new UpdateBusinessInformation(text.toString(), viewState);
	}

	/**
	 * Same snapshot conversion, for the street field.
	 */
	public static final EditDeliveryAddressAction updateStreet(
			final Editable text, final EditDeliveryAddressViewState viewState) {
		Intrinsics.checkParameterIsNotNull(text, "text");
		Intrinsics.checkParameterIsNotNull(viewState, "viewState");
		return new UpdateStreet(text.toString(), viewState);
	}

	/**
	 * Same snapshot conversion, for the zip code; the text is passed through unchanged.
	 */
	public static final EditDeliveryAddressAction updateZipCode(
			final Editable text, final EditDeliveryAddressViewState viewState) {
		Intrinsics.checkParameterIsNotNull(text, "text");
		Intrinsics.checkParameterIsNotNull(viewState, "viewState");
		return new UpdateZipCode(text.toString(), viewState);
	}

	/**
	 * Same snapshot conversion, for the city field.
	 */
	public static final EditDeliveryAddressAction updateCity(final Editable text,
			final EditDeliveryAddressViewState viewState) {
		Intrinsics.checkParameterIsNotNull(text, "text");
		Intrinsics.checkParameterIsNotNull(viewState, "viewState");
		return new UpdateCity(text.toString(), viewState);
	}

	/**
	 * Same snapshot conversion, for the suite field.
	 */
	public static final EditDeliveryAddressAction updateSuite(final Editable text,
			final EditDeliveryAddressViewState viewState) {
		Intrinsics.checkParameterIsNotNull(text, "text");
		Intrinsics.checkParameterIsNotNull(viewState, "viewState");
		return new UpdateSuite(text.toString(), viewState);
	}

	/**
	 * Wraps the view state with no extra payload; creation reads everything it needs from the form
	 * in that state.
	 */
	public static final EditDeliveryAddressAction createAddress(
			final EditDeliveryAddressViewState viewState) {
		Intrinsics.checkParameterIsNotNull(viewState, "viewState");
		return new CreateAddress(viewState);
	}

	/**
	 * Wraps the view state for the delete press.
	 */
	public static final EditDeliveryAddressAction deleteClicked(
			final EditDeliveryAddressViewState viewState) {
		Intrinsics.checkParameterIsNotNull(viewState, "viewState");
		return new DeleteClicked(viewState);
	}

	/**
	 * Wraps the view state for opening the state picker.
	 */
	public static final EditDeliveryAddressAction showStatePicker(
			final EditDeliveryAddressViewState viewState) {
		Intrinsics.checkParameterIsNotNull(viewState, "viewState");
		return new ShowStatePicker(viewState);
	}

	/**
	 * Wraps the view state for the update press.
	 */
	public static final EditDeliveryAddressAction updateClicked(
			final EditDeliveryAddressViewState viewState) {
		Intrinsics.checkParameterIsNotNull(viewState, "viewState");
		return new UpdateClicked(viewState);
	}
}
