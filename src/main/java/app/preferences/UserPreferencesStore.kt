package app.preferences

import app.unit.repository.toAppUnit
import android.content.Context
import android.content.SharedPreferences
import app.repository.SettingsRepo2
import app.service.UserPreferences
import app.session.SessionRepository
import prefs.putValue
import prefs.readJson
import com.google.gson.Gson
import com.jalberix.bravaro.data.model.InfoSectionType
import com.jalberix.bravaro.data.model.MonitoringMode
import com.jalberix.bravaro.domain.entities.AppUnit
import com.jalberix.bravaro.domain.entities.AppUser
import com.jalberix.bravaro.domain.entities.InfoSectionItem
import com.jalberix.bravaro.domain.entities.MapCameraPositionDomain
import com.jalberix.bravaro.domain.entities.ServerTime
import com.jalberix.bravaro.domain.entities.Settings
import com.jalberix.bravaro.domain.entities.TrackCardConfigurationDomain
import com.jalberix.bravaro.domain.entities.UnitCardConfigurationDomain
import com.jalberix.bravaro.domain.entities.menu.NavigationMenuItem
import com.jalberix.bravaro.domain.entities.reports.ReportExecutionPropertiesDomain
import config.ClientInfo
import prefs.PreferenceStore
import java.util.Locale

/**
 * The UserPreferences the use cases read: the session's own values (user, session id, server time,
 * monitoring lists, the version-expiry dates) come from SessionRepository and its PreferenceStore;
 * the rest are kept here, each under its member's name, in a SharedPreferences file of their own.
 *
 * The members of UserPreferences carry names that do not always say what their callers use them
 * for; where a caller shows the meaning, the note on the member says it.
 */
