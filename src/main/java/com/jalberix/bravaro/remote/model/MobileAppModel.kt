/*
 * Describes one registered mobile app as Gson reads it, nesting custom properties and app settings
 * under the cp and as keys.
 */
package com.jalberix.bravaro.remote.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-arg constructor, and absent keys stay
 * null.
 */
class MobileAppModel(
    @SerializedName("id")
    var id: Long? = null,
    @SerializedName("n")
    var name: String? = null,
    @SerializedName("uid")
    var registrationId: String? = null,
    @SerializedName("cp")
    var customProperty: MobileAppCustomProperty? = null,
    @SerializedName("as")
    var appSettings: MobileAppSettings? = null,
    @SerializedName("e")
    var e: Int? = null
)
