/*
 * Wraps the notification DAO, and restore is its only operation.
 */
package notification

import app.notification3.NotificationDao
import app.notification3.toEntityList
import com.jalberix.bravaro.data.repository.notification.NotificationMessageData

/** The notification messages kept in the app's database. */
class NotificationLocal(private val notificationDao: NotificationDao) {

    /** Puts back messages kept elsewhere (an earlier version's store) into the database. */
    fun restore(notifications: List<NotificationMessageData>) {
        // The messages are converted to database entities as one list and handed to the DAO in a
        // single insert call.
        notificationDao.insertAll(notifications.toEntityList())
    }
}
