/*
 * Holds one unit sensor as parsed from JSON.
 */
package com.jalberix.bravaro.remote.model

import com.google.gson.annotations.SerializedName

/**
 * A unit sensor from the item's "sens" map: {id, n, t, d, m, p, f}. unitId is not in the JSON; the
 * reader sets it to the unit the sensor came with.
 */
class Sensor(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("n") val name: String? = null,
    @SerializedName("t") val type: String? = null,
    @SerializedName("d") val description: String? = null,
    @SerializedName("m") val metrics: String? = null,
    @SerializedName("p") val parameter: String? = null,
    @SerializedName("f") val flags: Int? = null
) {
    /**
     * This sits outside the constructor, so it stays null until it is set after the object is
     * built.
     */
    var unitId: Long? = null
}
