/*
 * Immutable profile of the signed-in user, parcelled through its JSON form. It holds names,
 * contact details, birth date, Facebook link, gender, counts and money totals. Gender maps the
 * API's lowercase strings to constants, and customGender holds a gender outside them.
 */
package com.meldelia.levelup.core.model;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

import lombok.EqualsAndHashCode;
import lombok.Value;

/**
 * The signed-in user.
 */
@Value
@EqualsAndHashCode(callSuper = false)
public class User extends JsonParcelable {

    public static final Creator<User> CREATOR = creator(User.class);

    /**
     * Date of birth (ISO 8601).
     */
    String bornAt;
    boolean connectedToFacebook;
    Map<String, String> customAttributes;
    String customGender;
    boolean debitCardOnly;
    String email;
    String firstName;
    Gender gender;
    MonetaryValue globalCredit;
    long id;
    String lastName;
    int merchantsVisitedCount;
    int ordersCount;
    String phone;
    String termsAcceptedAt;
    MonetaryValue totalSavings;

    /**
     * The genders offered; any other is a custom gender.
     */
    public enum Gender {
        @SerializedName("male")
        MALE,
        @SerializedName("female")
        FEMALE,
        @SerializedName("other")
        OTHER
    }
}
