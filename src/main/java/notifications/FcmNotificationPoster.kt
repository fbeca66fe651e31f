/*
 * Posts a built Notification under an id for the FCM push path.
 */
package notifications

import android.app.Notification

interface FcmNotificationPoster {

    fun postNotification(notification: Notification, id: Int)

}
