package com.jalberix.bravaro.domain.entities

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/**
 * A notification of a resource: its name and message text, flags, the units or groups it watches,
 * its actions, its trigger type (controlType, e.g. "speed") with the trigger parameters, and the
 * resource it belongs to.
 */
data class NotificationTemplate(
    val id: Long,
    val name: String?,
    val text: String?,
    val flags: Int,
    val items: List<Item>,
    val actions: JsonArray,
    val controlType: String,
    val resourceId: Long,
    val controlParameters: JsonObject?,
    val userMeasureSistem: Int = 0
)
