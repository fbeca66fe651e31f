/*
 * Gson-mapped optional properties of a mobile app record, each under a short key and null when
 * absent.
 */
package com.jalberix.bravaro.remote.model

import com.google.gson.annotations.SerializedName

/**
 * A new instance starts with every field null.
 */
class MobileAppCustomProperty {

    @SerializedName("un")
    var userName: String? = null

    @SerializedName("ui")
    var userId: Long? = null

    @SerializedName("sn")
    var soundName: String? = null

    @SerializedName("sl")
    var sl: Int? = null

    @SerializedName("uh")
    var urlHash: Int? = null
}
