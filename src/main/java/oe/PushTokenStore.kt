/*
 * Keeps, in its own preferences file, the current push token and a copy of the last registration
 * the server confirmed. The token setters write the token; updateMobileApp saves the registration,
 * UnregisterPushesUseCase clears it, and CheckPushesUseCase compares it with the current token and
 * app to tell whether the registration still holds.
 */
package oe

import android.content.Context
import android.content.SharedPreferences
import app.repository.AppSettingsRepository

/**
 * The device's push token (Firebase, or Huawei where only Huawei services exist) and the mobile app
 * entry the server holds for it: its id, and the app name, package and device it was registered
 * with.
 */
class PushTokenStore(context: Context) : AppSettingsRepository {

    /**
     * Kept apart from PreferenceStore's "session" file, so its clearAll leaves the token and
     * registration in place.
     */
    private val prefs: SharedPreferences =
        context.applicationContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    /** The latest token; empty while the device has none. */
    var token: String
        get() = prefs.getString(KEY_TOKEN, "") ?: ""
        set(value) = prefs.edit().putString(KEY_TOKEN, value).apply()

    /**
     * The push registration id an earlier version of the app kept (the settings migration passes
     * it); it stands as the token until the device is given a new one.
     */
    override fun setMigratedPushToken(value: String) {
        // Fills only an empty token, so a token the push service already gave is not replaced.
        if (token.isEmpty()) token = value
    }

    /** The server's id of this device's mobile app entry; 0 while it has none. */
    val registeredAppId: Long
        get() = prefs.getLong(KEY_APP_ID, 0L)

    /** True when the entry was registered with this token, app name, package and device. */
    fun isRegisteredAs(token: String, appName: String, appId: String, device: String): Boolean =
        registeredAppId != 0L &&
            prefs.getString(KEY_APP_TOKEN, null) == token &&
            prefs.getString(KEY_APP_NAME, null) == appName &&
            prefs.getString(KEY_APP_PACKAGE, null) == appId &&
            prefs.getString(KEY_APP_DEVICE, null) == device

    /**
     * All five values go through one editor, so they are replaced together; saving id 0 makes
     * isRegisteredAs false whatever the strings hold.
     */
    fun saveRegistration(id: Long, token: String, appName: String, appId: String, device: String) {
        prefs.edit()
            .putLong(KEY_APP_ID, id)
            .putString(KEY_APP_TOKEN, token)
            .putString(KEY_APP_NAME, appName)
            .putString(KEY_APP_PACKAGE, appId)
            .putString(KEY_APP_DEVICE, device)
            .apply()
    }

    private companion object {
        const val FILE_NAME = "push"
        const val KEY_TOKEN = "token"
        const val KEY_APP_ID = "app_id"
        const val KEY_APP_TOKEN = "app_token"
        const val KEY_APP_NAME = "app_name"
        const val KEY_APP_PACKAGE = "app_package"
        const val KEY_APP_DEVICE = "app_device"
    }
}
