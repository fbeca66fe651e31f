/*
 * Acts as the platform entry point for Huawei Mobile Services push and passes messages and tokens
 * to an injected HuaweiPushService2. It also registers itself with that service, so
 * HuaweiPushService2 can post notifications back through postNotification.
 */
package com.jalberix.bravaro.pushes

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import com.huawei.hms.push.HmsMessageService
import com.huawei.hms.push.RemoteMessage
import com.jalberix.bravaro.App
import notifications.HuaweiNotificationPoster
import notifications.HuaweiPushService2

/**
 * Receives the Huawei pushes: each message and new token goes to the app's HuaweiPushService2,
 * which keeps the message in the notification history and hands the built notification back to be
 * posted.
 */
class HuaweiPushService : HmsMessageService(), HuaweiNotificationPoster {

    lateinit var huaweiNotificationService: HuaweiPushService2

    override fun onCreate() {
        super.onCreate()
        // Injection must come before attachPushService, because huaweiNotificationService is
        // lateinit and reading it earlier throws.
        App.from(this).mainComponent.getPushFactory().build().inject(this)
        huaweiNotificationService.attachPushService(this)
    }

    override fun onMessageReceived(message: RemoteMessage) {
        huaweiNotificationService.onMessageReceived(message)
    }

    override fun onNewToken(token: String) {
        huaweiNotificationService.onNewToken(token)
    }

    /**
     * A notification posted with the id of one already shown replaces it.
     */
    override fun postNotification(notification: Notification, id: Int) {
        (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).notify(id, notification)
    }
}
