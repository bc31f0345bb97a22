/*
 * Holds the address fields of a user address as a mutable data class, kept by @Keep from removal
 * when the code is shrunk.
 */
package com.meldelia.levelup.core.net.api

import android.support.annotation.Keep
import com.meldelia.levelup.core.annotation.model.ModelMarker
import com.meldelia.levelup.core.model.UserAddress

/**
 * User Address Post Body resource.
 */
@ModelMarker("user_address")
@Keep
data class UserAddressPostBody
/**
 * Address type, locality, postal code, region and street address must be non-null, while extended
 * address, nickname and business information may be null.
 */
constructor(
    var addressType: UserAddress.AddressType,

    var extendedAddress: String?,

    var locality: String,

    var nickname: String?,

    var businessInformation: String?,

    var postalCode: String,

    var region: String,

    var streetAddress: String) {

}
