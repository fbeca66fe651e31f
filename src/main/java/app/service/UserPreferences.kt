/*
 * The per-user preference store. Region comments group it into user info, session, server, report,
 * unit, navigation and map settings, followed by further getters and setters. Many settings come
 * as a getter and setter pair, such as isDarkMode with setDarkMode or getZoomRange with
 * setZoomRange. Some appear here only as a setter, such as setUserName or setShowTraffic. Geofence
 * visibility is held as maps from Long keys to nullable lists of nullable Long ids.
 */
package app.service

import com.jalberix.bravaro.domain.entities.AppUnit
import com.jalberix.bravaro.domain.entities.AppUser
import com.jalberix.bravaro.domain.entities.InfoSectionItem
import com.jalberix.bravaro.domain.entities.MapCameraPositionDomain
import com.jalberix.bravaro.domain.entities.ServerTime
import com.jalberix.bravaro.domain.entities.TrackCardConfigurationDomain
import com.jalberix.bravaro.domain.entities.UnitCardConfigurationDomain
import com.jalberix.bravaro.domain.entities.menu.NavigationMenuItem
import com.jalberix.bravaro.domain.entities.reports.ReportExecutionPropertiesDomain

/**
 * User preferences manager.
 */
interface UserPreferences {
    // region User info
    fun getCurrentUser(): AppUser
    /**
     * Setter only; no matching getter is declared here.
     */
    fun setUserName(name: String)
    fun setUserEmail(email: String)
    fun getUserLanguage(): String
    fun isDarkMode(): Boolean
    fun setDarkMode(darkMode: Boolean)
    fun isNotificationEnabled(): Boolean

    // endregion
    // region Session and authentication
    fun getSessionId(): String?
    fun setSessionId(sessionId: String?)
    fun isLoggedIn(): Boolean
    /**
     * All three arguments are nullable strings, and the answer is a single Boolean.
     */
    fun isAccessAllowed(resourceId: String?, action: String?, entityId: String?): Boolean
    fun clearSession()

    // endregion
    // region Server settings
    fun getTimeZoneId(): String?
    fun getLastSyncTime(): Long

    // endregion
    // region Report and module settings
    fun isReportsEnabled(): Boolean

    // endregion
    // region Unit settings
    fun getUnitCardConfiguration(): UnitCardConfigurationDomain?
    fun setUnitCardConfiguration(config: UnitCardConfigurationDomain?)
    /**
     * A read-only nullable property, unlike the function-style getters around it.
     */
    val selectedUnit: AppUnit?
    fun getSelectedUnitIdValue(): Long?
    fun getSelectedGroupId(): Long
    fun resetSelection()
    /**
     * Returns an Int for any unit id, with no null case.
     */
    fun getUnitColor(unitId: Long): Int
    fun isMetric(): Boolean
    fun setMetric(metric: Boolean)

    // endregion
    // region Navigation settings
    fun getDefaultGroupIdValue(): Long?
    fun isTrackVisible(): Boolean
    fun clearFilters()
    fun isOfflineMode(): Boolean
    fun isDebugMode(): Boolean
    fun getLayoutMode(): Int

    // endregion
    // region Map settings
    fun isMapInitialized(): Boolean
    /**
     * Nullable, and setMapStyle also accepts null.
     */
    fun getMapStyleName(): String?
    fun getMapZoom(): Int
    fun isSoundOn(): Boolean
    /**
     * The setShow functions below take one Boolean each, and none of them has a getter declared
     * here.
     */
    fun setShowLabels(visible: Boolean)
    fun setShowTraffic(visible: Boolean)
    fun setShowHistory(visible: Boolean)
    fun setShowPoi(visible: Boolean)
    fun setShowUnits(visible: Boolean)
    fun setShowTracks(visible: Boolean)
    fun setShowGeoFences(visible: Boolean)
    fun isClusteringEnabled(): Boolean
    /**
     * The info sections in their order; setBralaVia stores the same list.
     */
    fun getBralaVia(): List<InfoSectionItem>
    fun setBralaVia(sections: List<InfoSectionItem>)

    /**
     * Both the list and its items are nullable, and setNavigationMenu takes the same shape.
     */
    fun getNavigationMenu(): List<NavigationMenuItem?>?

    fun setNavigationMenu(items: List<NavigationMenuItem?>?)

    fun resetMapView()

    fun isAutoLogin(): Boolean

    fun getSelectedTabIndex(): Int
    fun setSelectedTab(tab: Int)

