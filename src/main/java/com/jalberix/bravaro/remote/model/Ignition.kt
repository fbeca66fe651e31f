/*
 * Holds one ignition interval as parsed from JSON.
 */
package com.jalberix.bravaro.remote.model

import com.google.gson.annotations.SerializedName
import com.jalberix.bravaro.data.model.item.Point

/**
 * An interval of the ignition detector (state 1 = on); sensorId is the key it came under.
 */
data class Ignition(
    @SerializedName("from") val from: Point? = null,
    @SerializedName("to") val to: Point? = null,
    @SerializedName("state") val state: Int? = null,
    @SerializedName("duration") val duration: Long? = null
) {
    /**
     * This sits outside the constructor, so it stays null until it is set after the object is
     * built.
     */
    var sensorId: Long? = null
}
