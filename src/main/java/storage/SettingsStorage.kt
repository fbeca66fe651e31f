/*
 * Wraps one SharedPreferences file, built only through create because the constructor is private.
 */
package storage

import android.content.Context
import android.content.SharedPreferences

/** The app's stored on/off flags, read by key; a flag never stored reads as false. */
class SettingsStorage private constructor(private val prefs: SharedPreferences) {

    fun getBoolean(key: String): Boolean = prefs.getBoolean(key, false)

    companion object {
        // Takes the application context, so no Activity is held. The file name is the package's
        // default preferences name.
        fun create(context: Context): SettingsStorage = SettingsStorage(
            context.applicationContext.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
        )
    }
}
