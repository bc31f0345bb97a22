/*
 * Holds the seven text-field values of an address form as an immutable value. Construction rejects
 * null fields. The no-argument constructor fills every field with a new default value. The static
 * copy builds a new form, choosing each field from either a source form or an argument according
 * to a bit mask. equals, hashCode and toString compare, hash and print all seven fields in
 * declaration order.
 */
package com.meldelia.levelup.ui.screen.editdeliveryaddress;

import kotlin.jvm.internal.Intrinsics;

import com.meldelia.levelup.ui.screen.common.EditTextValue;

/**
 * A container for the display state of the address form.
 *
 * @property city               The user address city field value
 * @property nickname           The user address nickname field value
 * @property businessInformation The user address business information field value
 * @property state              The user address state field value
 * @property street             The user address street field value
 * @property suite              The user address suite field value
 * @property zipCode            The user address zip code field value
 */
public final class AddressForm {
    /**
     * Single shared instance built with a zero marker byte. Companion declares no members beyond
     * its constructors.
     */
    public static final Companion Companion = new Companion((byte) 0);
    /**
     * Each field is final and, for any instance built through the seven-argument constructor,
     * non-null.
     */
    public final EditTextValue city;
    public final EditTextValue nickname;
    public final EditTextValue businessInformation;
    public final EditTextValue state;
    public final EditTextValue street;
    public final EditTextValue suite;
    public final EditTextValue zipCode;

    /**
     * Checks every argument before any assignment, so a null in any position throws before the
     * object holds partial state.
     */
    public AddressForm(EditTextValue city, EditTextValue nickname,
            EditTextValue businessInformation, EditTextValue state,
            EditTextValue street, EditTextValue suite,
            EditTextValue zipCode) {
        Intrinsics.checkParameterIsNotNull(city, "city");
        Intrinsics.checkParameterIsNotNull(nickname, "nickname");
        Intrinsics.checkParameterIsNotNull(businessInformation, "businessInformation");
        Intrinsics.checkParameterIsNotNull(state, "state");
        Intrinsics.checkParameterIsNotNull(street, "street");
        Intrinsics.checkParameterIsNotNull(suite, "suite");
        Intrinsics.checkParameterIsNotNull(zipCode, "zipCode");
        this.city = city;
        this.nickname = nickname;
        this.businessInformation = businessInformation;
        this.state = state;
        this.street = street;
        this.suite = suite;
        this.zipCode = zipCode;
    }

    /**
     * Each field receives its own EditTextValue, all built with the same arguments, so the seven
     * defaults are distinct objects and not one shared instance.
     */
    public AddressForm() {
        this(new EditTextValue(null, null, 3),
                new EditTextValue(null, null, 3),
                new EditTextValue(null, null, 3),
                new EditTextValue(null, null, 3),
                new EditTextValue(null, null, 3),
                new EditTextValue(null, null, 3),
                new EditTextValue(null, null, 3));
    }

