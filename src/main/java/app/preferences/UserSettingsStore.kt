/*
 * Keeps the app's own settings in a private SharedPreferences file named by FILE_NAME, and takes
 * the login state, session token and user name from the injected PreferenceStore. Each read uses
 * one fixed key with a default or a null fallback, and each write goes through put, which hands
 * the shared Gson to putValue. The unit icon library and the navigation app counters are read back
 * from stored JSON with that same Gson. Settings tied to one unit are stored under a key with the
 * unit's id appended.
 */
package app.preferences

import android.content.Context
import android.content.SharedPreferences
import app.service.UserSettings
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jalberix.bravaro.data.model.UnitIconData
import com.jalberix.bravaro.data.model.toDomain
import com.jalberix.bravaro.domain.entities.UnitIconsModel
import config.ClientInfo
import prefs.PreferenceStore
import prefs.putValue
import java.util.Locale
import java.util.TimeZone

/**
 * The app's own settings (the UserSettings the start-up policies and the settings use cases read),
 * in a SharedPreferences file of their own: each member pair keeps its value under one key, so a
 * value set comes back through the same member. The login state and token come from the session
 * PreferenceStore keeps.
 *
 * (app/settings/AppSettingsDelegate maps UserSettings onto AppSettingsLocal, a store of another
 * version that nothing implements; its members are properties where UserSettings has functions.)
 */