class UserPreferencesStore(
    context: Context,
    private val store: PreferenceStore,
    private val session: SessionRepository,
    /** The server's token calls, which create the location sharing links. */
    private val tokenApi: app.session2.BravaroRemoteApi? = null,
) : UserPreferences, SettingsRepo2 {

    private val prefs: SharedPreferences =
        context.applicationContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    /** The session file PreferenceStore writes; read here for the user properties it keeps. */
    private val sessionPrefs: SharedPreferences =
        context.applicationContext.getSharedPreferences(PreferenceStore.FILE_NAME, Context.MODE_PRIVATE)

    private val gson = Gson()

    // region stored values
    private fun bool(key: String, default: Boolean) = prefs.getBoolean(key, default)
    private fun int(key: String, default: Int) = prefs.getInt(key, default)
    private fun long(key: String, default: Long) = prefs.getLong(key, default)

    private fun put(key: String, value: Any?) = prefs.putValue(gson, key, value)

    private inline fun <reified T> json(key: String): T? = prefs.readJson<T>(gson, key)
    // endregion

    // region User info
    override fun getCurrentUser(): AppUser = AppUser(
        id = session.userId,
        name = session.userName,
        settings = Settings(
            userId = session.userId,
            sessionId = session.sessionKey,
            currentMapLayer = sessionPrefs.getInt("map_layer", 0),
            isClustering = bool("clustering", true),
            isClusteringAlreadyChangedAutomatically = bool("clustering_changed_automatically", false),
            isUseIcon = bool("use_icon", true),
            isUseUnitName = bool("use_unit_name", true),
            isUseGeofencesInsteadAddress = sessionPrefs.getBoolean("geofence_instead_address", false),
            isShowGeofences = session.isGeofencesVisible,
            isShowZoomButton = bool("show_zoom_button", false),
            isUseGoogleTraffic = session.isTraffic,
            isExpirationAlertFull = bool("expiration_alert_full", false),
            ringtoneId = int("ringtone_id", 0),
            blockScreenMode = int("block_screen_mode", 2),
            isShowNotificationEventsInHistory = bool("notification_events_in_history", false),
            baseUrl = ClientInfo.baseUrl,
            isUseDriverName = bool("use_driver_name", false),
            isUseUnitTrace = bool("use_unit_trace", false),
            darkMode = int("theme_mode", 0),
        )
    )

    override fun setUserName(name: String) = put("user_name", name)
    override fun setUserEmail(email: String) = put("user_email", email)

    /** The language the server is asked to answer in: the stored locale, else the device's. */
    override fun getUserLanguage(): String = session.locale.ifEmpty { Locale.getDefault().language }

    override fun isDarkMode(): Boolean = bool("dark_mode", false)
    override fun setDarkMode(darkMode: Boolean) = put("dark_mode", darkMode)
    override fun isNotificationEnabled(): Boolean = session.isPushEnabled
    // endregion

    // region Session and authentication
    override fun getSessionId(): String? = session.sessionKey
    override fun setSessionId(sessionId: String?) = store.setSessionId(sessionId ?: "")
    override fun isLoggedIn(): Boolean = session.isAutoLogin
    override fun isAccessAllowed(resourceId: String?, action: String?, entityId: String?): Boolean =
        bool("access_${resourceId}_${action}_$entityId", true)

    override fun clearSession() = store.setSessionId("")
    // endregion

    // region Server settings
    override fun getTimeZoneId(): String? = session.timeZone
    override fun getLastSyncTime(): Long = session.lastSyncTime
    // endregion

    override fun isReportsEnabled(): Boolean = bool("reports_enabled", true)

    // region Unit settings
    override fun getUnitCardConfiguration(): UnitCardConfigurationDomain? = json("unit_card_configuration")
    override fun setUnitCardConfiguration(config: UnitCardConfigurationDomain?) = put("unit_card_configuration", config)

    /** The unit GetUnitParametersUseCase selected last (the session keeps it), as the screens use it. */
    override val selectedUnit: AppUnit?
        get() = session.selectedUnit?.toAppUnit(session.sessionKey)

    /**
     * The version-expiry date (SessionRepository.alertTime): null while the build has not reached
     * its check point. The blocking use cases read it under this name.
     */
    override fun getSelectedUnitIdValue(): Long? = session.alertTime

    override fun getSelectedGroupId(): Long = long("selected_group_id", 0L)
    override fun resetSelection() {
        put("selected_group_id", null)
        session.setSelectedUnit(null)
    }

    override fun getUnitColor(unitId: Long): Int = session.getUnitColor(unitId)

    /** Whether the user's measure system (given at login) counts in km: metric (0) or metric with gallons (3). */
    override fun isMetric(): Boolean = store.getDisplayMode().let { it == 0 || it == 3 }

    /** Marks the version-expiry report as made (BlockedUserUseCase); isClusteringEnabled reads it. */
    override fun setMetric(metric: Boolean) = put("expiration_logged", metric)
    // endregion

    // region Navigation settings
    override fun getDefaultGroupIdValue(): Long? = if (prefs.contains("default_group_id")) long("default_group_id", 0L) else null

    /** The monitoring list in use: the web (hosting) one or the mobile one. */
    override fun isTrackVisible(): Boolean = session.isWebMode()
    override fun clearFilters() = put("filters", null)
    override fun isOfflineMode(): Boolean = bool("offline_mode", false)
    override fun isDebugMode(): Boolean = sessionPrefs.getBoolean("debug_mode", false)
    override fun getLayoutMode(): Int = int("layout_mode", 0)
    override fun setLayoutMode(layoutMode: Int) = put("layout_mode", layoutMode)
    // endregion

    // region Map settings
    override fun isMapInitialized(): Boolean = bool("map_initialized", false)
    override fun getMapStyleName(): String? = prefs.getString("map_style", null)
    override fun setMapStyle(geoStyle: String?) = put("map_style", geoStyle)
    override fun getMapZoom(): Int = int("map_zoom", 0)
    override fun isSoundOn(): Boolean = !session.isMuted
    override fun setShowLabels(visible: Boolean) = put("show_labels", visible)
    override fun setShowTraffic(visible: Boolean) = put("show_traffic", visible)
    override fun setShowHistory(visible: Boolean) = put("show_history", visible)
    override fun setShowPoi(visible: Boolean) = put("show_poi", visible)
    override fun setShowUnits(visible: Boolean) = put("show_units", visible)
    override fun setShowTracks(visible: Boolean) = put("show_tracks", visible)
    override fun setShowGeoFences(visible: Boolean) = put("show_geofences", visible)

    /**
     * Whether the version-expiry report was already made: BlockedUserUseCase then gives no info
     * again (the same flag as isMetric).
     */
    override fun isClusteringEnabled(): Boolean = bool("expiration_logged", false)

    /** The unit info sections in their order; all sections, shown, until the user orders them. */
    override fun getBralaVia(): List<InfoSectionItem> =
        json<List<InfoSectionItem>>("info_sections") ?: InfoSectionType.entries.map { InfoSectionItem(it.type) }

    override fun setBralaVia(sections: List<InfoSectionItem>) = put("info_sections", sections)

    override fun getNavigationMenu(): List<NavigationMenuItem?>? = json("navigation_menu")
    override fun setNavigationMenu(items: List<NavigationMenuItem?>?) = put("navigation_menu", items)

    override fun resetMapView() {
        put("map_zoom", null)
        put("map_style", null)
        put("map_camera_position", null)
    }

    override fun isAutoLogin(): Boolean = bool("auto_login", false)

    /** The monitoring list's mode (MonitoringMode.mode), which the session reads as the web mode. */
    override fun getSelectedTabIndex(): Int = session.getMonitoringMode().mode
    override fun setSelectedTab(tab: Int) =
        session.setMonitoringMode(MonitoringMode.values().firstOrNull { it.mode == tab } ?: MonitoringMode.NOT_SET)

    override fun getSelectedGroupName(): String = prefs.getString("selected_notification_name", "") ?: ""
    override fun setSelectedGroupName(name: String) = put("selected_notification_name", name)

    override fun setNavigationOpen(open: Boolean) = put("navigation_open", open)
    override fun isNavigationOpen(): Boolean = bool("navigation_open", false)
    override fun resetNavigation() = put("navigation_open", null)

    override fun getTrackCardConfiguration(): TrackCardConfigurationDomain =
        json("track_card_configuration")
            ?: TrackCardConfigurationDomain(TrackCardConfigurationDomain.State.HALF_EXPANDED, false, false)

    override fun setTrackCardConfiguration(config: TrackCardConfigurationDomain) = put("track_card_configuration", config)

    override fun getServerTime(): ServerTime = session.snapshot

    /** The date the version-expiry alert was last shown, in ms (0 = never). */
    override fun getLastOpenedUnitId(): Long = long("local_expiration_alert_date", 0L)

    override fun isFirstLaunch(): Boolean = session.isFirstRun()

    override fun getGeoFenceVisibility(): HashMap<Long, List<Long?>?> = json("geofence_visibility") ?: HashMap()
    override fun getGeoFenceGroupsVisibility(): HashMap<Long, List<Long?>?> = json("geofence_groups_visibility") ?: HashMap()

    override fun isSyncEnabled(): Boolean = bool("sync_enabled", true)

    /** The monitored unit ids of the web (true) or the mobile (false) list. */
    override fun getVisibleGeoFenceIds(inherit: Boolean): List<Long?> = session.getFilteredUnitIds(inherit, false)

    /**
     * Shows (state true) or hides the fences under parentId (a resource, or with applyToAll a
     * group); force replaces the shown list with fenceIds.
     */
    override fun changeGeoFencesVisibility(
        parentId: Long?,
        fenceIds: List<Long?>,
        state: Boolean,
        applyToAll: Boolean,
        force: Boolean
    ) {
        val key = if (applyToAll) "geofence_groups_visibility" else "geofence_visibility"
        val map: HashMap<Long, List<Long?>?> = json(key) ?: HashMap()
        val id = parentId ?: 0L
        val shown = if (force) mutableListOf() else (map[id] ?: emptyList()).toMutableList()
        if (state) fenceIds.forEach { if (!shown.contains(it)) shown.add(it) } else shown.removeAll(fenceIds)
        map[id] = shown
        put(key, map)
    }

    /** The monitored unit (isGroup false) or group (true) ids of the web or mobile list. */
    override fun getGeoFenceIds(flag1: Boolean, flag2: Boolean): MutableList<Long?> =
        session.getFilteredUnitIds(flag1, flag2).toMutableList()

    /** Replaces the monitored units of the web (type true) or the mobile list. */
    override fun setVisibleGeoFences(visible: List<Long>, type: Boolean) = session.updateUnitIds(visible, type)

    override fun setRouteVisible(visible: Boolean) = session.setRoute(visible)
    override fun isRouteVisible(): Boolean = session.isRouteVisible

    override fun isMapVisible(): Boolean = bool("map_visible", true)

    override fun setZoomRange(range: Pair<Int, Int>) {
        put("zoom_range_first", range.first)
        put("zoom_range_second", range.second)
    }

    override fun getZoomRange(): Pair<Int, Int> = Pair(int("zoom_range_first", 0), int("zoom_range_second", 0))

    /** The version-expiry check point and how it was found (SessionRepository.alertInfo). */
    override fun getMapCenter(): Pair<Long, String> = session.alertInfo()

    override fun resetMapCamera() = put("map_camera_position", null)

    override fun isTrackingActive(): Boolean = bool("tracking_active", false)

    override fun isHistoryOpen(): Boolean = bool("history_open", false)

    override fun setAutoRefresh(autoRefresh: Boolean) = put("auto_refresh", autoRefresh)
    override fun isAutoRefresh(): Boolean = bool("auto_refresh", true)

    override val isRememberMe: Boolean
        get() = bool("remember_me", true)

    override fun setRememberMe(rememberMe: Boolean) = put("remember_me", rememberMe)

    override fun getUnitsSortOrder(): Int = int("units_sort_order", 0)
    override fun setUnitsSortOrder(sortOrder: Int) = put("units_sort_order", sortOrder)

    override fun getReportExecutionProperties(): ReportExecutionPropertiesDomain? = json("report_execution_properties")
    override fun setReportExecutionProperties(properties: ReportExecutionPropertiesDomain?) =
        put("report_execution_properties", properties)

    /** Ends the stored session: the session id, and with global the rest of the stored session. */
    override fun logout(sessionId: String, global: Boolean) {
        if (session.sessionKey == sessionId) store.setSessionId("")
        if (global) session.resetSettings()
    }

    override fun setMapCameraPosition(position: MapCameraPositionDomain) = put("map_camera_position", position)
    override fun getMapCameraPosition(): MapCameraPositionDomain =
        json("map_camera_position") ?: MapCameraPositionDomain(0.0, 0.0, 0f, 0f)

    override fun getUserId(): Long = session.userId

    override fun setMapProvider(name: String) = put("map_provider", name)
    override fun setTimeFormat(timeFormat: String) = put("time_format", timeFormat)

    /**
     * Called by UnitsAccessUseCase for a location-sharing (locator) link for the units, valid for
     * resourceId seconds (0: no end): the server creates a token (token/update, callMode create)
     * for the units, and the link is the server's locator page with that token; "" when the server
     * gives no token. A server error throws.
     */
    override fun getUnitNamesByIds(resourceId: Long, unitIds: LongArray?): String {
        val api = tokenApi ?: throw IllegalStateException("no server client for locator links")
        val params = com.google.gson.JsonObject().apply {
            addProperty("callMode", "create")
            addProperty("app", "locator")
            addProperty("at", 0)
            addProperty("dur", resourceId)
            add("items", com.google.gson.JsonArray().apply { unitIds?.forEach { add(it) } })
        }
        val result = api.updateToken(ClientInfo.getServerUrl(), params.toString(), getSessionId().orEmpty())
        result.error?.let { throw app.error.BackendException(it.code, it.message) }
        val token = result.value.orEmpty()
        return if (token.isEmpty()) "" else "${ClientInfo.getServerUrl()}/locator?t=$token"
    }

    override fun isTutorialShown(): Boolean = bool("tutorial_shown", false)

    override fun setTutorialShown() = put("tutorial_shown", true)

    override fun setLanguageCode(languageCode: String) = put("language_code", languageCode)

    override fun resetSettings() = prefs.edit().clear().apply()

    override fun clearCache() {
        put("navigation_menu", null)
        put("filters", null)
    }

    /** Whether the tracks tab has news the user has not opened yet (its badge). */
    override fun hasUnseenTracks(): Boolean = bool("unseen_tracks", false)

    // region Settings migration (SettingsRepo2): the earlier version's values, as MigrationRunUseCase
    // passes them, go to the user's settings getCurrentUser gives; save writes them at once.
    private var migrated: SharedPreferences.Editor? = null

    private fun migrationEditor(): SharedPreferences.Editor = migrated ?: prefs.edit().also { migrated = it }

    /** The screen lock mode. */
    override fun setScreenLockMode(version: Int) {
        migrationEditor().putInt("block_screen_mode", version)
    }

    /** The notification sound. */
    override fun setRingtoneId(count: Int) {
        migrationEditor().putInt("ringtone_id", count)
    }

    /** Whether the map shows zoom buttons. */
    override fun setShowZoomButtons(complete: Boolean) {
        migrationEditor().putBoolean("show_zoom_button", complete)
    }

    override fun save() {
        migrated?.commit()
        migrated = null
    }
    // endregion

    companion object {
        const val FILE_NAME = "user_preferences"
    }
}
