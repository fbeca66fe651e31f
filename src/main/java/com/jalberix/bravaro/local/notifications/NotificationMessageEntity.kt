package com.jalberix.bravaro.local.notifications

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A stored notification message; rows are scoped by user and account, and time with unit id
 * identifies a message.
 */
@Entity(tableName = "notification_messages")
data class NotificationMessageEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,
    val userId: Long,
    val accountId: Int = 0,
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
