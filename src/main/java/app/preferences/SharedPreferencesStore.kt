/*
 * Reads legacy values for the settings migration from two private SharedPreferences files, one
 * holding the push token and one holding the rest, and rebuilds stored notification messages. Each
 * getter supplies a default when a key is missing, and the only write is the migration flag.
 * Notification coordinates come as JSON strings, split into latitude from y and longitude from x.
 */
package app.preferences

import android.content.Context
import android.content.SharedPreferences

import com.google.gson.JsonParser
import com.jalberix.bravaro.data.repository.notification.NotificationMessageData

import app.notification.NotificationClient

import app.migration.MigrationLocal

class SharedPreferencesStore(
    private val context: Context
) : MigrationLocal {

    private val key_migration_needed = "key_migration_needed"
    private val block_screen_mode = "block_screen_mode"
    private val notification_sound = "notification_sound"
    private val show_zoom_controls = "show_zoom_controls"
    private val gcmRegisterId = "property_fcm_reg_id"
    private val gcmPrefsName = "gcm_preferences_key"
    private val settingsPrefsName = "settings_preferences"

    /**
     * Defaults to true, so a store that never wrote the flag reads as needing migration.
     */
    override fun isMigrationNeeded(): Boolean {
        val prefs = context.settingsPrefs()
        return prefs.getBoolean(key_migration_needed, true)
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background.
     */
    override fun setMigrationNeeded(needed: Boolean) {
        context.settingsPrefs()
            .edit()
            .putBoolean(key_migration_needed, needed)
            .apply()
    }

    override fun getScreenLockMode(): Int =
        context.settingsPrefs().getInt(block_screen_mode, 2)

    override fun getNotificationSound(): Int =
        context.settingsPrefs().getInt(notification_sound, 0)

    /**
     * A missing or null token comes back as an empty string, never null.
     */
    override fun getPushToken(): String =
        context.gcmPrefs().getString(gcmRegisterId, "") ?: ""

    override fun getShowZoomControls(): Boolean =
        context.settingsPrefs().getBoolean(show_zoom_controls, false)

    /**
     * Returns null when the client holds no stored messages; otherwise each becomes a
     * NotificationMessageData whose coordinates may be null.
     */
    override fun getNotifications(): MutableList<NotificationMessageData>? {
            val result = NotificationClient.getInstance(context).getStoredMessages() ?: return null
            return result.mapTo(mutableListOf()) { n ->
                val lat = parseYCoordinate(n.coordinates)
                val lon = parseXCoordinate(n.coordinates)
                NotificationMessageData(
                    "",
                    n.userId.toLong(),
                    n.unitId.toLong(),
                    n.text,
                    n.notificationName,
                    n.time,
                    null,
                    lat,
                    lon,
                    n.type,
                    true
                )
            }
        }

    private fun Context.gcmPrefs(): SharedPreferences =
        getSharedPreferences(gcmPrefsName, Context.MODE_PRIVATE)

    private fun Context.settingsPrefs(): SharedPreferences =
        getSharedPreferences(settingsPrefsName, Context.MODE_PRIVATE)

    /**
     * Input that isn't a JSON object, or a missing or non-numeric x, throws inside and ends in
     * null through the catch.
     */
    private fun parseXCoordinate(value: String): Double? =
        try {
            val obj = JsonParser().parse(value).asJsonObject
            if (obj.isJsonObject) obj.asJsonObject.get("x").asDouble else null
        } catch (e: Exception) {
            null
        }

    /**
     * It checks for y first, so a missing y returns null without throwing; other failures still go
     * through the catch.
     */
    private fun parseYCoordinate(value: String): Double? =
        try {
            val obj = JsonParser().parse(value).asJsonObject
            when {
                obj.isJsonObject && obj.asJsonObject.has("y") ->
                    obj.asJsonObject.get("y").asDouble
                else -> null
            }
        } catch (e: Exception) {
            null
        }
}
