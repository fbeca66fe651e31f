/*
 * Turns incoming FCM data messages into shown notifications, and passes new push tokens to
 * UpdateFcmTokenUseCase. onMessageReceived parses the "msg" value as JSON and hands the parsed
 * message to ReceiveNotificationUseCase. On success it calls GetUnreadNotificationsUseCase with
 * 200, and gives the returned messages and the new one to NotificationBuilder. A non-null result
 * is posted through the attached FcmNotificationPoster, and a NEW_NOTIFICATION_MESSAGE_RECEIVED
 * event follows. If either use case fails, the chain ends and nothing is shown.
 */
package notifications

import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonParser
import com.jalberix.bravaro.domain.entities.NotificationMessage
import be.EventObservable
import be.EventType
import com.jalberix.bravaro.data.repository.notification.NotificationMessageData
import com.jalberix.bravaro.domain.entities.Item
import oe.GetUnreadNotificationsUseCase
import oe.UpdateFcmTokenUseCase
import usecases.ReceiveNotificationUseCase

class FcmService(
    private val handleNotification: NotificationBuilder,
    private val updateFcmToken: UpdateFcmTokenUseCase,
    private val eventObservable: EventObservable,
    private val receiveNotification: ReceiveNotificationUseCase,
    private val getUnreadNotifications: GetUnreadNotificationsUseCase,
    ) {

    /**
     * Set by attachPushService. It must be attached before a message reaches showNotification, or
     * reading this lateinit throws.
     */
    lateinit var pushService: FcmNotificationPoster

    private fun showNotification(unreadNotifications: List<NotificationMessage>, newNotification: NotificationMessage) {
        val notification = handleNotification.buildNotificationFor(newNotification, unreadNotifications)
        if (notification != null) {
            // The post id is the built Notification's hashCode, not anything taken from the
            // message.
            pushService.postNotification(notification, notification.hashCode())
            eventObservable.post(EventType.NEW_NOTIFICATION_MESSAGE_RECEIVED)
        }
    }

    fun onMessageReceived(message: RemoteMessage) {
        if (message.data.isNotEmpty()) {
            // A non-empty payload with no "msg" key throws here through !!.
            val value = message.data["msg"]!!.toString()
            val jsonElement = JsonParser().parse(value)
            // Only a JSON object with a "t" key is treated as a notification; anything else is
            // ignored.
            if (jsonElement.isJsonObject && jsonElement.asJsonObject != null && jsonElement.asJsonObject.has("t")) {
                val notification = parseNotificationMessage(jsonElement)
                receiveNotification.withInput(notification).execute { result ->
                    result.fold({ error ->

                    }, {
                        getUnreadNotifications.withParams(200).execute { unreadResult ->
                            unreadResult.fold ({ error -> }, {
                                showNotification(it.map { unread -> unread.toNotificationMessage() }, notification)
                            })
                        }

                    })
                }
            }
        }
    }

    fun onNewToken(token: String) {
        updateFcmToken.update(token)
    }

    fun attachPushService(pushService: FcmNotificationPoster) {
        this.pushService = pushService
    }

    /** A stored message as the notification lists it: only its text and name are shown. */
    private fun NotificationMessageData.toNotificationMessage() = NotificationMessage(
        null, userId, Item(unitId, "", null, false), text, notificationName, time, formattedTime,
        latitude, longitude, serverHash
    )
}
