/*
 * Keeps the app's session, user, time zone, map, display and alert values in one private
 * SharedPreferences file named "session". It also reads a single flag from the separate
 * user-settings file. Every write goes through put, and so through putValue: that function picks a
 * typed putter by the value's runtime type, turns any other object into JSON with Gson, and
 * removes the key when the value is null. Objects come back through readJson with a reified
 * TypeToken. The private long, int and double readers check contains first, so an absent key reads
 * as null and a stored 0 reads as 0. Each write is applied on its own editor.
 */
package prefs

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jalberix.bravaro.data.model.MapCameraPositionData
import com.jalberix.bravaro.data.model.MonitoringMode
import com.jalberix.bravaro.data.model.ProfileTypeLibraryItemData
import com.jalberix.bravaro.data.model.SessionData
import com.jalberix.bravaro.data.model.item.MobileAppData
import com.jalberix.bravaro.data.repository.UnitStreamsSettingsData
import com.jalberix.bravaro.data.repository.map.MapProviderData

/**
 * The app's stored session and settings, in one SharedPreferences file. Lists, maps and other
 * objects are kept as JSON; a value never stored reads as null or the default shown.
 */
class PreferenceStore(context: Context) {

    /**
     * Uses the application context, so the store holds no reference to an Activity.
     */
    private val prefs: SharedPreferences =
        context.applicationContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
    /**
     * One Gson instance writes and reads every JSON value in the file.
     */
    private val gson = Gson()
    /**
     * Only isCompactMode reads this second file, and clearAll leaves it untouched.
     */
    private val userSettings: SharedPreferences = context.applicationContext
        .getSharedPreferences(app.preferences.UserSettingsStore.FILE_NAME, Context.MODE_PRIVATE)

    // region plain values
    private fun long(key: String): Long? = if (prefs.contains(key)) prefs.getLong(key, 0L) else null
    /**
     * Returns null when the key is missing. A stored 0 returns 0, which lets callers tell the two
     * cases apart.
     */
    private fun int(key: String): Int? = if (prefs.contains(key)) prefs.getInt(key, 0) else null
    /**
     * Reads the key as a long and reinterprets its bits as a double, so the key must hold a
     * Double's raw bits stored as a Long. A missing key gives null.
     */
    private fun double(key: String): Double? =
        if (prefs.contains(key)) java.lang.Double.longBitsToDouble(prefs.getLong(key, 0L)) else null

    /**
     * Every setter in the class goes through here. A null value removes the key, so the matching
     * getter then falls back to its null or default result.
     */
    private fun put(key: String, value: Any?) = prefs.putValue(gson, key, value)

    /**
     * Being reified keeps the full generic type, such as Map<Long, Long>, so Gson can rebuild the
     * elements with their right types.
     */
    private inline fun <reified T> json(key: String): T? = prefs.readJson<T>(gson, key)
    // endregion

    fun clearAll() = prefs.edit().clear().apply()

    // region session
    /** Keeps the whole session, and the user's id, name and account from it. */
    fun setSession(session: SessionData) {
        // The whole session is stored as JSON under "session". The four puts after it copy single
        // fields to their own keys, so getUserId, getUserName, getServerVersion and getServerTime
        // can read them without parsing. Each put applies its own edit, so the five keys are
        // written one after another, not as one transaction.
        put(KEY_SESSION, session)
        put(KEY_USER_ID, session.user.id)
        put(KEY_USER_NAME, session.user.name)
        put(KEY_SERVER_VERSION, session.ajaxVersion)
        // The session start time goes under server_time. It is read back by getServerTime, not by
        // getCreatedAt, which reads the created_at key written by setSessionStartTime.
        put(KEY_SERVER_TIME, session.sessionStartTime)
    }

