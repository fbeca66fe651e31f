/*
 * isSelected sits outside the constructor, so equality, hashCode and copy ignore it. formattedTime
 * is a constructor property, so changing it does change equality.
 */
package com.jalberix.bravaro.domain.entities

/**
 * One notification message received by a user for a unit; time with the unit id identifies it.
 * formattedTime and isSelected are filled in by the history screen.
 */
data class NotificationMessage(
    val userName: String?,
    val userId: Long,
    val unit: Item?,
    val text: String,
    val notificationName: String,
    val time: Long,
    var formattedTime: String?,
    val latitude: Double?,
    val longitude: Double?,
    val serverHash: Int
) {
    var isSelected: Boolean = false
}
