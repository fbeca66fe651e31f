package com.jalberix.bravaro.data.repository.notification

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/**
 * A notification of a resource as resource/get_notification_data gives it in full: id, name,
 * text, flags, the units it watches, its trigger ("trg") and actions ("act") as the server sends
 * them.
 */
class NotificationTemplateDetailed(
    @SerializedName("id") val id: Long,
    @SerializedName("n") val name: String?,
    @SerializedName("txt") val text: String?,
    @SerializedName("fl") val flags: Int?,
    @SerializedName("un") val unitIds: List<Long>?,
    @SerializedName("trg") val trigger: JsonElement?,
    @SerializedName("act") val actions: JsonElement?
)
