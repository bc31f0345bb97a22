/*
 * Holds one immutable snapshot of the edit screen: the address form, whether the screen is
 * creating a new address, and a status effect. New states are derived by copying through
 * copy$default rather than by mutation, and toObservable lifts a snapshot into a one-item stream.
 */
package com.meldelia.levelup.ui.screen.editdeliveryaddress;

import kotlin.jvm.internal.Intrinsics;

import rx.Observable;

public final class EditDeliveryAddressViewState {


	public final AddressForm form;

	public final boolean isCreateMode;

	public final ViewEffect status;
	/**
	 * Both form and status are required non-null, so every instance has a usable form and status.
	 */
	public EditDeliveryAddressViewState(final boolean isCreateMode, final AddressForm form, final ViewEffect status) {
		super();
		Intrinsics.checkParameterIsNotNull(form, "form");
		Intrinsics.checkParameterIsNotNull(status, "status");
		this.isCreateMode = isCreateMode;
		this.form = form;
		this.status = status;
	}
	/**
	 * Defaults to create mode with a freshly constructed AddressForm; only the status must be
	 * supplied.
	 */
	public EditDeliveryAddressViewState(final ViewEffect status) {
		this(true, new AddressForm(), status);
	}

	// Each set bit of the mask takes that field from the receiver instead of the argument.
	public static EditDeliveryAddressViewState copy$default(final EditDeliveryAddressViewState $receiver,
			final boolean isCreateMode, final AddressForm form, final ViewEffect status, final int mask) {
		// With mask 0x5, for example, isCreateMode and status are kept from $receiver while form
		// comes from the argument; with mask 0 every field comes from the arguments.
		return copy((mask & 0x1) != 0 ? $receiver.isCreateMode
				: isCreateMode, (mask & 0x2) != 0 ? $receiver.form : form,
				(mask & 0x4) != 0 ? $receiver.status : status);
	}

	/**
	 * Repeats the non-null checks, so a copy built from a null argument whose mask bit is clear
	 * fails just as the constructor does.
	 */
	private static EditDeliveryAddressViewState copy(final boolean isCreateMode, final AddressForm form,
			final ViewEffect status) {
		Intrinsics.checkParameterIsNotNull(form, "form");
		Intrinsics.checkParameterIsNotNull(status, "status");
		return new EditDeliveryAddressViewState(isCreateMode, form, status);
	}

	public final Observable<EditDeliveryAddressViewState> toObservable() {
		// Observable.just emits this snapshot once and then completes.
		return Observable.just(this);
	}

	@Override
	public final boolean equals(final Object other) {
		if (this != other) {
			if (other instanceof EditDeliveryAddressViewState) {
				EditDeliveryAddressViewState that = (EditDeliveryAddressViewState) other;
				if (this.isCreateMode == that.isCreateMode && Intrinsics.areEqual(this.form, that.form)
						&& Intrinsics.areEqual(this.status, that.status)) {
					return true;
				}
			}
			return false;
		}
		return true;
	}

	@Override
	public final int hashCode() {
		// For example, isCreateMode true gives 31, then (31 + formHash) * 31 + statusHash.
		int result = (this.isCreateMode ? 1 : 0) * 31;
		final AddressForm form = this.form;
		result = (result + (form != null ? form.hashCode() : 0)) * 31;
		final ViewEffect status = this.status;
		return result + (status != null ? status.hashCode() : 0);
	}

	@Override
	public final String toString() {
		return (new StringBuilder("EditDeliveryAddressViewState(isCreateMode=")).append(this.isCreateMode)
				.append(", form=").append(this.form).append(", status=").append(this.status).append(")").toString();
	}
}
