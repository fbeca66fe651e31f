/*
 * Holds one notification user's name, id and unread messages, plus a changeable channel id and
 * sound Uri.
 */
package notifications

import android.net.Uri

import com.jalberix.bravaro.domain.entities.NotificationMessage

data class NotificationModel(
    val notificationUserId: Long,
    val userName: String,
    val unreadNotifications: MutableList<NotificationMessage>,
    var channelId: String?,
    var soundPath: Uri?
)
