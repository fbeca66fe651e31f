/*
 * Turns stored NotificationMessageEntity rows back into NotificationMessageData, copying the
 * shared fields including isRead and isRemoved; type is always set to the empty string.
 */
package app.notification3

import com.jalberix.bravaro.data.repository.notification.NotificationMessageData
import com.jalberix.bravaro.local.notifications.NotificationMessageEntity

fun NotificationMessageEntity.toData() = NotificationMessageData(
    type = "",
    userId = userId,
    unitId = unitId,
    text = text,
    notificationName = notificationName,
    time = time,
    formattedTime = formattedTime,
    latitude = latitude,
    longitude = longitude,
    serverHash = serverHash,
    isRead = isRead,
    isRemoved = isRemoved
)

fun Collection<NotificationMessageEntity>.toDataList(): List<NotificationMessageData> = map {
    it.toData()
}