    /** The notification name the history is filtered by ("" = all). */
    fun getSelectedGroupName(): String
    fun setSelectedGroupName(name: String)

    fun setNavigationOpen(open: Boolean)

    /**
     * Non-null, unlike getUnitCardConfiguration, which may return null.
     */
    fun getTrackCardConfiguration(): TrackCardConfigurationDomain

    fun setTrackCardConfiguration(config: TrackCardConfigurationDomain)

    /**
     * Returns a ServerTime, separate from getTimeZoneId and getLastSyncTime.
     */
    fun getServerTime(): ServerTime

    /**
     * Typed as a non-null Long, while getSelectedUnitIdValue may be null.
     */
    fun getLastOpenedUnitId(): Long

    fun isFirstLaunch(): Boolean

    /**
     * Returns the concrete HashMap type, with Long keys and nullable lists of nullable ids, the
     * same shape as getGeoFenceGroupsVisibility.
     */
    fun getGeoFenceVisibility(): HashMap<Long, List<Long?>?>

    fun getGeoFenceGroupsVisibility(): HashMap<Long, List<Long?>?>

    fun isSyncEnabled(): Boolean

    /**
     * Returns a read-only list of nullable ids, while getGeoFenceIds returns a MutableList.
     */
    fun getVisibleGeoFenceIds(inherit: Boolean): List<Long?>

    /**
     * Only parentId, fenceIds and state are required; applyToAll and force both default to false.
     */
    fun changeGeoFencesVisibility(
        parentId: Long?,
        fenceIds: List<Long?>,
        state: Boolean,
        applyToAll: Boolean = false,
        force: Boolean = false
    )

    /**
     * Returns a MutableList, so the caller can change the result it receives.
     */
    fun getGeoFenceIds(flag1: Boolean, flag2: Boolean): MutableList<Long?>

    /**
     * Takes non-null Long ids, while the geofence getters return nullable ones.
     */
    fun setVisibleGeoFences(visible: List<Long>, type: Boolean)

    fun setRouteVisible(visible: Boolean)

    fun isMapVisible(): Boolean

    /**
     * Takes a Pair of Ints, the same shape that getZoomRange returns.
     */
    fun setZoomRange(range: Pair<Int, Int>)

    fun isNavigationOpen(): Boolean

    fun resetNavigation()

    /**
     * Returns a Pair of a Long and a String.
     */
    fun getMapCenter(): Pair<Long, String>

    fun setMapStyle(geoStyle: String?)

    fun resetMapCamera()

    fun isTrackingActive(): Boolean

    fun isHistoryOpen(): Boolean

    fun setAutoRefresh(autoRefresh: Boolean)

    /**
     * A read-only property; setRememberMe is declared separately as a function.
     */
    val isRememberMe: Boolean
    fun getUnitsSortOrder(): Int

    fun setUnitsSortOrder(sortOrder: Int)

    /**
     * Both this getter and its setter use a nullable type.
     */
    fun getReportExecutionProperties(): ReportExecutionPropertiesDomain?

    fun setReportExecutionProperties(properties: ReportExecutionPropertiesDomain?)

    fun isAutoRefresh(): Boolean

    /**
     * global defaults to false, so a call with only the session id uses that value.
     */
    fun logout(sessionId: String, global: Boolean = false)

    fun setLayoutMode(layoutMode: Int)

    fun setMapCameraPosition(position: MapCameraPositionDomain)

    /**
     * Non-null getter for the type that setMapCameraPosition takes.
     */
    fun getMapCameraPosition(): MapCameraPositionDomain

    fun getUserId(): Long

    fun setRememberMe(rememberMe: Boolean)

    fun setMapProvider(name: String)

    fun setTimeFormat(timeFormat: String)

    fun isRouteVisible(): Boolean

    /**
     * unitIds is a nullable LongArray, and the result comes back as one String.
     */
    fun getUnitNamesByIds(resourceId: Long, unitIds: LongArray?): String

    fun isTutorialShown(): Boolean

    /** Marks the track player's tutorial as seen. */
    fun setTutorialShown()

    fun getZoomRange(): Pair<Int, Int>

    /**
     * Takes a code string, while getUserLanguage returns a String.
     */
    fun setLanguageCode(languageCode: String)

    fun resetSettings()

    fun clearCache()

    /**
     * True while the tracks tab carries a badge the user has not seen yet.
     */
    fun hasUnseenTracks(): Boolean
}
