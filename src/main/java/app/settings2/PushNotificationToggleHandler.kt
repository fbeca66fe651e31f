/*
 * Handles the push switch: turning it on first checks the runtime notification permission and, if
 * it is missing, asks the hosting activity for it. In every case the new value and the context
 * then go to the callback as PushToggle.
 */
package app.settings2

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.jalberix.bravaro.presentation.MainActivity

/**
 * Toggle handler for push notifications
 */

class PushNotificationToggleHandler(
    private val context: Context,
    private val onEvent: (SettingsEvent) -> Unit
) : Function1<Boolean, Unit> {

    override operator fun invoke(enabled: Boolean) {
        onToggle(enabled)
    }

    fun onToggle(enabled: Boolean) {
        if (enabled) {
            if (ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
                // 112 is the request code for the notification permission
                ActivityCompat.requestPermissions(
                    context as MainActivity,
                    arrayOf("android.permission.POST_NOTIFICATIONS"),
                    112
                )
            }
        }
        // requestPermissions returns at once, so this event is sent before the user answers the
        // permission prompt.
        onEvent(SettingsEvent.PushToggle(enabled, context))
    }
}
