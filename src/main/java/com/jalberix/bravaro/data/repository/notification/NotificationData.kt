package com.jalberix.bravaro.data.repository.notification

/**
 * A notification (template) of a resource as the server lists it: id, name and trigger type.
 */
data class NotificationData(
    val id: Long,
    val resourceId: Long,
    val name: String,
    val controlType: String
)