    fun setSessionId(sessionId: String) = put(KEY_SESSION_ID, sessionId)
    /**
     * Returns "" when no session id has been stored.
     */
    fun getSessionKey(): String = prefs.getString(KEY_SESSION_ID, "") ?: ""
    /** The compact mode switch, kept in the user settings' own file (UserSettingsStore). */
    fun isCompactMode(): Boolean = userSettings.getBoolean("compact_mode", false)
    fun getLastSessionKey(): String = prefs.getString(KEY_LAST_SESSION_ID, "") ?: ""
    fun setLastSessionKey(key: String) = put(KEY_LAST_SESSION_ID, key)
    fun setGisSessionId(id: String) = put("gis_session_id", id)
    fun getGisSessionId(): String = prefs.getString("gis_session_id", "") ?: ""
    /**
     * Writes created_at, which getCreatedAt and getTimestamp both read. Both return 0 until this
     * has been called.
     */
    fun setSessionStartTime(time: Long) = put(KEY_CREATED_AT, time)
    fun getCreatedAt(): Long = prefs.getLong(KEY_CREATED_AT, 0L)
    fun getTimestamp(): Long = prefs.getLong(KEY_CREATED_AT, 0L)
    fun setAuthToken(token: String) = put("auth_token", token)
    fun getToken(): String? = prefs.getString("token", null)
    fun getPhoneNumber(): String? = prefs.getString("phone_number", null)
    /**
     * isAutoLogin reads back this same logged_in flag.
     */
    fun setLoggedIn(loggedIn: Boolean) = put(KEY_LOGGED_IN, loggedIn)
    fun isAutoLogin(): Boolean = prefs.getBoolean(KEY_LOGGED_IN, false)
    /**
     * True until a session id has been stored. clearAll removes it, which makes this true again.
     */
    fun isFirstRun(): Boolean = !prefs.contains(KEY_SESSION_ID)
    fun isCompleted(): Boolean = prefs.getBoolean("completed", false)
    /**
     * With the default argument false, calling setSyncPending() with no argument clears the flag.
     */
    fun setSyncPending(pending: Boolean = false) = put("sync_pending", pending)
    fun isSyncPending(): Boolean = prefs.getBoolean("sync_pending", false)
    fun getLastSyncTime(): Long = prefs.getLong("last_sync_time", 0L)
    fun setCanChangePassword(enabled: Boolean) = put("can_change_password", enabled)
    fun setDebugMode(enabled: Boolean) = put("debug_mode", enabled)
    fun isNoShowPasswordMessage(): Boolean = prefs.getBoolean("no_show_password_message", false)
    fun isLocked(): Boolean = prefs.getBoolean("locked", false)
    fun getServerVersion(): String? = prefs.getString(KEY_SERVER_VERSION, null)
    fun getServerTime(): Long = prefs.getLong(KEY_SERVER_TIME, 0L)
    // endregion

    // region user
    fun getUserId(): Long = prefs.getLong(KEY_USER_ID, 0L)
    fun setUserId(id: Long) = put(KEY_USER_ID, id)
    fun getUserName(): String = prefs.getString(KEY_USER_NAME, "") ?: ""
    fun getUserCode(): String? = prefs.getString("user_code", null)
    fun getAccountId(): Long? = long("account_id")
    /**
     * Returns null, not 0, when no access level has been stored.
     */
    fun getAccessLevel(): Int? = int(KEY_ACCESS_LEVEL)
    fun setUserAccessLevel(level: Int) = put(KEY_ACCESS_LEVEL, level)
    fun getResourceId(): Long = prefs.getLong(KEY_RESOURCE_ID, 0L)
    fun setResourceId(id: Long) = put(KEY_RESOURCE_ID, id)
    /**
     * Gson writes map keys as JSON strings. The reified type turns them back into Long keys when
     * read.
     */
    fun getResourceMap(): Map<Long, Long>? = json(KEY_RESOURCE_MAP)
    fun setResourceMap(map: Map<Long, Long>) = put(KEY_RESOURCE_MAP, map)
    fun getMobileApps(): List<MobileAppData>? = json(KEY_MOBILE_APPS)
    /**
     * Passing null removes the key, so getMobileApps then returns null.
     */
    fun setMobileApps(apps: List<MobileAppData>?) = put(KEY_MOBILE_APPS, apps)
    fun getProfileTypes(): List<ProfileTypeLibraryItemData>? = json("profile_types")
    fun setProfileTypes(items: List<ProfileTypeLibraryItemData>) = put("profile_types", items)
    fun getMapProviders(): List<MapProviderData>? = json("map_providers")
    fun setMapProviders(keys: List<MapProviderData>) = put("map_providers", keys)
    // endregion

    // region user properties
    fun setMapZonesOld(value: String?) = put("map_zones_old", value)
    fun setMapZones(value: String?) = put("map_zones", value)
    fun setZnsn(value: String?) = put("znsn", value)
    fun setZlg(value: String?) = put("zlg", value)
    fun setGprsDuration(value: Long?) = put("gprs_duration", value)
    fun setMapSettings(value: Int) = put("map_settings", value)
    fun setGeofenceInsteadAddress(enabled: Boolean) = put("geofence_instead_address", enabled)
    fun setShowDirection(value: Boolean) = put("show_direction", value)
    fun setMoveDuration(value: Long) = put("move_duration", value)
    fun setGeoDataSource(value: String) = put("geo_data_source", value)
    fun setMapLayer(value: Int) = put("map_layer", value)
    // endregion

