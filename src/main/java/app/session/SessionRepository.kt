/*
 * Keeps a user session's settings behind the SessionSettings interface, mostly by passing reads
 * and writes through to a PreferenceStore and, for lists of monitored units and groups, to a
 * MonitoringDao. A few values are held only in fields of this instance: the session token, tags,
 * report templates, drivers, the selected unit and the cache-detection flag. saveSession writes a
 * fresh login into preferences and the monitoring table, and resetSettings clears preferences, the
 * monitoring, track and item tables and most in-memory fields. Server time is the stored server
 * clock paired with a UTC offset decoded from preferences and adjusted for daylight saving, while
 * several version-gated flags parse the build's version strings. Unit-group maps are rebuilt on
 * every read from JSON kept in preferences.
 */
package app.session

import app.item.ObjectType
import app.model.SessionSettings
import app.notification3.NotificationDao
import app.track2.TrackDao
import app.unit.ItemDao
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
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
import com.jalberix.bravaro.local.session.MonitoringEntity
import config.BuildConfig
import config.ClientInfo
import layers.MapLayerValidator
import prefs.PreferenceStore
import com.jalberix.bravaro.domain.entities.ServerTime
import java.util.ArrayList
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Locale
import java.util.SimpleTimeZone

/**
 * All storage comes in through the constructor. notificationMessageDao is used only by
 * saveSession, to prune old notifications.
 */
