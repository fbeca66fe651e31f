package com.jalberix.bravaro.remote.model

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/**
 * One entry of the avl_evts "events" array: {i = item id, t = event type ("m" a new message,
 * "n" a notification, "u" an item update), d = the event's data}.
 */
class ItemEvent(
    @SerializedName("i") val itemId: Long = 0,
    @SerializedName("t") val type: String? = null,
    @SerializedName("d") val data: JsonElement? = null
)