    // region time zone
    fun getTimeZone(): String? = prefs.getString("time_zone", null)
    fun getRawTimeZoneOffset(): Int = prefs.getInt(KEY_TIME_ZONE_OFFSET, 0)
    fun getZoneRule(): Int = prefs.getInt(KEY_ZONE_RULE, 0)
    fun getDstStart1(): Long? = long("dst_start_1")
    fun getDstEnd1(): Long? = long("dst_end_1")
    fun getDstStart2(): Long? = long("dst_start_2")
    fun getDstEnd2(): Long? = long("dst_end_2")
    fun getDateTimeFormat(): String? = prefs.getString("date_time_format", null)
    fun setDateTimeFormat(value: String) = put("date_time_format", value)
    fun getTimeFormat(): Int = prefs.getInt("time_format", 0)
    // endregion

    // region selection and monitoring
    fun getLastUnitId(): Long? = long("last_unit_id")
    fun setLastUnitId(id: Long?) = put("last_unit_id", id)
    fun getLastGroupId(): Long? = long("last_group_id")
    fun setLastGroupId(id: Long?) = put("last_group_id", id)
    fun getSelectedUnitIdValue(): Long? = long("selected_unit_id")
    /**
     * The mode is stored as its enum ordinal. An unset key reads as WEB's ordinal. A stored
     * ordinal with no matching constant makes getOrNull return null, which also gives WEB.
     * Reordering MonitoringMode changes what stored ordinals mean.
     */
    fun getMonitoringMode(): MonitoringMode =
        MonitoringMode.values().getOrNull(prefs.getInt(KEY_MONITORING_MODE, MonitoringMode.WEB.ordinal))
            ?: MonitoringMode.WEB
    fun setMonitoringMode(mode: MonitoringMode) = put(KEY_MONITORING_MODE, mode.ordinal)
    fun getUnitGroupCache(): String? = prefs.getString("unit_group_cache", null)
    fun getUnitGroupMapJson(): String? = prefs.getString("unit_group_map", null)
    fun setUnitColors(colors: Map<Long, Int>) = put("unit_colors", colors)
    /**
     * Parses the whole colour map on every call. A missing map or a missing unit gives 0.
     */
    fun getUnitColor(unitId: Long): Int = json<Map<Long, Int>>("unit_colors")?.get(unitId) ?: 0
    /**
     * Settings are kept per unit under "unit_streams_<unitId>", e.g. "unit_streams_301". When
     * nothing is stored, a default UnitStreamsSettingsData() is returned.
     */
    fun getUnitStreamsSettings(unitId: Long): UnitStreamsSettingsData =
        json("unit_streams_$unitId") ?: UnitStreamsSettingsData()
    /**
     * The overload with fileTimestamp uses a separate key,
     * "unit_streams_<unitId>_<fileTimestamp>", so it never reads the settings stored without one.
     */
    fun getUnitStreamsSettings(unitId: Long, fileTimestamp: String): UnitStreamsSettingsData =
        json("unit_streams_${unitId}_$fileTimestamp") ?: UnitStreamsSettingsData()
    fun setUnitStreamsSettings(unitId: Long, settings: UnitStreamsSettingsData) =
        put("unit_streams_$unitId", settings)
    fun setUnitStreamsSettings(unitId: Long, fileTimestamp: String, settings: UnitStreamsSettingsData) =
        put("unit_streams_${unitId}_$fileTimestamp", settings)
    // endregion

    // region reports
    fun setReportFrom(time: Long) = put("report_from", time)
    fun setReportTo(time: Long) = put("report_to", time)
    fun setReportFromTime(time: Long) = put("report_from_time", time)
    fun setReportToTime(time: Long) = put("report_to_time", time)
    // endregion

