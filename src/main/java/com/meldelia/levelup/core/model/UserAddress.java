/*
 * Immutable saved address with its street parts, coordinates, nickname and business details,
 * parcelled as JSON. AddressType maps the API's "delivery" string to its only constant, and Gson
 * reads any other value as null.
 */
package com.meldelia.levelup.core.model;

import com.google.gson.annotations.SerializedName;

import lombok.EqualsAndHashCode;
import lombok.Value;

/**
 * An address the user saved, such as a delivery address.
 */
@Value
@EqualsAndHashCode(callSuper = false)
public class UserAddress extends JsonParcelable {

    public static final Creator<UserAddress> CREATOR = creator(UserAddress.class);

    AddressType addressType;
    String extendedAddress;
    long id;
    double latitude;
    String locality;
    double longitude;
    String nickname;
    String businessInformation;
    String postalCode;
    String region;
    String streetAddress;

    /**
     * What the address is used for.
     */
    public enum AddressType {
        @SerializedName("delivery")
        DELIVERY
    }
}
