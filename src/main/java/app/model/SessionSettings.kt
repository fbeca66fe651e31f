package app.model

import com.jalberix.bravaro.data.model.DriverData
import com.jalberix.bravaro.data.model.GroupData
import com.jalberix.bravaro.data.model.MapCameraPositionData
import com.jalberix.bravaro.data.model.MonitoringMode
import com.jalberix.bravaro.data.model.ProfileTypeLibraryItemData
import com.jalberix.bravaro.data.model.SessionData
import com.jalberix.bravaro.data.model.UserData
import com.jalberix.bravaro.data.model.item.MobileAppData
import com.jalberix.bravaro.data.model.item.UnitData
import com.jalberix.bravaro.data.repository.UnitStreamsSettingsData
import com.jalberix.bravaro.data.repository.map.MapProviderData
import com.jalberix.bravaro.data.repository.reports.ReportTemplateData

import app.time.ServerTime2
import app.objects.ObjectType

/**
 * Session state and user preferences; nullable getters can return null.
 */
interface SessionSettings {
    fun getMonitoringMode(): MonitoringMode?
    fun setMapType(value: Int)
    fun getMapType(): Int
    fun setSoundEnabled(value: Boolean)
    fun setTags(value: List<String>)
    fun setMobileApp(value: MobileAppData)
    fun setGpsEnabled(value: Boolean)
    fun getFontSize(): Int
    fun setUnitStreamsSettings(unitId: Long, value: UnitStreamsSettingsData)
    fun isSoundEnabled(): Boolean
    fun updateMobileApp(value: MobileAppData)
    fun getDrivers(): List<DriverData>?
    fun setTrackingEnabled(value: Boolean)
    fun isLoggedIn(): Boolean
    fun isTrackingEnabled(): Boolean
    /**
     * append selects adding to the stored unit ids instead of replacing them.
     */
    fun updateUnitIds(unitIds: List<Long>, append: Boolean)
    fun getTimeFormat(): Int
    fun isNotificationsEnabled(): Boolean
    fun getUserId(): Long
    fun getSessionKey(): String?
    fun setReportTemplates(value: List<ReportTemplateData>)
    fun getDefaultTab(): Int
    fun isPushEnabled(): Boolean
    fun isLocationEnabled(): Boolean
    fun getSelectedUnit(): UnitData?
    fun isAutoLoginEnabled(): Boolean
    fun getReportTemplates(): List<ReportTemplateData>?
    fun setUnitColors(value: Map<Long, Int>)
    fun isHistoryEnabled(): Boolean
    /**
     * Stores the session together with its groups in one call.
     */
    fun saveSession(session: SessionData, groups: List<GroupData>)
    fun isRouteVisible(): Boolean
    fun isOfflineMode(): Boolean
    fun getGroupUnitMap(): HashMap<Long, List<Long>>?
    fun isAlertsEnabled(): Boolean
    fun setDeviceId(value: String?)
    /**
     * from and to are optional, unlike start and end.
     */
    fun setReportPeriod(start: Long, end: Long, from: Long?, to: Long?)
    fun getLatitude(): Double?
    fun getPassword(): String?
    fun setMonitoringMode(value: MonitoringMode)
    fun setLastUnitId(value: Long?)
    fun getProfileTypes(): List<ProfileTypeLibraryItemData>?
    fun setFontSize(fontSize: Int)
    fun setSessionToken(value: String?)
    fun setLastGroupId(value: Long?)
    fun setNotificationsEnabled(value: Boolean)
    fun setEmail(value: String?)
    fun isPoiVisible(): Boolean
    fun getAccountName(): String?
    fun getLastUnitId(): Long?
    fun setPushEnabled(value: Boolean)
    fun isShowTraffic(): Boolean
    fun setSpeedUnit(value: Int)
    fun setUser(value: UserData)
    fun isDarkThemeEnabled(): Boolean
    fun isVibrationEnabled(): Boolean
    fun getAccessLevel(): Int?
    fun getMobileApps(): List<MobileAppData>?
    fun isSessionValid(): Boolean
    fun getLongitude(): Double?
    fun setProfileTypes(value: List<ProfileTypeLibraryItemData>)
    fun getServerVersion(): String?
    fun getUnitColor(unitId: Long): Int
    fun isShowSpeedometer(): Boolean
    fun setLocationEnabled(value: Boolean)
    fun getUnitGroupMap(): HashMap<Long, List<Long>>?
    fun isAutoRefreshEnabled(): Boolean
    fun getAccountId(): Long
    /**
     * The flag chooses which permission map is returned.
     */
    fun getPermissionMap(flag: Boolean): Map<ObjectType, Set<Long>>?
    fun getHistoryLimitMs(): Long
    /**
     * The stream type may be null, so settings keyed by unit alone are allowed.
     */
    fun getStreamSettings(unitId: Long, streamType: String?): UnitStreamsSettingsData?
    fun getLastGroupId(): Long?
    fun getUserName(): String?
    fun isGeofencesVisible(): Boolean
    fun getEmail(): String?
    fun getLastLoginTime(): Long
    fun getLocale(): String?
    fun isCompactMode(): Boolean
    fun getSelectedGroupId(): Long?
    fun isReady(): Boolean
    fun setDrivers(value: List<DriverData>)
    /**
     * resetAll and resetSettings are separate operations here.
     */
    fun resetAll()
    fun setAutoLoginEnabled(value: Boolean)
    fun setHistoryLimitMs(value: Long)
    fun getToken(): String?
    fun getTimeZone(): String?
    fun getSnapshot(): ServerTime2?
    fun isDriverListVisible(): Boolean
    fun setHistoryEnabled(value: Boolean)
    fun isMapLocked(): Boolean
    fun getParentGroupId(): Long?
    fun getAppVersion(): String?
    fun getVisibleUnitIds(visible: Boolean): List<Long>
    /**
     * append chooses merging into or replacing the stored unit groups.
     */
    fun setUnitGroups(value: Map<Long, List<Long>>, append: Boolean)
    fun getAllManualLayers(): HashMap<Long, List<Long>>?
    fun setNotificationSound(value: String?)
    fun getUiScale(): Int
    fun getMapCamera(): MapCameraPositionData?
    fun getSpeedUnit(): Int
    fun getPageSize(): Int
    /**
     * Both flags narrow or widen the returned unit id list independently.
     */
    fun getFilteredUnitIds(visibleOnly: Boolean, includeShared: Boolean): List<Long>
    fun getLastSyncTime(): Long
    fun getMapProviders(): List<MapProviderData>?
    fun getSelectedUnitIds(): List<Long>?
    fun getLastEventTimes(): Map<Long, Long>?
    fun getNameLookup(): Pair<Long, String>?
    fun isSetupCompleted(): Boolean
    /**
     * Stores settings per unit and stream type, pairing with getStreamSettings.
     */
    fun setStreamSettings(unitId: Long, streamType: String?, value: UnitStreamsSettingsData)
    fun getSnapshotById(unitId: Long): ServerTime2?
    fun setLastLoginTime(value: Long)
    fun setRouteVisible(value: Boolean)
    fun setSelectedUnit(value: UnitData?)
    fun isFirstLaunch(): Boolean
    fun getSelectedUserId(): Long?
    fun setOfflineMode(value: Boolean)
    fun resetSettings()
    fun setMapCamera(value: MapCameraPositionData)
    fun getCreatedAt(): Long
    fun getNotificationSound(): String?
    fun setAlertsEnabled(value: Boolean)
    fun setLastEventTimes(value: Map<Long, Long>)
    fun setMapProviders(value: List<MapProviderData>)
    fun getUnitStreamsSettings(unitId: Long): UnitStreamsSettingsData?
    fun setPoiVisible(value: Boolean)
    fun setShowTraffic(value: Boolean)
    fun isCrashReportingEnabled(): Boolean
    fun getRefreshPeriod(): Int
    fun getTags(): List<String>?
    fun isMapRotationEnabled(): Boolean
    fun isTagsEnabled(): Boolean
    fun getVideoStreamType(): Int
}