    // region map and display
    fun getLatitude(): Double? = double("latitude")
    fun getLongitude(): Double? = double("longitude")
    fun isCameraLocked(): Boolean = prefs.getBoolean("camera_locked", false)
    fun getCameraPosition(): MapCameraPositionData? = json("camera_position")
    /**
     * A null position removes the key.
     */
    fun setCameraPosition(data: MapCameraPositionData?) = put("camera_position", data)
    fun getLocale(): String = prefs.getString("locale", "") ?: ""
    fun getRegion(): String? = prefs.getString("region", null)
    fun getDisplayMode(): Int = prefs.getInt("display_mode", 0)
    /** The user's measure system from login ("mu"), which the session gives as its displayMode. */
    fun setDisplayMode(measureSystem: Int) = put("display_mode", measureSystem)
    fun getUiScale(): Int = prefs.getInt("ui_scale", 0)
    fun getFontSize(): Int = prefs.getInt("font_size", 0)
    fun getSpeedUnit(): Int = prefs.getInt("speed_unit", 0)
    fun setSpeedUnit(value: Int) = put("speed_unit", value)
    fun isDarkThemeEnabled(): Boolean = prefs.getBoolean("dark_theme", false)
    fun setDarkTheme(enabled: Boolean) = put("dark_theme", enabled)
    fun isNightTextColor(): Boolean = prefs.getBoolean("night_text_color", false)
    fun isMapRotation(): Boolean = prefs.getBoolean("map_rotation", false)
    fun isTraffic(): Boolean = prefs.getBoolean("traffic", false)
    fun setTraffic(enabled: Boolean) = put("traffic", enabled)
    fun isEditMode(): Boolean = prefs.getBoolean("edit_mode", false)
    fun isMarkerListVisible(): Boolean = prefs.getBoolean("marker_list_visible", false)
    fun isCameraChecked(): Boolean = prefs.getBoolean("camera_checked", false)
    fun isRouteVisible(): Boolean = prefs.getBoolean("route_visible", false)
    fun setRouteVisible(visible: Boolean) = put("route_visible", visible)
    fun isGeofencesVisible(): Boolean = prefs.getBoolean("geofences_visible", false)
    fun setGeofencesVisible(visible: Boolean) = put("geofences_visible", visible)
    fun isTrackEnabled(): Boolean = prefs.getBoolean("track_mode", false)
    fun setTrackMode(enabled: Boolean) = put("track_mode", enabled)
    fun setGpsEnabled(enabled: Boolean) = put("gps_enabled", enabled)
    fun setCGO(enabled: Boolean) = put("cgo", enabled)
    fun setLocate(enabled: Boolean) = put("locate", enabled)
    // endregion

    // region sound and alerts
    fun isMuted(): Boolean = prefs.getBoolean("muted", false)
    fun setMuted(muted: Boolean) = put("muted", muted)
    /**
     * Unlike the other flags, vibration, push and alerts default to true when never stored.
     */
    fun isVibrationOn(): Boolean = prefs.getBoolean("vibration", true)
    fun isPushEnabled(): Boolean = prefs.getBoolean("push_enabled", true)
    fun isAlertsEnabled(): Boolean = prefs.getBoolean("alerts_enabled", true)
    fun setAlertsEnabled(enabled: Boolean) = put("alerts_enabled", enabled)
    // endregion

    companion object {
        // FILE_NAME and KEY_SESSION share the text "session". One names the file, the other a key
        // inside it.
        const val FILE_NAME = "session"
        const val KEY_SESSION = "session"
        const val KEY_SESSION_ID = "session_id"
        const val KEY_LAST_SESSION_ID = "last_session_id"
        const val KEY_LOGGED_IN = "logged_in"
        const val KEY_USER_ID = "user_id"
        const val KEY_USER_NAME = "user_name"
        const val KEY_ACCESS_LEVEL = "access_level"
        const val KEY_RESOURCE_ID = "resource_id"
        const val KEY_RESOURCE_MAP = "resource_map"
        const val KEY_MOBILE_APPS = "mobile_apps"
        const val KEY_CREATED_AT = "created_at"
        const val KEY_SERVER_VERSION = "server_version"
        const val KEY_SERVER_TIME = "server_time"
        const val KEY_TIME_ZONE_OFFSET = "time_zone_offset"
        const val KEY_ZONE_RULE = "zone_rule"
        const val KEY_MONITORING_MODE = "monitoring_mode"
    }
}

/** Stores value under key by its type, anything else as JSON; null removes the key. */
fun SharedPreferences.putValue(gson: Gson, key: String, value: Any?) {
    // Each call opens and applies its own editor, so a value is never batched with other writes.
    val editor = edit()
    // null is checked first. A Double, Float or any other type matches none of the typed branches
    // and is written as a JSON string.
    when (value) {
        null -> editor.remove(key)
        is Boolean -> editor.putBoolean(key, value)
        is Int -> editor.putInt(key, value)
        is Long -> editor.putLong(key, value)
        is String -> editor.putString(key, value)
        else -> editor.putString(key, gson.toJson(value))
    }
    // apply updates the in-memory preferences at once and writes to disk in the background,
    // reporting no failure to the caller.
    editor.apply()
}

/** Reads a value that putValue stored as JSON. */
inline fun <reified T> SharedPreferences.readJson(gson: Gson, key: String): T? =
    getString(key, null)?.let { gson.fromJson<T>(it, object : TypeToken<T>() {}.type) }
