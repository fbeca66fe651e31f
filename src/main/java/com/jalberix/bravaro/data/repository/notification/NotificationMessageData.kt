package com.jalberix.bravaro.data.repository.notification

/**
 * A notification message as the data layer keeps it; the unit is known only by id.
 */
data class NotificationMessageData(
    val type: String,
    val userId: Long,
    val unitId: Long,
    val text: String,
    val notificationName: String,
    val time: Long,
    val formattedTime: String?,
    val latitude: Double?,
    val longitude: Double?,
    val serverHash: Int,
    val isRead: Boolean = false,
    val isRemoved: Boolean = false
)
