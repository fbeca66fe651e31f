/*
 * Acts as the platform entry point for Firebase Cloud Messaging and passes messages and tokens to
 * an injected FcmService. It also registers itself with that service, so FcmService can post
 * notifications back through postNotification.
 */
package com.jalberix.bravaro.pushes

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.jalberix.bravaro.App
import notifications.FcmNotificationPoster
import notifications.FcmService

/**
 * Receives the Firebase pushes: each message and new token goes to the app's FcmService, which
 * keeps the message in the notification history and hands the built notification back to be posted.
 */
class FirebasePushService : FirebaseMessagingService(), FcmNotificationPoster {

    lateinit var notificationService: FcmService

    override fun onCreate() {
        super.onCreate()
        // Injection must come before attachPushService, because notificationService is lateinit
        // and reading it earlier throws.
        App.from(this).mainComponent.getPushFactory().build().inject(this)
        notificationService.attachPushService(this)
    }

    override fun onMessageReceived(message: RemoteMessage) {
        notificationService.onMessageReceived(message)
    }

    override fun onNewToken(token: String) {
        notificationService.onNewToken(token)
    }

    /**
     * A notification posted with the id of one already shown replaces it.
     */
    override fun postNotification(notification: Notification, id: Int) {
        (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).notify(id, notification)
    }
}
