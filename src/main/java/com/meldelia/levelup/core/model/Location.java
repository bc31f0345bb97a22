/*
 * Immutable merchant location with its address, coordinates, hours and menu links, parcelled as
 * JSON and made through a Lombok builder. The acceptsTipsOnPickup accessor is written by hand so
 * its name reads as a question rather than the Lombok getter name. OpenState maps the API's
 * lowercase strings open, closed and unknown to constants through Gson's SerializedName.
 */
package com.meldelia.levelup.core.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.AccessLevel;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Value;

/**
 * A merchant's location, with its address, hours and menus.
 */
@Value
@Builder
@EqualsAndHashCode(callSuper = false)
public class Location extends JsonParcelable {

    public static final Creator<Location> CREATOR = creator(Location.class);

    /**
     * Lombok's getter is turned off here; the method below exposes the field under its own name.
     */
    @Getter(AccessLevel.NONE)
    boolean acceptsTipsOnPickup;
    List<Long> categories;
    String deliveryMenuUrl;
    String extendedAddress;
    /**
     * The opening hours as shown, such as "Mon-Fri 7am-9pm".
     */
    String hours;
    long id;
    String inStoreMenuUrl;
    double latitude;
    String locality;
    double longitude;
    String merchantDescription;
    long merchantId;
    String merchantName;
    String name;
    int nearbyLocationCount;
    OpenState openState;
    String phone;
    String pickupMenuUrl;
    String postalCode;
    /**
     * The open periods, each the time it opens and the time it closes (ISO 8601).
     */
    List<List<String>> rawOpenHours;
    /**
     * Boxed so an absent estimate is null rather than 0.
     */
    Integer readyTimeEstimateInMinutes;
    String region;
    boolean shown;
    String streetAddress;

    public boolean acceptsTipsOnPickup() {
        return acceptsTipsOnPickup;
    }

    /**
     * Whether the location is open now.
     */
    public enum OpenState {
        @SerializedName("open")
        OPEN,
        @SerializedName("closed")
        CLOSED,
        @SerializedName("unknown")
        UNKNOWN
    }
}
