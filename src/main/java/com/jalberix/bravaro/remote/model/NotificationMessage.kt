/*
 * Carries one notification event parsed from JSON: when it fired, its text and name, the unit and
 * notification ids, and a coordinate.
 */
package com.jalberix.bravaro.remote.model

import com.google.gson.annotations.SerializedName

/**
 * All fields default to null, so a message lacking lat or lon leaves that coordinate null
 * independently of the other.
 */
class NotificationMessage(
    @SerializedName("tm")
    var time: Long? = null,

    @SerializedName("text")
    var text: String? = null,

    @SerializedName("nf")
    var notificationName: String? = null,

    @SerializedName("uid")
    var unitId: Long? = null,

    @SerializedName("lon")
    var longitude: Double? = null,

    @SerializedName("lat")
    var latitude: Double? = null,

    @SerializedName("nid")
    var notificationId: Long? = null
)
