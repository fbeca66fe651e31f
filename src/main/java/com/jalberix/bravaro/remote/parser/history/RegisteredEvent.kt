package com.jalberix.bravaro.remote.parser.history

import com.google.gson.annotations.SerializedName
import com.jalberix.bravaro.remote.model.Position

/**
 * A registered event message (messages/load_interval with the event flags): its time, text ("et")
 * and the unit position at that time.
 */
data class RegisteredEvent(
    @SerializedName("t") val time: Long? = null,
    @SerializedName("et") val text: String? = null,
    @SerializedName("x") val x: Double? = null,
    @SerializedName("y") val y: Double? = null,
    @SerializedName("pos") val position: Position? = null
)
