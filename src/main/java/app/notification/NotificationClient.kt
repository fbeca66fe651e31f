/*
 * Reads notification messages kept as one JSON string in a private preferences file. One shared
 * instance serves the process. Gson turns the string into StoredMessage objects, and nothing here
 * writes the file.
 */
package app.notification

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The notification messages an earlier version of the app kept on the device (as a JSON list in
 * its own preferences file), read once when the settings are migrated.
 */
class NotificationClient private constructor(context: Context) {

    /**
     * Opened on the application context, so the shared instance does not keep the caller's context
     * alive.
     */
    private val prefs = context.applicationContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    /** One stored message: the position is a JSON object with x (longitude) and y (latitude). */
    class StoredMessage(
        val userId: Int,
        val unitId: Int,
        val text: String,
        val notificationName: String,
        val time: Long,
        val coordinates: String,
        val type: Int
    )

    /** Null when the earlier version left no messages. */
    fun getStoredMessages(): List<StoredMessage>? =
        prefs.getString(KEY_MESSAGES, null)
            ?.let { Gson().fromJson<List<StoredMessage>>(it, object : TypeToken<List<StoredMessage>>() {}.type) }

    companion object {
        private const val FILE_NAME = "notification_client"
        private const val KEY_MESSAGES = "messages"

        @Volatile
        private var instance: NotificationClient? = null

        /**
         * Double-checked locking: the volatile field is read without the lock, and a caller that
         * finds it null checks again under the lock, so only one instance is ever built.
         */
        @JvmStatic
        fun getInstance(context: Context): NotificationClient =
            instance ?: synchronized(this) { instance ?: NotificationClient(context).also { instance = it } }
    }
}
