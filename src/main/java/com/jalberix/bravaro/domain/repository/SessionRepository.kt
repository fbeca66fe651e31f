/*
 * Declares the per-login session state: authentication and tokens, the current user, the
 * monitoring selection and mode, UI flags such as tooltips, promos and selected tabs, expiration
 * alert data, measure systems and geofence visibility. Members mix read-only values, mutable
 * properties and getter/setter pairs over the same flags. UpdateContentVisibility writes
 * monitoringMode here and, for units, the new id list through updateMonitoringIds, reading userId
 * and sid for its batch call.
 */
package com.jalberix.bravaro.domain.repository

import com.jalberix.bravaro.domain.entities.AppUnit
import com.jalberix.bravaro.domain.entities.AppUser
import com.jalberix.bravaro.domain.entities.InfoSectionItem
import com.jalberix.bravaro.domain.entities.ServerTime
import com.jalberix.bravaro.domain.entities.menu.NavigationMenuItem
import com.jalberix.bravaro.domain.entities.video.UnitStreamsSettings

interface SessionRepository {
    fun login(token: String)
    fun loginWithHash(hash: String)
    /**
     * With isNeedToRemoveToken left at its default of false, a call with only sid keeps that
     * option off.
     */
    fun logout(sid: String, isNeedToRemoveToken: Boolean = false)
    fun checkSession(sid: String)
    /**
     * Sent together with userId to the batch unit update in UpdateContentVisibility.
     */
    val sid: String
    var token: String
    val user: AppUser
    val userId: Long
    val userMoveDuration: Long
    /**
     * The unit path of UpdateContentVisibility calls this list overload after the batch update. It
     * passes the hosting flag derived from mode 1.
     */
    fun updateMonitoringIds(units: List<Long>, isHosting: Boolean)
    /**
     * This overload takes a map from Long keys to Long lists. The group path of
     * UpdateContentVisibility calls neither overload.
     */
    fun updateMonitoringIds(groups: Map<Long, List<Long>>, isHosting: Boolean)
    fun getMonitoringGroupsIds(isHosting: Boolean): List<Long>
    fun getMonitoringUnitIds(isHosting: Boolean, isUnitsTab: Boolean): List<Long>
    /**
     * Both paths of UpdateContentVisibility assign the raw mode they received, where 1 means
     * hosting.
     */
    var monitoringMode: Int
    fun setIsUnitsMonitoringMode(isUnits: Boolean)
    fun isUnitsMonitoringMode(): Boolean
    fun isHostingMonitoringMode(): Boolean
    fun isNewUnitsAvailable(): Boolean
    fun addNewUnits()
    fun clearNewUnits()
    fun setServerTime(serverTime: Long)
    val serverTimeWithZone: ServerTime
    var navigationMenuItems: List<NavigationMenuItem>
    fun setIsNeedToShowInfoTooltip(value: Boolean)
    fun isNeedToShowInfoTooltip(): Boolean
    fun setIsNeedToShowIconTooltip(value: Boolean)
    fun isNeedToShowIconTooltip(): Boolean
    fun getGPRSDuration(): Long?
    fun setIsAlreadyLoggingExpiration(value: Boolean)
    fun isAlreadyLoggingExpiration(): Boolean
    fun getDateOfLocalExpiration(): Long?
    fun getDateOfExpirationAlert(): Pair<Long, String>
    var dateOfLastLocalExpirationAlert: Long
    var infoSectionItems: List<InfoSectionItem>
    var addUnitsIfMonitoringListIsEmpty: Boolean
    fun isSamePushTokens(): Boolean
    val videoToken: String
    var checkedNotificationNameForFiltering: String
    fun changeToken(sid: String)
    fun getMeasureSystem(): Int
    fun getCurrentResourceMeasureSystem(): Int
    fun getResourceMeasureSystem(resourceId: Long): Int
    fun getResourceId(): Long
    var unitInfoTab: Pair<Int, Int>
    fun getShownGeoFences(): HashMap<Long, List<Long>>
    fun getShownGeoFencesInGroups(): HashMap<Long, List<Long>>
    /**
     * resId is nullable, and isOnGroup and isRemoved default to false.
     */
    fun changeGeoFencesVisibility(resId: Long?, zoneIds: List<Long>, visible: Boolean, isOnGroup: Boolean = false, isRemoved: Boolean = false)
    fun setGeoFencesTab(isGroup: Boolean)
    fun getGeoFencesTab(): Int
    fun isSameMobileAppProperties(currentAppName: String, currentAppId: String, currentDevice: String): Boolean
    var logEnablingOfDriverNamesOnMap: Boolean
    fun canChangePassword(): Boolean
    fun createLocatorUrl(time: Long, unitsIds: LongArray): String
    fun getVideoUnitForMap(): AppUnit
    fun getUnitStreamsSettings(unitId: Long): UnitStreamsSettings
    fun saveUnitStreamsSettings(unitId: Long, settings: UnitStreamsSettings)
    fun isPromoForIconsRequired(): Boolean
    fun hidePromoForIcons()
    fun isPromoForMonitoringListSwipeRequired(): Boolean
    fun hidePromoForMonitoringListSwipe()
    fun setNotificationTab(notificationTab: Int)
    fun getNotificationTab(): Int
}