class UserSettingsStore(
    context: Context,
    private val store: PreferenceStore,
) : UserSettings {

    /**
     * The application context is used, so the store never holds on to an Activity; MODE_PRIVATE
     * keeps the file to this app.
     */
    private val prefs: SharedPreferences =
        context.applicationContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    private val gson = Gson()

    /**
     * Every setter goes through this helper, so lists and maps (setUnitIcons, setCounters) are
     * written the same way as plain values; findUnitIcon and getCounters read them back as JSON
     * with this Gson.
     */
    private fun put(key: String, value: Any?) = prefs.putValue(gson, key, value)

    /**
     * Checking contains first tells "never stored" apart from a stored 0: no key gives null, while
     * a stored 0L gives 0.
     */
    private fun longOrNull(key: String): Long? = if (prefs.contains(key)) prefs.getLong(key, 0L) else null

    /**
     * Not kept in this file; it is read from the session store on every access, so it follows
     * logins and logouts at once.
     */
    override val isLoggedIn: Boolean
        get() = store.isAutoLogin()

    /** The value the what's-new check stores; never stored, it reads as that check's "none" (Int.MIN_VALUE). */
    override val defaultGroupId: Long
        get() = prefs.getLong(KEY_DEFAULT_GROUP_ID, Int.MIN_VALUE.toLong())

    override fun setDefaultGroupId(groupId: Long) = put(KEY_DEFAULT_GROUP_ID, groupId)

    override fun getSessionToken(): String = store.getSessionKey()

    /**
     * With no stored language this falls back to the device locale's language code, for example
     * "fr" on a French device.
     */
    override fun getLanguage(): String = prefs.getString(KEY_LANGUAGE, null) ?: Locale.getDefault().language
    override fun setLanguage(language: String) = put(KEY_LANGUAGE, language)

    /**
     * Same contains check as longOrNull: null means the user never picked a mode, unlike a stored
     * 0.
     */
    override fun getThemeMode(): Int? = if (prefs.contains(KEY_THEME_MODE)) prefs.getInt(KEY_THEME_MODE, 0) else null
    override fun setThemeMode(mode: Int) = put(KEY_THEME_MODE, mode)

    /** A value never stored reads as 0. */
    override fun getSelectedUnitId(): Long? = prefs.getLong(KEY_SELECTED_UNIT_ID, 0L)
    /** Each time stored is one more put-off of the rate prompt (MarkTimestampUseCase). */
    override fun setSelectedUnitId(unitId: Long) {
        put(KEY_SELECTED_UNIT_ID, unitId)
        // The count is read from storage just before the write, so with nothing stored the first
        // call stores 1 and the second stores 2.
        put(KEY_LATER_COUNT, getLaterCount() + 1)
    }

    override fun getLaterCount(): Int = prefs.getInt(KEY_LATER_COUNT, 0)

    /**
     * One key per unit: unit 42 is read from "unit_sort_index_42", and an id with nothing stored
     * gives 0.
     */
    override fun getUnitSortIndex(unitId: Long): Int = prefs.getInt("unit_sort_index_$unitId", 0)

    override fun getUnitOrder(unitId: Long): Int = prefs.getInt("unit_order_$unitId", 0)

    /**
     * 0 when never stored, so a caller cannot tell "never" apart from a stored 0.
     */
    override fun getLastUpdateTime(): Long = prefs.getLong(KEY_LAST_UPDATE_TIME, 0L)
    override fun setLastUpdateTime(time: Long) = put(KEY_LAST_UPDATE_TIME, time)

    override fun getTrackedUnitId(): Long? = longOrNull(KEY_TRACKED_UNIT_ID)
    override fun setTrackedUnitId(unitId: Long) = put(KEY_TRACKED_UNIT_ID, unitId)

    override fun getLastSeenTime(): Long = prefs.getLong(KEY_LAST_SEEN_TIME, 0L)
    override fun setLastSeenTime(time: Long) = put(KEY_LAST_SEEN_TIME, time)

    /**
     * Falls back to the device's current default zone id, so the result changes if the device zone
     * changes and nothing is stored.
     */
    override fun getTimeZone(): String = prefs.getString(KEY_TIME_ZONE, null) ?: TimeZone.getDefault().id
    override fun setTimeZone(timeZoneId: String) = put(KEY_TIME_ZONE, timeZoneId)

    /**
     * Every boolean setting here reads as false until it is stored.
     */
    override fun isDarkTheme(): Boolean = prefs.getBoolean(KEY_DARK_THEME, false)
    override fun setDarkTheme(isDark: Boolean) = put(KEY_DARK_THEME, isDark)

    override fun isCompactMode(): Boolean = prefs.getBoolean(KEY_COMPACT_MODE, false)
    override fun setCompactMode(isCompact: Boolean) = put(KEY_COMPACT_MODE, isCompact)

    override fun isNotificationsEnabled(): Boolean = prefs.getBoolean(KEY_NOTIFICATIONS_ENABLED, false)
    override fun setNotificationsEnabled(enabled: Boolean) = put(KEY_NOTIFICATIONS_ENABLED, enabled)

    override fun isTriggerNotificationsEnabled(): Boolean = prefs.getBoolean(KEY_TRIGGER_NOTIFICATIONS, false)

    override fun isSoundEnabled(): Boolean = prefs.getBoolean(KEY_SOUND_ENABLED, false)

    override fun getUserName(): String = store.getUserName()

    override fun setSelectedGroupId(groupId: Long) = put(KEY_SELECTED_GROUP_ID, groupId)

    override fun isMapRotationEnabled(): Boolean = prefs.getBoolean(KEY_MAP_ROTATION, false)
    override fun setMapRotationEnabled(enabled: Boolean) = put(KEY_MAP_ROTATION, enabled)

    /** Drops the cached unit icon library. */
    override fun clearCache() = put(KEY_UNIT_ICONS, null)

    /** The unit icons of the library, with the server address and session they are fetched with. */
    override fun findUnitIcon(iconPath: String): UnitIconsModel {
        // A missing entry (for example after clearCache) gives an empty list. The anonymous
        // TypeToken keeps the element type, so Gson builds UnitIconData objects and not plain
        // maps.
        val icons: List<UnitIconData> = prefs.getString(KEY_UNIT_ICONS, null)
            ?.let { gson.fromJson(it, object : TypeToken<List<UnitIconData>>() {}.type) } ?: emptyList()
        // The base address is built from ClientInfo.baseUrl on each call. iconPath is passed on
        // unchanged, and each stored icon is mapped to its domain form.
        return UnitIconsModel("${ClientInfo.baseUrl}/avl_library_image/0/32/", iconPath, icons.map { it.toDomain() })
    }

    override fun setUnitIcons(icons: List<UnitIconData>) = put(KEY_UNIT_ICONS, icons)

    /** How often each app of the navigation apps sheet was opened, by the app's key (the sheet sorts by it). */
    fun getCounters(): MutableMap<String, Int> = prefs.getString(KEY_NAVIGATION_APP_COUNTERS, null)
        ?.let { gson.fromJson<MutableMap<String, Int>>(it, object : TypeToken<MutableMap<String, Int>>() {}.type) } ?: mutableMapOf()

    /**
     * getCounters parses a new map on every call, so a change made to that map is kept only once
     * it is passed back here.
     */
    fun setCounters(counters: Map<String, Int>) = put(KEY_NAVIGATION_APP_COUNTERS, counters)

    /**
     * These strings are the names on disk; renaming one drops the value already saved under the
     * old name.
     */
    companion object {
        const val FILE_NAME = "user_settings"
        private const val KEY_DEFAULT_GROUP_ID = "default_group_id"
        private const val KEY_LANGUAGE = "language"
        private const val KEY_THEME_MODE = "theme_mode"
        private const val KEY_SELECTED_UNIT_ID = "selected_unit_id"
        private const val KEY_SELECTED_GROUP_ID = "selected_group_id"
        private const val KEY_LAST_UPDATE_TIME = "last_update_time"
        private const val KEY_TRACKED_UNIT_ID = "tracked_unit_id"
        private const val KEY_LAST_SEEN_TIME = "last_seen_time"
        private const val KEY_TIME_ZONE = "time_zone"
        private const val KEY_DARK_THEME = "dark_theme"
        private const val KEY_COMPACT_MODE = "compact_mode"
        private const val KEY_NOTIFICATIONS_ENABLED = "notifications_enabled"
        private const val KEY_TRIGGER_NOTIFICATIONS = "trigger_notifications_enabled"
        private const val KEY_SOUND_ENABLED = "sound_enabled"
        private const val KEY_MAP_ROTATION = "map_rotation"
        private const val KEY_UNIT_ICONS = "unit_icons"
        private const val KEY_LATER_COUNT = "later_count"
        private const val KEY_NAVIGATION_APP_COUNTERS = "navigation_app_counters"
    }
}