class SessionRepository(
    private val prefs: PreferenceStore,
    private val itemDao: ItemDao,
    private val notificationMessageDao: NotificationDao,
    private val monitoringDao: MonitoringDao,
    private val trackDao: TrackDao,
) : SessionSettings {

    /**
     * Held only in memory and set through setDetectCacheUsage. resetSettings does not clear it.
     */
    private var detectCacheUsage: Boolean = false
    /**
     * Session token kept only in memory and read back through tokenValue; resetSettings sets it to
     * empty. It is separate from the auth token that setAuthToken persists in prefs.
     */
    private var token: String = ""
    /**
     * Backs the tags property. It is null until setTags is called and becomes null again after
     * resetSettings.
     */
    private var resources: List<String>? = null
    /**
     * Starts as an empty list, but resetSettings sets it to null, so reportTemplateList can return
     * either an empty list or null depending on the history.
     */
    private var reportTemplates: List<ReportTemplateData>? = mutableListOf()
    private var currentUnit: UnitData? = null
    /**
     * resetSettings does not touch this list, so drivers survive a reset until setDrivers replaces
     * them.
     */
    private var driverList: List<DriverData> = mutableListOf()

    // Release year and month of the installed app, taken from its version strings
    private fun getVersionYearMonth(): Pair<Int, Int> {
        val versionName = BuildConfig.versionName
        // The current calendar year is kept only when versionName has no underscore part long
        // enough to parse; month defaults to 4 in every such case.
        var year = Calendar.getInstance().get(Calendar.YEAR)
        var month = 4

        // With an empty versionName, the year comes from the second dot-separated part of
        // buildVersion. For "1.130" minor is 130 and the year is 2017; for "1.100" it is 2015;
        // with no dot minor falls back to 238, giving 2017.
        if (versionName.isEmpty()) {
            val values = BuildConfig.buildVersion.split(".")
            val minor = if (values.size > 1) values[1].toInt() else 238
            year = if (minor < 129) 2015 else 2017
        } else {
            // The part after the first underscore must be longer than three characters. Its first
            // two characters give the year after 2000 and its last two the month, so "x_2306"
            // yields (2023, 6), and that 6 is later passed unchanged as a Calendar month index.
            val values = versionName.split("_")
            if (values.size > 1 && values[1].length > 3) {
                year = 2000 + values[1].take(2).toInt()
                month = values[1].takeLast(2).toInt()
            }
        }
        return Pair(year, month)
    }

    override val alertTime: Long?
        get() {
            // Local or unversioned builds skip everything and get null. The server calendar is set
            // to the snapshot's zone and milliseconds so that it can be compared with
            // alertCalendar.
            if (!BuildConfig.isLocal && BuildConfig.isVersioned) {
                val serverTime = snapshot
                val serverCalendar: Calendar = Calendar.getInstance()
                serverCalendar.timeZone = serverTime.timeZone
                serverCalendar.timeInMillis = serverTime.timeInMs

                val (localVersionYear, localVersionMonth) = getVersionYearMonth()

                val alertCalendar = Calendar.getInstance()
                alertCalendar.timeZone = serverTime.timeZone

                // Versions dated before 2017 get a fixed moment, 1 March 2020 at midnight in the
                // server zone (Calendar month index 2), whatever the server time is.
                if (localVersionYear < 2017) {
                    alertCalendar[2020, 2, 1, 0, 0] = 0
                    return alertCalendar.timeInMillis
                }

                // The threshold is day 1 of the version month three years later. Hour, minute and
                // second keep the values Calendar.getInstance captured, because this call sets
                // only year, month and date.
                alertCalendar[localVersionYear + 3, localVersionMonth] = 1
                // The Calendar comparison is by instant. For version (2023, 6), once server time
                // passes day 1 of month index 6 in 2026, the result is month index 12 of 2026 at
                // midnight, which the lenient Calendar rolls to 1 January 2027. Before that
                // threshold the getter returns null.
                if (serverCalendar > alertCalendar) {
                    alertCalendar[localVersionYear + 3, localVersionMonth + 6, 1, 0, 0] = 0
                    return alertCalendar.timeInMillis
                }
            }
            return null
        }

    /**
     * Unlike alertTime, this runs without checking any build flags and always returns a value. For
     * pre-2017 versions it returns the server time itself alongside a message. Otherwise it
     * returns the three-year threshold at midnight, not the later date alertTime returns. Either
     * way the message text is built without comparing the two times.
     */
    override fun alertInfo(): Pair<Long, String> {
        val serverTime = snapshot
        val serverCalendar = Calendar.getInstance()
        serverCalendar.timeZone = serverTime.timeZone
        serverCalendar.timeInMillis = serverTime.timeInMs

        val (localVersionYear, localVersionMonth) = getVersionYearMonth()

        val alertCalendar = Calendar.getInstance()
        alertCalendar.timeZone = serverTime.timeZone

        if (localVersionYear < 2017) {
            return Pair(
                serverCalendar.timeInMillis,
                "Show alert until march 2020, localVersionYear($localVersionYear) < 2017"
            )
        }
        alertCalendar[localVersionYear + 3, localVersionMonth, 1, 0, 0] = 0
        return Pair(
            alertCalendar.timeInMillis,
            "ServerTime(${serverCalendar.time}) > AlertTime(${alertCalendar.time}) "
        )
    }

    override val latitude: Double?
        get() = prefs.getLatitude()

    override val longitude: Double?
        get() = prefs.getLongitude()

    override val accessLevel: Int?
        get() = prefs.getAccessLevel()

    override val isCameraLocked: Boolean
        get() = prefs.isCameraLocked()

    /**
     * Custom builds return the hash code of the stored locale string as the tab value; every other
     * build returns 0.
     */
    override val defaultTab: Int
        get() = if (isCustomMap) prefs.getLocale().hashCode() else 0

    override val userId: Long
        get() = prefs.getUserId()

    override val lastGroupId: Long?
        get() = prefs.getLastGroupId()

    override val lastUnitId: Long?
        get() = prefs.getLastUnitId()

    override fun setLastUnitId(id: Long?) = prefs.setLastUnitId(id)

    override fun setLastGroupId(id: Long?) = prefs.setLastGroupId(id)

    override fun setUserId(id: Long) = prefs.setUserId(id)

    /**
     * Builds an insertion-ordered map of USER, AVL_RESOURCE, AVL_UNIT and, only when isGroup is
     * false, AVL_UNIT_GROUP. The web/mobile mode is read once and reused, so every DAO query in
     * one call sees the same mode.
     */
    override fun getPermissionMap(isGroup: Boolean): Map<ObjectType, Set<Long>> {
        val isWebMode = isWebMode()
        val objectTypeRule: MutableMap<ObjectType, Set<Long>> = LinkedHashMap()
        objectTypeRule[ObjectType.USER] = setOf(userId)
        // When no resource map is stored, the set falls back to the single stored resourceId. A
        // stored but empty map gives an empty set, because the elvis only catches null.
        objectTypeRule[ObjectType.AVL_RESOURCE] =
            prefs.getResourceMap()?.map { it.key }?.toSet() ?: setOf(prefs.getResourceId())
        // The selected unit is appended so it is always in the set, even when it is missing from
        // the monitoring list; toSet drops it again if it was already present.
        objectTypeRule[ObjectType.AVL_UNIT] =
            getFilteredUnitIds(isWebMode, isGroup).toMutableList().apply {
                selectedUnitId?.let { add(it) }
            }.toSet()
        if (!isGroup) {
            objectTypeRule[ObjectType.AVL_UNIT_GROUP] =
                monitoringDao.groupIds(isWebMode).toSet()
        }
        return objectTypeRule
    }

    override fun isWebMode(): Boolean {
        return prefs.getMonitoringMode() == MonitoringMode.WEB
    }

    /**
     * In group mode, web mode queries hosting units for that mode and mobile mode queries all
     * hosting units. Outside group mode the plain unit list for the given mode is used.
     */
    override fun getFilteredUnitIds(isWebMode: Boolean, isGroup: Boolean): List<Long> {
        return if (isGroup) {
            if (isWebMode) monitoringDao.hostingUnitIds(isWebMode) else monitoringDao.allHostingUnitIds()
        } else {
            monitoringDao.unitIdsOf(isWebMode)
        }
    }

    override fun getGroupIds(isWebMode: Boolean): List<Long> {
        return monitoringDao.groupIds(isWebMode)
    }

    override val zoneRule: Int
        get() = prefs.getZoneRule()

    override val selectedUnitId: Long?
        get() = prefs.getSelectedUnitIdValue()

    /**
     * This is true only when alertTime is non-null and the stored server time is later than it.
     * The calendar here only round-trips the milliseconds, so the test compares snapshot.timeInMs
     * with alertTime. Continuing the (2023, 6) example, it becomes true after 1 January 2027.
     */
    override val isMapRotationEnabled: Boolean
        get() {
            if (!BuildConfig.isLocal && BuildConfig.isVersioned) {
                val serverTime = snapshot
                val localCalendar = Calendar.getInstance()
                localCalendar.timeZone = serverTime.timeZone
                localCalendar.timeInMillis = serverTime.timeInMs
                val alertTime = alertTime
                if (alertTime != null && localCalendar.timeInMillis > alertTime) {
                    return true
                }
            }
            return false
        }

    /**
     * Preferences are cleared first, then the DAO tables, then BuildConfig's server key and token
     * and the in-memory fields. Notification rows, driverList and detectCacheUsage are left as
     * they are.
     */
    override fun resetSettings() {
        prefs.clearAll()

        monitoringDao.clearAll()
        trackDao.clearTracks()
        itemDao.clearItems()
        itemDao.clearUnits()
        itemDao.clearGroups()
        itemDao.clearUsers()
        itemDao.clearMobileApps()
        itemDao.clearProfiles()
        itemDao.clearMaps()
        itemDao.clearResources()

        BuildConfig.serverKey = ""
        BuildConfig.serverToken = ""
        resources = null
        // This sets null rather than restoring the empty list the field starts with.
        reportTemplates = null
        currentUnit = null
        token = ""
    }

    override val region: String?
        get() = prefs.getRegion()

    override fun setProfileTypes(typeLibraryItems: List<ProfileTypeLibraryItemData>) {
        prefs.setProfileTypes(typeLibraryItems)
    }

    override val profileTypes: List<ProfileTypeLibraryItemData>?
        get() = prefs.getProfileTypes()

    override val displayMode: Int
        get() = prefs.getDisplayMode()

    override val locale: String
        get() = prefs.getLocale()

    override val sessionKey: String
        get() = prefs.getSessionKey()

    override val isCompactMode: Boolean
        get() = prefs.isCompactMode()

    override val timestamp: Long
        get() = prefs.getTimestamp()

    /**
     * Returns an empty string when the stored zone is null or empty.
     */
    override val timeZone: String
        get() = if (prefs.getTimeZone()?.isNotEmpty() == true) prefs.getTimeZone()!! else ""

    /**
     * Returns the default locale's language code, for example "en", not a version string.
     */
    override val appVersion: String
        get() {
            val locale = Locale.getDefault()
            return locale.language
        }

    /**
     * Both this method and updateUnitIds pass the visibility or cache flag twice, once to the
     * mapper and once as saveEntities' second argument. The last argument is false for group
     * entities and true for unit entities here, and updateUser uses the same split.
     */
    override fun setUnitGroups(map: Map<Long, List<Long>>, isVisible: Boolean) {
        val unitGroups =
            MonitoringEntityMapper.groupMapEntities(map, isVisible)
        monitoringDao.saveEntities(unitGroups, isVisible, false)
    }

    override fun updateUnitIds(units: List<Long>, isCacheOnly: Boolean) {
        val favUnitIds = MonitoringEntityMapper.unitEntities(units, isCacheOnly)
        monitoringDao.saveEntities(favUnitIds, isCacheOnly, true)
    }

    override fun getUnitStreamsSettings(unitId: Long): UnitStreamsSettingsData {
        return prefs.getUnitStreamsSettings(unitId)
    }

    override fun getUnitStreamsSettings(unitId: Long, fileTimestamp: String)
        : UnitStreamsSettingsData {
        return prefs.getUnitStreamsSettings(unitId, fileTimestamp)
    }

    override fun setUnitStreams(unitId: Long, settings: UnitStreamsSettingsData) {
        prefs.setUnitStreamsSettings(unitId, settings)
    }

    override fun setUnitStreams(
        unitId: Long, fileTimestamp: String,
        settings: UnitStreamsSettingsData
    ) {
        prefs.setUnitStreamsSettings(unitId, fileTimestamp, settings)
    }

    override val mapProviders: List<MapProviderData>?
        get() = prefs.getMapProviders()

    override fun setMapProviders(keys: List<MapProviderData>) {
        prefs.setMapProviders(keys)
    }

    /**
     * Backed by the resources field, which setTags replaces.
     */
    override val tags: List<String>?
        get() = resources

    override fun setTags(resources: List<String>) {
        this.resources = resources
    }

    override val reportTemplateList: List<ReportTemplateData>?
        get() = reportTemplates

    override fun setDrivers(drivers: List<DriverData>) {
        this.driverList = drivers
    }

    override val drivers: List<DriverData>
        get() = driverList

    override val mobileApps: List<MobileAppData>?
        get() = prefs.getMobileApps()

    /**
     * Only removes the stored app whose id matches; the given app is not added. When no app
     * matches, find returns null, remove changes nothing and the list is written back as it was.
     * When nothing is stored, null is passed to setMobileApps.
     */
    override fun setMobileAppDraft(mobileAppData: MobileAppData) {
        val mobileApps: MutableList<MobileAppData>? = prefs.getMobileApps()?.toMutableList()
        mobileApps?.remove(mobileApps.find { it.id == mobileAppData.id })
        prefs.setMobileApps(mobileApps)
    }

    /**
     * Appends without checking ids, so an existing entry with the same id stays alongside the new
     * one. When no list is stored, nothing is appended and null is passed to setMobileApps.
     */
    override fun setMobileApp(mobileAppData: MobileAppData) {
        val mobileApps: MutableList<MobileAppData>? = prefs.getMobileApps()?.toMutableList()
        mobileApps?.add(mobileAppData)
        prefs.setMobileApps(mobileApps)
    }

    /**
     * Compares the two entity lists from the DAO. With 2 primary and 5 alternate rows, it updates
     * the primary rows and returns their 2 unit ids. With 0 primary and 3 alternate rows, it
     * updates an empty list and returns an empty list. With 3 primary and 0 alternate rows, it
     * returns null even though primary rows exist.
     */
    override fun getSelectedUnitIds(): List<Long>? {
        val entities = monitoringDao.getEntities()
        val entitiesAlt = monitoringDao.getEntitiesAlt()
        return if (entities.size < entitiesAlt.size) {
            monitoringDao.updateEntities(entities, false, true, true)
            entities.map { it.unitId }
        } else if (entitiesAlt.isNotEmpty()) {
            entitiesAlt.map { it.unitId }
        } else null
    }

    override fun setMapSettings(mapSettings: Int) {
        prefs.setMapSettings(mapSettings)
    }

    override fun setMonitoringMode(monitoringMode: MonitoringMode) {
        prefs.setMonitoringMode(monitoringMode)
    }

    override fun getMonitoringMode(): MonitoringMode {
        return prefs.getMonitoringMode()
    }

    override fun setDarkTheme(enabled: Boolean) {
        prefs.setDarkTheme(enabled)
    }

    override val uiScale: Int
        get() = prefs.getUiScale()

    override val isAutoLogin: Boolean
        get() = prefs.isAutoLogin()

    /**
     * Writes through prefs.setLoggedIn, the same flag saveSession sets to true. The isAutoLogin
     * getter reads prefs.isAutoLogin.
     */
    override fun setAutoLogin(enabled: Boolean) {
        prefs.setLoggedIn(enabled)
    }

    override fun isFirstRun(): Boolean {
        return prefs.isFirstRun()
    }

    override val isAlertsEnabled: Boolean
        get() = prefs.isAlertsEnabled()

    override val isCompleted: Boolean
        get() = prefs.isCompleted()

    /**
     * True while the current session key differs from the last stored key. storeSessionKey(true)
     * copies the current key across, making this false until a new key is saved.
     */
    override val isLoggedIn: Boolean
        get() = prefs.getSessionKey() != prefs.getLastSessionKey()

    /**
     * A false argument leaves the last stored key unchanged.
     */
    override fun storeSessionKey(store: Boolean) {
        if (store) prefs.setLastSessionKey(prefs.getSessionKey())
    }

    /**
     * Persists the session and its user fields, marks the user as logged in and sync as not
     * pending, rebuilds the monitoring entities, inserts them in one call, prunes notifications,
     * and finally stores the password and display settings.
     */
    override fun saveSession(s: SessionData, groups: List<GroupData>) {
        prefs.setSession(s)

        prefs.setSessionId(s.sessionId)
        prefs.setGisSessionId(s.gisSessionId ?: "")
        prefs.setResourceId(s.user.resourceId)
        prefs.setUserAccessLevel(s.user.userAccessLevel)
        prefs.setMobileApps(s.user.mobileApps)

        prefs.setMapZonesOld(s.user.property.mapZonesOld)
        prefs.setMapZones(s.user.property.mapZones)
        prefs.setZnsn(s.user.property.znsn)
        prefs.setZlg(s.user.property.zlg)
        prefs.setGprsDuration(s.user.property.gprsDuration)

        prefs.setSessionStartTime(s.sessionStartTime)

        prefs.setLoggedIn(true)
        prefs.setSyncPending(false)

        val monitoringEntities = mutableListOf<MonitoringEntity>()

        // Entities with the false flag come from the mobile unit list, except when that list is
        // null and the hosting list is not; then the hosting ids are used. In that case the
        // hosting ids appear twice, once with each flag.
        if (s.user.property.mobileMonitoringUnitIds == null && s.user.property.hostingMonitoringUnitIds != null) {
            monitoringEntities.addAll(
                MonitoringEntityMapper.unitEntities(
                    s.user.property.hostingMonitoringUnitIds,
                    false
                )
            )
        } else {
            monitoringEntities.addAll(
                MonitoringEntityMapper.unitEntities(
                    s.user.property.mobileMonitoringUnitIds,
                    false
                )
            )
        }
        // Hosting unit ids are always added with the true flag. When both unit lists are null, the
        // mapper receives null in both calls.
        monitoringEntities.addAll(
            MonitoringEntityMapper.unitEntities(
                s.user.property.hostingMonitoringUnitIds,
                true
            )
        )
        // Group entities come from the keys of the hosting and mobile group maps, resolved against
        // the groups argument. A missing map gives an empty key list.
        monitoringEntities.addAll(
            MonitoringEntityMapper.groupEntities(
                s.user.property.hostingMonitoringGroupIds?.keys?.toList() ?: listOf(),
                groups,
                true
            )
        )
        monitoringEntities.addAll(
            MonitoringEntityMapper.groupEntities(
                s.user.property.mobileMonitoringGroupIds?.keys?.toList() ?: listOf(),
                groups,
                false
            )
        )
        monitoringDao.insertEntities(monitoringEntities)

        // Prunes stored notifications for this user under the hash code of the client id, passing
        // an offset of 2000.
        notificationMessageDao.deleteOlder(
            userId = s.user.id,
            clientId = ClientInfo.clientId.hashCode(),
            offset = 2000
        )

        prefs.setCanChangePassword(s.user.canChangePassword)
        // The user's measure system is stored as the display mode that the displayMode getter
        // returns.
        prefs.setDisplayMode(s.user.measureSystem)
    }

    /**
     * Applies only the properties that are non-null; absent ones leave the previously stored
     * preference values untouched. Hosting units and groups are saved with the true flag, with the
     * same final-argument split used by setUnitGroups and updateUnitIds.
     */
    override fun updateUser(user: UserData) {
        val property: UserPropertyData = user.property
        property.hostingMonitoringUnitIds?.let {
            monitoringDao.saveEntities(MonitoringEntityMapper.unitEntities(it, true), true, true)
        }
        property.hostingMonitoringGroupIds?.let {
            monitoringDao.saveEntities(MonitoringEntityMapper.groupMapEntities(it, true), true, false)
        }
        property.mapSettings?.let { prefs.setMapSettings(it.toInt()) }
        // Only a value of 1 enables the setting; 0 or any other number disables it.
        property.geofenceInsteadAddress?.let { prefs.setGeofenceInsteadAddress(it.toInt() == 1) }
        property.showDirection?.let { prefs.setShowDirection(it) }
        property.moveDuration?.let { prefs.setMoveDuration(it.toLong()) }
        property.geoDataSource?.let { prefs.setGeoDataSource(it) }
        property.zlg?.let { prefs.setZlg(it) }
        property.znsn?.let { prefs.setZnsn(it) }
        property.mapZones?.let { prefs.setMapZones(it) }
        property.mapLayer?.let {
            val mapLayer = it.toInt()
            // Unknown layers fall back to the default one
            if (MapLayerValidator.isValid(mapLayer)) {
                prefs.setMapLayer(mapLayer)
            } else {
                prefs.setMapLayer(0)
            }
        }
    }

    override val serverVersion: String?
        get() = prefs.getServerVersion()

    override val createdAt: Long
        get() = prefs.getCreatedAt()

    /**
     * getTimeZoneOffset multiplies this same value by 1000 before using it as milliseconds.
     */
    override val serverTime: Long
        get() = prefs.getServerTime()

    override val userName: String
        get() = prefs.getUserName()

    override val dateTimeFormat: String?
        get() = prefs.getDateTimeFormat()

    override fun setDateTimeFormat(dateTimeFormat: String) {
        prefs.setDateTimeFormat(dateTimeFormat)
    }

    override val userCode: String?
        get() = prefs.getUserCode()

    override val accountId: Long?
        get() = prefs.getAccountId()

    override fun setSessionToken(token: String) {
        this.token = token
    }

    override val tokenValue: String
        get() = token

    /**
     * Besides storing the token, this switches route, locate, track, CGO, GPS and alerts on and
     * clears the saved camera position, so every new auth token resets these toggles.
     */
    override fun setAuthToken(token: String) {
        prefs.setAuthToken(token)
        setRoute(true)
        setLocate(true)
        setTrack(true)
        setCGO(true)
        setGps(true)
        setAlertsEnabled(true)
        setCameraPosition(null)
    }

    /**
     * The stored token is parsed as an integer (null counts as "0") and ORed with 2 when a phone
     * number other than "0" is stored. Token "5" with a number gives 5 or 2 = 7; token "4" without
     * one gives 4. A non-numeric token makes toInt throw NumberFormatException.
     */
    override val pageSize: Int
        get() {
            val token = prefs.getToken() ?: "0"
            val number = prefs.getPhoneNumber() ?: "0"
            return token.toInt() or if (number == "0") 0 else 2
        }

    override val isPushEnabled: Boolean
        get() = prefs.isPushEnabled()

    override val isNoShowPasswordMessage: Boolean
        get() = prefs.isNoShowPasswordMessage()

    override val isCustomMap: Boolean
        get() = BuildConfig.isCustomBuild

    override val isRouteVisible: Boolean
        get() = prefs.isRouteVisible()

    override val lastSyncTime: Long
        get() = prefs.getLastSyncTime()

    override val isLocked: Boolean
        get() = prefs.isLocked()

    override val isGeofencesVisible: Boolean
        get() = prefs.isGeofencesVisible()

    override val isTrackEnabled: Boolean
        get() = prefs.isTrackEnabled()

    override val timeFormat: Int
        get() = prefs.getTimeFormat()

    override val speedUnit: Int
        get() = prefs.getSpeedUnit()

    override fun setSpeedUnit(speedUnit: Int) {
        prefs.setSpeedUnit(speedUnit)
    }

    override val fontSize: Int
        get() = prefs.getFontSize()

    /**
     * Pairs the stored server time with a fixed-offset zone whose raw offset is the computed
     * offset in seconds times 1000.
     */
    override val snapshot: ServerTime
        get() = ServerTime(prefs.getServerTime(), getServerTimeZone())

    /**
     * The time argument, in milliseconds, only chooses which daylight-saving offset applies. The
     * returned ServerTime still carries the stored server time, not that argument.
     */
    override fun snapshotById(time: Long): ServerTime {
        return ServerTime(prefs.getServerTime(), getTimeZone(time))
    }

    /**
     * An offset of 10800 seconds becomes a rawOffset of 10800000 ms with the zone ID "10800". No
     * DST rule is attached, so the offset is fixed.
     */
    private fun getServerTimeZone(): SimpleTimeZone {
        val utcOffset = getTimeZoneOffset()
        return SimpleTimeZone(utcOffset * 1000, utcOffset.toString())
    }

    private fun getTimeZone(time: Long): SimpleTimeZone {
        val utcOffset = getTimeZoneOffset(time)
        return SimpleTimeZone(utcOffset * 1000, utcOffset.toString())
    }

    private fun getRawTimeZoneOffset(): Int {
        return prefs.getRawTimeZoneOffset()
    }

    /**
     * Decodes the stored raw offset in seconds, then adds daylight saving from up to two stored
     * windows or, when none is stored, from the zone rule. With no argument, the moment tested is
     * the stored server time times 1000.
     */
    private fun getTimeZoneOffset(time: Long? = null): Int {

        val rawTimeZoneOffset: Int = getRawTimeZoneOffset()
        // The offset is stored as a signed 16-bit value
        var utcOffset = rawTimeZoneOffset and 0xFFFF
        // Sign extension depends on bit 31 of the raw value, not on bit 15 of the kept half. Raw
        // 0x8000F1F0 keeps 0xF1F0 and becomes -3600; raw 0x00000E10 gives 3600.
        if (rawTimeZoneOffset and 0x80000000.toInt() != 0) {
            utcOffset = utcOffset or 0xFFFF0000.toInt()
        }

        // Window bounds are stored in seconds. A window is used only when both its start and its
        // end are present.
        val start1 = prefs.getDstStart1()
        val end1 = prefs.getDstEnd1()
        val start2 = prefs.getDstStart2()
        val end2 = prefs.getDstEnd2()

        if (start1 != null && end1 != null) {
            val calendarStart = Calendar.getInstance()
            val calendarEnd = Calendar.getInstance()
            val calendarLocal = Calendar.getInstance()
            calendarStart.timeInMillis = start1 * 1000
            calendarEnd.timeInMillis = end1 * 1000
            calendarLocal.timeInMillis = time ?: (prefs.getServerTime() * 1000)
            // The start and end take the year of the tested moment, so the window repeats every
            // year and both bounds are inclusive. A window whose end then falls earlier in the
            // year than its start matches no moment.
            calendarStart[Calendar.YEAR] = calendarLocal[Calendar.YEAR]
            calendarEnd[Calendar.YEAR] = calendarLocal[Calendar.YEAR]
            if (calendarStart.timeInMillis <= calendarLocal.timeInMillis && calendarLocal.timeInMillis <= calendarEnd.timeInMillis) {
                // Each matching window adds an hour, so a moment inside both windows gets 7200
                // seconds added.
                utcOffset += 3600
            }
        }
        if (start2 != null && end2 != null) {
            val calendarStart = Calendar.getInstance()
            val calendarEnd = Calendar.getInstance()
            val calendarLocal = Calendar.getInstance()
            calendarStart.timeInMillis = start2 * 1000
            calendarEnd.timeInMillis = end2 * 1000
            calendarLocal.timeInMillis = time ?: (prefs.getServerTime() * 1000)
            calendarStart[Calendar.YEAR] = calendarLocal[Calendar.YEAR]
            calendarEnd[Calendar.YEAR] = calendarLocal[Calendar.YEAR]
            if (calendarStart.timeInMillis <= calendarLocal.timeInMillis && calendarLocal.timeInMillis <= calendarEnd.timeInMillis) {
                utcOffset += 3600
            }
        }
        // The rule-based fallback runs only when all four window values are absent. A window with
        // just one bound stored blocks it without adding anything.
        if (start1 == null && end1 == null && start2 == null && end2 == null) {
            val timeZoneRule = zoneRule
            if (timeZoneRule and DstConstants.dstFlag == DstConstants.dstFlag) {
                // A null calendar is passed, so rule5 sets no dates and rule9 always uses day 22.
                // The SimpleTimeZone is used only to read dstSavings; its start and end rules are
                // never checked against the moment, so the savings are added whenever the flag bit
                // is set.
                val dstRule = createDstRule(null, utcOffset)
                val simpleTimeZone = SimpleTimeZone(utcOffset * 1000,
                    utcOffset.toString(),
                    dstRule.startMonth,
                    dstRule.startDay,
                    dstRule.startDayOfWeek,
                    dstRule.startTime,
                    dstRule.endMonth,
                    dstRule.endDay,
                    dstRule.endDayOfWeek,
                    dstRule.endTime,
                    dstRule.dstSavings)
                utcOffset += simpleTimeZone.dstSavings / 1000
            }
        }
        return utcOffset
    }

    override fun setGps(gps: Boolean) = prefs.setGpsEnabled(gps)

    override fun setTrack(track: Boolean) = prefs.setTrackMode(track)

    override fun setRoute(track: Boolean) = prefs.setRouteVisible(track)

    override fun setCGO(isCGO: Boolean) {
        prefs.setCGO(isCGO)
    }

    override fun setLocate(enabled: Boolean) {
        prefs.setLocate(enabled)
    }

    // Daylight saving rule selected by the zone rule bits
    fun createDstRule(calendarLocal: Calendar?, utcOffset: Int): DstRule {
        val dstRule = DstRule()

        // zoneRule is read from prefs again on each call. A number matching none of the constants
        // leaves the DstRule as constructed.
        val dstRuleNumber = zoneRule and DstConstants.ruleMask

        if (dstRuleNumber == DstConstants.rule1) {
            dstRule.setStartRuleWithTime(2, 2, 1, 7200000)
            dstRule.setEndRuleWithTime(10, 1, 1, 7200000)
        } else if (dstRuleNumber == DstConstants.rule2) {
            dstRule.setStartRule(2, -1, 1)
            dstRule.setEndRule(9, -1, 1)
        } else if (dstRuleNumber == DstConstants.rule3) {
            dstRule.setStartRuleWithTime(2, -1, 1, 3600000)
            dstRule.setEndRuleWithTime(9, -1, 1, 3600000)
        } else if (dstRuleNumber == DstConstants.rule4) {
            dstRule.setStartRule(2, 1, 6)
            dstRule.setEndRule(9, -1, 6)
        } else if (dstRuleNumber == DstConstants.rule5) {
            // Dates are set only when a calendar for 2011 or earlier is supplied;
            // getTimeZoneOffset passes null, so this branch never sets them there.
            if (calendarLocal != null && calendarLocal[Calendar.YEAR] <= 2011) {
                dstRule.setStartRuleWithTime(2, -1, 1, 7200000)
                dstRule.setEndRuleWithTime(9, -1, 1, 7200000)
            }
        } else if (dstRuleNumber == DstConstants.rule6) {
            dstRule.setStartRule(2, -1, 6)
            dstRule.setEndRule(9, -1, 6)
        } else if (dstRuleNumber == DstConstants.rule7) {
            dstRule.setStartRuleWithTime(3, 1, 1, 7200000)
            dstRule.setEndRuleWithTime(9, -1, 1, 7200000)
        } else if (dstRuleNumber == DstConstants.rule8) {
            dstRule.setStartRule(2, 2, 1)
            dstRule.setEndRule(10, 1, 1)
            dstRule.setWeekOffset(1)
            dstRule.setShift(dstRule.yearlyShift())
        } else if (dstRuleNumber == DstConstants.rule9) {
            // The day is 21 in a leap year and 22 otherwise, ending one day earlier, so a null or
            // non-Gregorian calendar gives a start on day 22 and an end on day 21.
            val date = 21 +
                    if (calendarLocal != null && calendarLocal is GregorianCalendar && calendarLocal.isLeapYear(
                            calendarLocal[Calendar.YEAR]
                        )
                    ) {
                        0
                    } else {
                        1
                    }
            dstRule.setStartRule(2, date, 0)
            dstRule.setEndRule(8, date - 1, 0)
            dstRule.setWeekOffset(1)
            dstRule.setShift(dstRule.yearlyShift())
        } else if (dstRuleNumber == DstConstants.rule10) {
            dstRule.setStartRule(8, 1, 1)
            dstRule.setEndRule(3, 1, 1)
        } else if (dstRuleNumber == DstConstants.rule11) {
            dstRule.setStartRule(8, -1, 1)
            dstRule.setEndRule(3, 1, 1)
        } else if (dstRuleNumber == DstConstants.rule12) {
            dstRule.setStartRule(7, 2, 1)
            dstRule.setEndRule(4, 2, 1)
        } else if (dstRuleNumber == DstConstants.rule13) {
            dstRule.setStartRule(9, 3, 1)
            dstRule.setEndRule(1, 3, 1)
        } else if (dstRuleNumber == DstConstants.rule14) {
            dstRule.setStartRule(9, 1, 1)
            dstRule.setEndRule(2, -1, 1)
        } else if (dstRuleNumber == DstConstants.rule15) {
            dstRule.setStartRule(9, 1, 1)
            dstRule.setEndRule(2, 2, 1)
        } else if (dstRuleNumber == DstConstants.rule16) {
            dstRule.setStartRule(9, 1, 1)
            dstRule.setEndRule(3, 1, 1)
        } else if (dstRuleNumber == DstConstants.rule17) {
            dstRule.setStartRule(10, 1, 1)
            dstRule.setEndRule(0, 3, 1)
        }

        // This runs after whichever rule branch was taken, so a matching offset replaces the week
        // offset 1 set by rule8 and rule9 with 2, and recomputes the shift.
        if (DstConstants.flagMask and utcOffset == DstConstants.flagValue) {
            dstRule.setWeekOffset(2)
            dstRule.setShift(dstRule.yearlyShift())
        }
        return dstRule
    }

    // Keys look like "<groupId>_<unitId>"
    private fun addUnitGroupEntry(
        key: String,
        unitGroup: MutableMap<Long, List<Long>>) {
        // Trailing empty pieces are dropped and only the first two pieces are read, so "12_34_56"
        // maps unit 34 into group 12.
        val entry = Regex("_").split(key, 0)
        val values: Array<String> = entry.dropLastWhile { it.isEmpty() }.toTypedArray()
        try {
            val groupId = values[0].toLong()
            val unitId = values[1].toLong()

            // The cast holds because every list this method stores is a mutable UnitIdList, and
            // the callers pass fresh maps. Adding the same key twice lists the unit twice.
            if (unitGroup.containsKey(groupId)) {
                (unitGroup[groupId]!! as MutableList<Long>).add(unitId)
            } else {
                unitGroup[groupId] = UnitIdList(unitId)
            }
        } catch (e: NumberFormatException) {
            // A non-numeric id skips just this entry and prints the stack trace.
            e.printStackTrace()
        }
    }

    /**
     * Only primitive elements containing an underscore are used. For ["3_7", 5, {}] the result is
     * {3: [7]}, because 5 reads as "5" and has no underscore.
     */
    private fun parseUnitGroupArray(unitGroup: MutableMap<Long, List<Long>>, array: JsonArray) {
        val size = array.size()
        for (i in 0 until size) {
            if (array[i].isJsonPrimitive) {
                val value = array[i].asString
                if (value.contains("_")) {
                    addUnitGroupEntry(array[i].asString, unitGroup)
                }
            }
        }
    }

    private fun parseUnitGroupObject(unitGroup: MutableMap<Long, List<Long>>, jsonObject: JsonObject) {
        // The mode defaults to 1 when "m" is missing or cannot be read as an int.
        val mode = if (jsonObject.has("m")) {
            try {
                jsonObject["m"].asInt
            } catch (e: Exception) {
                1
            }
        } else {
            1
        }
        if (jsonObject.has("e")) {
            jsonObject.getAsJsonObject("e").entrySet()
                .forEach {
                    // Entries whose value equals mode + 1 are skipped. With m = 1, an entry with
                    // value 2 is left out, while values 1 and 3 are kept.
                    if (it.value.asInt != mode + 1)
                        addUnitGroupEntry(it.key, unitGroup)
                }
        }
    }

    /**
     * Both stored JSON strings are parsed on every read, and a new map is returned each time;
     * malformed stored JSON makes Gson's parseString throw. If the cache is not an array, the
     * result is empty even when the map JSON has entries.
     */
    override val unitGroupMap: HashMap<Long, List<Long>>
        get() {
            val data = JsonParser.parseString(prefs.getUnitGroupCache() ?: "[]")
            val jsonObject = JsonParser.parseString(prefs.getUnitGroupMapJson() ?: "{}")
            val unitGroup = HashMap<Long, List<Long>>()
            if (data.isJsonArray && jsonObject.isJsonObject) {
                parseUnitGroupObject(unitGroup, jsonObject.asJsonObject)
                // The array fallback runs only when the object produced nothing and has no keys at
                // all. {"m": 2} has one key, so it yields an empty map without consulting the
                // array.
                if (unitGroup.isEmpty() && jsonObject.asJsonObject.entrySet().size == 0) {
                    parseUnitGroupArray(unitGroup, data.asJsonArray)
                }
            }
            return unitGroup
        }

    /**
     * The mode is ignored and entries with value 1 are dropped. For "e": {"4_9": 1, "4_10": 2,
     * "5_1": 3}, this returns {4: [10], 5: [1]}.
     */
    override val groupUnitMap: HashMap<Long, List<Long>>
        get() {
            val jsonObject = JsonParser.parseString(prefs.getUnitGroupMapJson() ?: "{}")
            val unitGroup = HashMap<Long, List<Long>>()
            if (jsonObject.isJsonObject) {
                val json = jsonObject.asJsonObject
                if (json.has("e")) {
                    json.getAsJsonObject("e").entrySet()
                        .forEach {
                            if (it.value.asInt != 1) addUnitGroupEntry(it.key, unitGroup)
                        }
                }
            }
            return unitGroup
        }

    /**
     * Entries with value 2 are dropped. The same example gives {4: [9], 5: [1]}, which matches
     * unitGroupMap when the mode is 1.
     */
    override val unitGroupCache: HashMap<Long, List<Long>>
        get() {
            val jsonObject = JsonParser.parseString(prefs.getUnitGroupMapJson() ?: "{}")
            val unitGroup = HashMap<Long, List<Long>>()
            if (jsonObject.isJsonObject) {
                val json = jsonObject.asJsonObject
                if (json.has("e")) {
                    json.getAsJsonObject("e")
                        .entrySet()
                        .forEach {
                            if (it.value.asInt != 2) addUnitGroupEntry(it.key, unitGroup)
                        }
                }
            }
            return unitGroup
        }

    override val unitGroupMapJson: String
        get() = prefs.getUnitGroupMapJson() ?: "{}"

    /**
     * Uses the same default of 1 and the same handling of a missing or unreadable "m" as
     * parseUnitGroupObject.
     */
    override val unitGroupMode: Int
        get() {
            val jsonObject = JsonParser.parseString(prefs.getUnitGroupMapJson() ?: "{}")
            var mode = 1
            if (jsonObject.isJsonObject) {
                val json = jsonObject.asJsonObject
                if (json.has("m")) {
                    try {
                        mode = json["m"].asInt
                    } catch (e: Exception) {
                    }
                }
            }
            return mode
        }

    override fun setDetectCacheUsage(isDetect: Boolean) {
        detectCacheUsage = isDetect
    }

    override val isDetectCacheUsage: Boolean
        get() = detectCacheUsage

    override fun setDebugMode(enabled: Boolean) {
        // Whenever isCrashReportingEnabled is true, false is stored whatever argument was passed.
        if (isCrashReportingEnabled) {
            prefs.setDebugMode(false)
        } else {
            prefs.setDebugMode(enabled)
        }
    }

    override val selectedUnit: UnitData?
        get() = currentUnit

    override fun setSelectedUnit(unit: UnitData?) {
        currentUnit = unit
    }

    override fun setUnitColors(colors: Map<Long, Int>) {
        prefs.setUnitColors(colors)
    }

    override fun getUnitColor(unitId: Long): Int {
        return prefs.getUnitColor(unitId)
    }

    /**
     * The start and end times are always stored. The from and to times are replaced only when both
     * are non-null; otherwise their previous values stay.
     */
    override fun setReportPeriod(startTime: Long, endTime: Long, start: Long?, end: Long?) {
        prefs.setReportFrom(startTime)
        prefs.setReportTo(endTime)
        if (start != null && end != null) {
            prefs.setReportFromTime(start)
            prefs.setReportToTime(end)
        }
    }

    override fun setReportTemplates(reportTemplates: List<ReportTemplateData>) {
        this.reportTemplates = reportTemplates
    }

    override val isMuted: Boolean
        get() = prefs.isMuted()

    override fun setMuted(isMuted: Boolean) {
        prefs.setMuted(isMuted)
    }

    override val isVibrationOn: Boolean
        get() = prefs.isVibrationOn()

    override val isSyncPending: Boolean
        get() = prefs.isSyncPending()

    /**
     * Uses setSyncPending's default argument, whereas saveSession passes false explicitly.
     */
    override fun resetSyncPending() {
        prefs.setSyncPending()
    }

    override fun setSessionStartTime(time: Long) {
        prefs.setSessionStartTime(time)
    }

    override fun setAlertsEnabled(enabled: Boolean) {
        prefs.setAlertsEnabled(enabled)
    }

    override fun setGeofenceInsteadAddress(enabled: Boolean) {
        prefs.setGeofenceInsteadAddress(enabled)
    }

    override fun setMapZones(param: String) {
        prefs.setMapZones(param)
    }

    override fun setMapLayer(mapLayer: Int) {
        prefs.setMapLayer(mapLayer)
    }

    override val resourceId: Long
        get() = prefs.getResourceId()

    /**
     * Returns an empty map when no resource map is stored.
     */
    override val resourceMap: Map<Long, Long>
        get() = prefs.getResourceMap() ?: emptyMap()

    override fun setResourceMap(map: Map<Long, Long>) {
        prefs.setResourceMap(map)
    }

    override val cameraPosition: MapCameraPositionData?
        get() = prefs.getCameraPosition()

    override fun setCameraPosition(data: MapCameraPositionData?) {
        prefs.setCameraPosition(data)
    }

    override val isDarkThemeEnabled: Boolean
        get() = prefs.isDarkThemeEnabled()

    override val isNightTextColor: Boolean
        get() = prefs.isNightTextColor()

    override val isMapRotation: Boolean
        get() = prefs.isMapRotation()

    override val isTraffic: Boolean
        get() = prefs.isTraffic()

    override val isEditMode: Boolean
        get() = prefs.isEditMode()

    // Versions below 2204 (or build versions up to 1.381) qualify
    override val isHistoryEnabled: Boolean
        get() {
            // Unversioned builds always return false. Otherwise the whole part after the first
            // underscore is read as one number, the same part getVersionYearMonth splits into year
            // and month; "x_2203" gives true and "x_2204" gives false.
            if (!BuildConfig.isVersioned) {
                return false
            }
            val oldVersion = BuildConfig.versionName
            val newVersion = BuildConfig.buildVersion
            var versionCode = 0
            if (oldVersion.contains("_")) {
                val parts = oldVersion.split("_").toTypedArray()
                if (parts.size > 1) {
                    try {
                        versionCode = parts[1].toInt()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            // With no usable underscore number, buildVersion is read as a decimal. "1.4" exceeds
            // 1.381 and gives false, "1.38" leaves the code at 0 and gives true, and so does an
            // empty or unparseable buildVersion.
            if (versionCode == 0) {
                var versionName = 0.0
                if (newVersion.isNotEmpty()) {
                    try {
                        versionName = newVersion.toDouble()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                if (versionName > 1.381) {
                    versionCode = 2204
                }
            }
            // A negative parsed code, as in "x_-5", falls outside the range and gives false.
            return versionCode in 0..2203
        }

    override val isMarkerListVisible: Boolean
        get() = prefs.isMarkerListVisible()

    override val isCameraChecked: Boolean
        get() = prefs.isCameraChecked()

    // Versions below 2304 (or build versions up to 1.48) qualify
    override val isCrashReportingEnabled: Boolean
        get() {
            // Follows the same parsing steps as isHistoryEnabled with different limits. "x_2303"
            // and buildVersion "1.45" give true, while "x_2304" and "1.5" give false. setDebugMode
            // reads this flag to decide whether debug mode may be switched on.
            if (!BuildConfig.isVersioned) return false
            val oldVersion = BuildConfig.versionName
            val newVersion = BuildConfig.buildVersion
            var versionCode = 0
            if (oldVersion.contains("_")) {
                val parts = oldVersion.split("_").toTypedArray()
                if (parts.size > 1) {
                    try {
                        versionCode = parts[1].toInt()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            if (versionCode == 0) {
                var versionName = 0.0
                if (newVersion.isNotEmpty()) {
                    try {
                        versionName = newVersion.toDouble()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                if (versionName > 1.48) {
                    versionCode = 2304
                }
            }
            return versionCode in 0..2303
        }

    /**
     * A mutable ArrayList seeded with one id, which is why addUnitGroupEntry can later cast a
     * stored list and append to it.
     */
    class UnitIdList(id: Long) : ArrayList<Long>() {
        init {
            add(id)
        }
    }
}
