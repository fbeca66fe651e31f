/*
 * Stored user settings. Login state and the default group are read-only properties. Getters and
 * setters cover the session token, language, theme, selected and tracked units, times, time zone,
 * notifications, map rotation, unit order and unit icons. Icons are written as a list of
 * UnitIconData and read back one at a time by icon path.
 */
package app.service

import com.jalberix.bravaro.data.model.UnitIconData
import com.jalberix.bravaro.domain.entities.UnitIconsModel

/**
 * User settings manager.
 */
interface UserSettings {
    /**
     * User is logged in.
     */
    val isLoggedIn: Boolean

    /**
     * Default group id.
     */
    val defaultGroupId: Long

    fun getSessionToken(): String

    fun getLanguage(): String

    /**
     * Nullable, while setThemeMode takes a non-null Int.
     */
    fun getThemeMode(): Int?

    fun getSelectedUnitId(): Long?

    fun getUnitSortIndex(unitId: Long): Int

    fun getLastUpdateTime(): Long

    /**
     * Nullable getter; setTrackedUnitId takes a non-null Long.
     */
    fun getTrackedUnitId(): Long?

    fun getLastSeenTime(): Long

    fun getTimeZone(): String

    fun isDarkTheme(): Boolean

    fun isCompactMode(): Boolean

    fun isNotificationsEnabled(): Boolean

    fun isSoundEnabled(): Boolean

    fun isTriggerNotificationsEnabled(): Boolean

    /**
     * How many times the rate prompt was put off ("later").
     */
    fun getLaterCount(): Int

    fun getUserName(): String

    /**
     * Takes a Long group id, the same type as the defaultGroupId property.
     */
    fun setSelectedGroupId(groupId: Long)

    fun setLastUpdateTime(time: Long)

    fun setTimeZone(timeZoneId: String)

    fun setNotificationsEnabled(enabled: Boolean)

    fun setLastSeenTime(time: Long)

    fun setLanguage(language: String)

    fun setSelectedUnitId(unitId: Long)

    fun setDarkTheme(isDark: Boolean)

    fun setCompactMode(isCompact: Boolean)

    fun setTrackedUnitId(unitId: Long)

    fun setThemeMode(mode: Int)

    fun clearCache()

    fun setDefaultGroupId(groupId: Long)

    fun isMapRotationEnabled(): Boolean

    fun setMapRotationEnabled(enabled: Boolean)

    /**
     * Takes a unit id and returns a non-null Int, like getUnitSortIndex.
     */
    fun getUnitOrder(unitId: Long): Int

    /**
     * Always returns a non-null UnitIconsModel for the given path string.
     */
    fun findUnitIcon(iconPath: String): UnitIconsModel

    fun setUnitIcons(icons: List<UnitIconData>)
}
