/*
 * Gson model of one message: its time, its type, an optional position, and parameters kept as raw
 * JSON trees.
 */
package com.jalberix.bravaro.remote.model

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

class MessageModel(
    @SerializedName("t") val time: Long,
    @SerializedName("tp") val type: String,
    @SerializedName("pos") val position: Position?,
    @SerializedName("p") val parameters: Map<String, JsonElement>?

)
