// Stand-in for Huawei push's message service (com.huawei.hms:push), which is not served here. Without
// Huawei services nothing starts it with a message; a subclass takes each message and new token.
package com.huawei.hms.push

import android.app.Service
import android.content.Intent
import android.os.IBinder

abstract class HmsMessageService : Service() {

    abstract fun onMessageReceived(message: RemoteMessage)

    abstract fun onNewToken(token: String)

    override fun onBind(intent: Intent?): IBinder? = null
}
