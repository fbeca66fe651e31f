/*
 * Declares one wide contract for reading and writing per-user session values: identity and tokens,
 * unit and group selections, map and display switches, report settings and cached server lists.
 * Values are mostly read-only properties with separate set functions, many have no setter here at
 * all, and resourceIds is the only var. The few bodies are defaults that forward to other members
 * and hold no state of their own.
 */
package app.model

import app.item.ObjectType
import com.jalberix.bravaro.data.model.DriverData
import com.jalberix.bravaro.data.model.GroupData
import com.jalberix.bravaro.data.model.MapCameraPositionData
import com.jalberix.bravaro.data.model.MonitoringMode
import com.jalberix.bravaro.data.model.ProfileTypeLibraryItemData
import com.jalberix.bravaro.data.model.SessionData
import com.jalberix.bravaro.data.model.UserData
import com.jalberix.bravaro.data.model.item.MobileAppData
import com.jalberix.bravaro.data.model.item.UnitData
import com.jalberix.bravaro.data.model.item.UserPropertyData
import com.jalberix.bravaro.data.repository.UnitStreamsSettingsData
import com.jalberix.bravaro.data.repository.map.MapProviderData
import com.jalberix.bravaro.data.repository.reports.ReportTemplateData
import com.jalberix.bravaro.domain.entities.ServerTime

/**
 * Session state and user preferences, kept on the device for the logged-in user.
 */
