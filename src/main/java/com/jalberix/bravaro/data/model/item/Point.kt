package com.jalberix.bravaro.data.model.item

import com.google.gson.annotations.SerializedName

/**
 * A point of an event interval as the server sends it: {t = time, y = latitude, x = longitude}.
 * timeMs holds what the reply's "t" holds.
 */
data class Point(
    @SerializedName("t") val timeMs: Long? = null,
    @SerializedName("y") val y: Double? = null,
    @SerializedName("x") val x: Double? = null
)
