/*
 * Does the same job as the FCM service for Huawei push messages, with the same steps. The message
 * is stored through ReceiveNotificationUseCase, unread messages are loaded with the parameter 200,
 * and NotificationBuilder builds the notification. A non-null result is posted through the
 * attached HuaweiNotificationPoster, and a NEW_NOTIFICATION_MESSAGE_RECEIVED event is sent. Unlike
 * the FCM path, the payload itself is the JSON, and it needs a "msg" key rather than a "t" key.
 * Failures of either use case end the chain silently. attachPushService must run before the first
 * message is shown, because pushService is lateinit.
 */
package notifications

import com.google.gson.JsonParser
import com.jalberix.bravaro.domain.entities.NotificationMessage
import com.huawei.hms.push.RemoteMessage
import be.EventObservable
import be.EventType
import com.jalberix.bravaro.data.repository.notification.NotificationMessageData
import com.jalberix.bravaro.domain.entities.Item
import oe.GetUnreadNotificationsUseCase
import oe.UpdateHuaweiPushTokenUseCase
import usecases.ReceiveNotificationUseCase

class HuaweiPushService2(
    private val handleNotification: NotificationBuilder,
    private val updateHuaweiPushToken: UpdateHuaweiPushTokenUseCase,
    private val eventObservable: EventObservable,
    private val receiveNotification: ReceiveNotificationUseCase,
    private val getUnreadNotifications: GetUnreadNotificationsUseCase
) {

    /**
     * Reading this before attachPushService has set it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var pushService: HuaweiNotificationPoster

    private fun showNotification(unreadNotifications: List<NotificationMessage>, newNotification: NotificationMessage) {
        val notification = handleNotification.buildNotificationFor(newNotification, unreadNotifications)
        if (notification != null) {
            // The post id is the Notification's hashCode rather than a value from the message.
            pushService.postNotification(notification, notification.hashCode())
            eventObservable.post(EventType.NEW_NOTIFICATION_MESSAGE_RECEIVED)
        }
    }

    fun onMessageReceived(message: RemoteMessage) {
        if (message.data.isNotEmpty()) {
            // The whole data payload is parsed here; a "msg" field that holds the message as JSON
            // text, as on the FCM path, is parsed again, and one that holds an object is read as is.
            val jsonElement = JsonParser().parse(message.data)
            // Payloads without a "msg" key are dropped here, with no error.
            if (jsonElement.isJsonObject && jsonElement.asJsonObject != null && jsonElement.asJsonObject.has("msg")) {
                val msg = jsonElement.asJsonObject.get("msg")
                // When "msg" is not a string, the whole payload object, not the "msg" value, is
                // what parseNotificationMessage receives.
                val notification = parseNotificationMessage(if (msg.isJsonPrimitive) JsonParser().parse(msg.asString) else jsonElement)
                receiveNotification.withInput(notification).execute{ result ->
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
        // New tokens go straight to UpdateHuaweiPushTokenUseCase, with no check or caching here.
        updateHuaweiPushToken.update(token)
    }

    fun attachPushService(pushService: HuaweiNotificationPoster) {
        this.pushService = pushService
    }

    /** A stored message as the notification lists it: only its text and name are shown. */
    private fun NotificationMessageData.toNotificationMessage() = NotificationMessage(
        null, userId, Item(unitId, "", null, false), text, notificationName, time, formattedTime,
        latitude, longitude, serverHash
    )
}