interface SessionSettings {
    /**
     * alertTime may be null, while alertInfo always returns a non-null Pair of a Long and a
     * String.
     */
    val alertTime: Long?
    fun alertInfo(): Pair<Long, String>
    val latitude: Double?
    val longitude: Double?
    val accessLevel: Int?
    val isCameraLocked: Boolean
    val defaultTab: Int
    val userId: Long
    val lastGroupId: Long?
    val lastUnitId: Long?
    fun setLastUnitId(id: Long?)
    fun setLastGroupId(id: Long?)
    fun setUserId(id: Long)
    /**
     * Returns sets of ids keyed by ObjectType, and the result varies with isGroup.
     */
    fun getPermissionMap(isGroup: Boolean): Map<ObjectType, Set<Long>>
    fun isWebMode(): Boolean
    /**
     * This and getGroupIds take the web-mode flag as an argument, next to the separate isWebMode()
     * query.
     */
    fun getFilteredUnitIds(isWebMode: Boolean, isGroup: Boolean): List<Long>
    fun getGroupIds(isWebMode: Boolean): List<Long>
    val zoneRule: Int
    val selectedUnitId: Long?
    val isMapRotationEnabled: Boolean
    fun resetSettings()
    val region: String?
    fun setProfileTypes(typeLibraryItems: List<ProfileTypeLibraryItemData>)
    val profileTypes: List<ProfileTypeLibraryItemData>?
    val displayMode: Int
    val locale: String
    val sessionKey: String
    /** The session id the server calls take (their sid): the stored session key. */
    val sid: String get() = sessionKey
    /** The user settings' compact mode switch. */
    val isCompactMode: Boolean
    /**
     * The default getter reads isCrashReportingEnabled, so both names give the same value unless
     * an implementation overrides this one.
     */
    val crashReportingEnabled: Boolean get() = isCrashReportingEnabled
    /** The ids of the user's resources, kept for the session (the tags). */
    var resourceIds: List<String>?
        get() = tags
        set(value) { value?.let { setTags(it) } }
    /**
     * These three defaults hold no state: each forwards to getGroupIds, setLocate or
     * selectedUnitId, so implementations need only supply the targets.
     */
    fun getFavoriteUnitIds(isWebMode: Boolean) = getGroupIds(isWebMode)
    fun setLocationEnabled(enabled: Boolean) = setLocate(enabled)
    fun getSelectedGroupId() = selectedUnitId
    val timestamp: Long
    val timeZone: String
    val appVersion: String
    fun setUnitGroups(map: Map<Long, List<Long>>, isVisible: Boolean)
    fun updateUnitIds(units: List<Long>, isCacheOnly: Boolean)
    /**
     * Streams settings are read and written per unit id, with a second getter and setter that also
     * take a fileTimestamp string.
     */
    fun getUnitStreamsSettings(unitId: Long): UnitStreamsSettingsData
    fun getUnitStreamsSettings(unitId: Long, fileTimestamp: String): UnitStreamsSettingsData
    fun setUnitStreams(unitId: Long, settings: UnitStreamsSettingsData)
    fun setUnitStreams(unitId: Long, fileTimestamp: String, settings: UnitStreamsSettingsData)
    val mapProviders: List<MapProviderData>?
    fun setMapProviders(keys: List<MapProviderData>)
    /**
     * The resourceIds setter forwards only non-null lists to setTags, so assigning null through it
     * leaves tags as they were.
     */
    val tags: List<String>?
    fun setTags(resources: List<String>)
    val reportTemplateList: List<ReportTemplateData>?
    fun setDrivers(drivers: List<DriverData>)
    val drivers: List<DriverData>
    val mobileApps: List<MobileAppData>?
    fun setMobileAppDraft(mobileAppData: MobileAppData)
    fun setMobileApp(mobileAppData: MobileAppData)
    /**
     * Returns a nullable list, kept apart from the single selectedUnitId and the selectedUnit
     * object.
     */
    fun getSelectedUnitIds(): List<Long>?
    fun setMapSettings(mapSettings: Int)
    fun setMonitoringMode(monitoringMode: MonitoringMode)
    fun getMonitoringMode(): MonitoringMode
    fun setDarkTheme(enabled: Boolean)
    val uiScale: Int
    val isAutoLogin: Boolean
    fun setAutoLogin(enabled: Boolean)
    fun isFirstRun(): Boolean
    val isAlertsEnabled: Boolean
    val isCompleted: Boolean
    val isLoggedIn: Boolean
    fun storeSessionKey(store: Boolean)
    fun saveSession(s: SessionData, groups: List<GroupData>)
    fun updateUser(user: UserData)
    val serverVersion: String?
    val createdAt: Long
    val serverTime: Long
    val userName: String
    val dateTimeFormat: String?
    fun setDateTimeFormat(dateTimeFormat: String)
    val userCode: String?
    val accountId: Long?
    fun setSessionToken(token: String)
    val tokenValue: String
    fun setAuthToken(token: String)
    val pageSize: Int
    val isPushEnabled: Boolean
    val isNoShowPasswordMessage: Boolean
    val isCustomMap: Boolean
    val isRouteVisible: Boolean
    val lastSyncTime: Long
    val isLocked: Boolean
    val isGeofencesVisible: Boolean
    val isTrackEnabled: Boolean
    val timeFormat: Int
    val speedUnit: Int
    fun setSpeedUnit(speedUnit: Int)
    val fontSize: Int
    val snapshot: ServerTime
    /**
     * snapshot gives one ServerTime, while snapshotById returns one for a given Long time.
     */
    fun snapshotById(time: Long): ServerTime
    fun setGps(gps: Boolean)
    fun setTrack(track: Boolean)
    fun setRoute(track: Boolean)
    fun setCGO(isCGO: Boolean)
    fun setLocate(enabled: Boolean)
    /**
     * These caches are typed as HashMap rather than Map, so callers receive a mutable concrete
     * type; unitGroupMapJson is a String beside them.
     */
    val unitGroupMap: HashMap<Long, List<Long>>
    val groupUnitMap: HashMap<Long, List<Long>>
    val unitGroupCache: HashMap<Long, List<Long>>
    val unitGroupMapJson: String
    val unitGroupMode: Int
    fun setDetectCacheUsage(isDetect: Boolean)
    val isDetectCacheUsage: Boolean
    fun setDebugMode(enabled: Boolean)
    val selectedUnit: UnitData?
    fun setSelectedUnit(unit: UnitData?)
    fun setUnitColors(colors: Map<Long, Int>)
    fun getUnitColor(unitId: Long): Int
    /**
     * The period takes two required Long bounds and two nullable ones, so start and end can be
     * left null.
     */
    fun setReportPeriod(startTime: Long, endTime: Long, start: Long?, end: Long?)
    fun setReportTemplates(reportTemplates: List<ReportTemplateData>)
    val isMuted: Boolean
    fun setMuted(isMuted: Boolean)
    val isVibrationOn: Boolean
    val isSyncPending: Boolean
    fun resetSyncPending()
    fun setSessionStartTime(time: Long)
    fun setAlertsEnabled(enabled: Boolean)
    fun setGeofenceInsteadAddress(enabled: Boolean)
    fun setMapZones(param: String)
    fun setMapLayer(mapLayer: Int)
    val resourceId: Long
    val resourceMap: Map<Long, Long>
    fun setResourceMap(map: Map<Long, Long>)
    val cameraPosition: MapCameraPositionData?
    fun setCameraPosition(data: MapCameraPositionData?)
    val isDarkThemeEnabled: Boolean
    val isNightTextColor: Boolean
    val isMapRotation: Boolean
    val isTraffic: Boolean
    val isEditMode: Boolean
    val isHistoryEnabled: Boolean
    val isMarkerListVisible: Boolean
    val isCameraChecked: Boolean
    val isCrashReportingEnabled: Boolean
}