    /**
     * Copies the form, taking each field from the source form when its bit is set in the mask.
     */
    public static AddressForm copy(AddressForm form, EditTextValue city, EditTextValue nickname,
            EditTextValue businessInformation, EditTextValue state,
            EditTextValue street, EditTextValue suite,
            EditTextValue zipCode, int mask) {
        // The mask bits map in parameter order: 1 city, 2 nickname, 4 businessInformation, 8
        // state, 0x10 street, 0x20 suite, 0x40 zipCode. Bits above 0x40 are never read. With mask
        // 0x6F, street comes from the street argument and the other six fields come from form.
        // form is only dereferenced when a bit is set, so with mask 0 it is never read.
        EditTextValue newCity;
        if ((mask & 1) != 0) {
            newCity = form.city;
        } else {
            newCity = city;
        }
        EditTextValue newNickname;
        if ((mask & 2) != 0) {
            newNickname = form.nickname;
        } else {
            newNickname = nickname;
        }
        EditTextValue newBusinessInformation;
        if ((mask & 4) != 0) {
            newBusinessInformation = form.businessInformation;
        } else {
            newBusinessInformation = businessInformation;
        }
        EditTextValue newState;
        if ((mask & 8) != 0) {
            newState = form.state;
        } else {
            newState = state;
        }
        EditTextValue newStreet;
        if ((mask & 0x10) != 0) {
            newStreet = form.street;
        } else {
            newStreet = street;
        }
        EditTextValue newSuite;
        if ((mask & 0x20) != 0) {
            newSuite = form.suite;
        } else {
            newSuite = suite;
        }
        EditTextValue newZipCode;
        if ((mask & 0x40) != 0) {
            newZipCode = form.zipCode;
        } else {
            newZipCode = zipCode;
        }
        // Runs after selection, so a null is rejected whichever source supplied it, including a
        // null field argument whose bit was clear.
        Intrinsics.checkParameterIsNotNull(newCity, "city");
        Intrinsics.checkParameterIsNotNull(newNickname, "nickname");
        Intrinsics.checkParameterIsNotNull(newBusinessInformation, "businessInformation");
        Intrinsics.checkParameterIsNotNull(newState, "state");
        Intrinsics.checkParameterIsNotNull(newStreet, "street");
        Intrinsics.checkParameterIsNotNull(newSuite, "suite");
        Intrinsics.checkParameterIsNotNull(newZipCode, "zipCode");
        return new AddressForm(newCity, newNickname, newBusinessInformation, newState, newStreet, newSuite,
                newZipCode);
    }

    @Override
    public final boolean equals(Object o) {
        // The identity check returns true without comparing fields. Any non-AddressForm, including
        // null, falls through to false.
        if (this != o) {
            if (o instanceof AddressForm) {
                AddressForm other = (AddressForm) o;
                // Intrinsics.areEqual compares each pair null-safely through equals, and the first
                // mismatch stops the chain.
                if (Intrinsics.areEqual(city, other.city) && Intrinsics.areEqual(nickname, other.nickname)
                        && Intrinsics.areEqual(businessInformation, other.businessInformation) && Intrinsics.areEqual(state, other.state)
                        && Intrinsics.areEqual(street, other.street) && Intrinsics.areEqual(suite, other.suite)
                        && Intrinsics.areEqual(zipCode, other.zipCode)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        EditTextValue cityValue = city;
        int nullHash = 0;
        // Builds the usual 31-based polynomial over the fields in declaration order:
        // ((h1*31+h2)*31+...)*31+h7. For example, hashes 1 and 2 in the first two fields with the
        // rest 0 give (1*31+2)*31^5. Int overflow wraps silently, and a null field counts as 0.
        int hash1 = (cityValue != null ? cityValue.hashCode() : 0) * 31;
        EditTextValue nicknameValue = this.nickname;
        int hash2 = (hash1 + (nicknameValue != null ? nicknameValue.hashCode() : 0)) * 31;
        EditTextValue businessInformationValue = this.businessInformation;
        int hash3 = (hash2 + (businessInformationValue != null ? businessInformationValue.hashCode() : 0)) * 31;
        EditTextValue stateValue = state;
        int hash4 = (hash3 + (stateValue != null ? stateValue.hashCode() : 0)) * 31;
        EditTextValue streetValue = this.street;
        int hash5 = (hash4 + (streetValue != null ? streetValue.hashCode() : 0)) * 31;
        EditTextValue suiteValue = this.suite;
        int hash6 = (hash5 + (suiteValue != null ? suiteValue.hashCode() : 0)) * 31;
        EditTextValue zipCodeValue = this.zipCode;
        return hash6 + (zipCodeValue != null ? zipCodeValue.hashCode() : nullHash);
    }

    @Override
    public final String toString() {
        // Each field is rendered through string concatenation, so it uses that field's toString,
        // or "null" for a null field.
        return "AddressForm(city=" + city + ", nickname=" + nickname + ", businessInformation="
                + businessInformation + ", state=" + state
                + ", street=" + street + ", suite=" + suite + ", zipCode=" + zipCode + ")";
    }

    public static final class Companion {
        private Companion() {}

        /**
         * The public constructor ignores its byte and only delegates to the private no-argument
         * one.
         */
        public Companion(byte marker) {
            this();
        }
    }
}
