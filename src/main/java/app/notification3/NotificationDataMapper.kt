/*
 * Converts NotificationMessageData to NotificationMessageEntity field by field for insertion;
 * type, isRead and isRemoved are not passed, so the entity does not take them from the data.
 */
package app.notification3

import com.jalberix.bravaro.data.repository.notification.NotificationMessageData
import com.jalberix.bravaro.local.notifications.NotificationMessageEntity

fun NotificationMessageData.toEntity() = NotificationMessageEntity(
    userId = userId,
    unitId = unitId,
    text = text,
    notificationName = notificationName,
    time = time,
    formattedTime = formattedTime,
    latitude = latitude,
    longitude = longitude,
    serverHash = serverHash
)

fun Collection<NotificationMessageData>.toEntityList(): List<NotificationMessageEntity> = map {
    it.toEntity()
}
