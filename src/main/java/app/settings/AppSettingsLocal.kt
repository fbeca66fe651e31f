/*
 * Declares the storage contract for local settings: session and account values, app-wide flags and
 * times, and per-unit values addressed by a unit id together with a string key. It holds no logic.
 * AppSettingsDelegate maps UserSettings onto these members, so changing a name or type here must
 * be matched there. Members typed as nullable, such as lastOpenedUnitId, lastUnitId and the load
 * methods that return configuration data, can yield null, which callers must handle.
 */
package app.settings

import com.jalberix.bravaro.data.model.InfoSectionItemData
import com.jalberix.bravaro.data.model.NavigationMenuItemData
import com.jalberix.bravaro.data.model.ReportExecutionPropertiesData
import com.jalberix.bravaro.data.model.TrackCardConfigurationData
import com.jalberix.bravaro.data.model.UnitCardConfigurationData
import com.jalberix.bravaro.data.model.UnitIconData

interface AppSettingsLocal {
    /**
     * Written by the delegate's timeZone setter and read back as its sessionToken.
     */
    var accessToken: String
    val userId: Long
    var accountId: Long

    val isLoggedIn: Boolean

    fun clearCache()

    /**
     * Per-unit methods take a unit id and a key; which stored value a key selects is up to the
     * implementation.
     */
    fun clearUnitSetting(unitId: Long, key: String)

    fun removeUnitSetting(unitId: Long, key: String)

    fun removeUnitValue(unitId: Long, key: String)

    fun isUnitVisible(unitId: Long, key: String): Boolean

    fun hasUnitSetting(unitId: Long, key: String): Boolean

    fun loadBralaVia(unitId: Long, key: String): List<InfoSectionItemData>

    fun saveBralaVia(unitId: Long, key: String, order: List<InfoSectionItemData>)

    fun saveNavigationMenu(unitId: Long, key: String, order: List<NavigationMenuItemData>)

    fun saveFlag(key: String, value: Boolean)

    fun hasFeature(name: String): Boolean

    fun loadNavigationMenu(unitId: Long, key: String): List<NavigationMenuItemData>

    fun loadReportProperties(unitId: Long, key: String): ReportExecutionPropertiesData?

    fun saveReportProperties(unitId: Long, key: String, reportProperties: ReportExecutionPropertiesData)

    fun isUnitPinned(unitId: Long, key: String): Boolean

    fun saveUnitPinState(unitId: Long, key: String, value: Boolean)

    fun saveUnitCardConfig(unitId: Long, key: String, config: UnitCardConfigurationData)

    fun loadUnitCardConfig(unitId: Long, key: String): UnitCardConfigurationData?

    fun loadTrackCardConfig(unitId: Long, key: String): TrackCardConfigurationData?

    fun saveTrackCardConfig(unitId: Long, key: String, config: TrackCardConfigurationData)

    fun saveUnitFlag(unitId: Long, key: String, value: Boolean)

    fun saveUnitFlagValue(unitId: Long, key: String, value: Boolean)

    fun getUnitTitle(unitId: Long, key: String): String?

    fun isUnitCollapsed(unitId: Long, key: String): Boolean

    fun isUnitFavorite(unitId: Long, key: String): Boolean

    fun isUnitMuted(unitId: Long, key: String): Boolean

    fun isUnitSelected(unitId: Long, key: String): Boolean

    fun resetUnitFlag(unitId: Long, key: String)

    fun saveUnitName(unitId: Long, key: String, value: String)

    fun removeUnit(unitId: Long)

    fun isUnitExpanded(unitId: Long, key: String): Boolean

    fun saveUnitNote(unitId: Long, key: String, value: String?)

    fun getUnitNote(unitId: Long, key: String): String?

    fun saveUnitBoolean(unitId: Long, key: String, value: Boolean)

    fun getUnitSortOrder(unitId: Long, key: String): Int

    /**
     * These back the delegate's getUnitOrder and getUnitSortIndex respectively, and unlike most
     * per-unit methods they take no key.
     */
    fun getUnitRank(unitId: Long): Int

    fun getUnitCount(unitId: Long): Int

    fun isUnitHidden(unitId: Long, key: String): Boolean

    fun resetUnitSettings(unitId: Long, key: String)

    fun saveUnitInt(unitId: Long, key: String, value: Int)

    /**
     * In the delegate, setLastUpdateTime backs defaultGroupId, setExpiryTime backs
     * setTrackedUnitId and setLastOpenedUnitId backs both selection setters; setLastSeenTime is
     * not called there.
     */
    fun setLastUpdateTime(value: Long)

    fun setExpiryTime(value: Long)

    fun setLastSeenTime(value: Long)

    fun setLastOpenedUnitId(value: Long)

    var counters: Map<String, Int>

    /**
     * A null here passes unchanged to the delegate's selectedUnitId.
     */
    val lastOpenedUnitId: Long?

    val isAnalyticsEnabled: Boolean

    var isPushEnabled: Boolean

    var isOfflineMode: Boolean

    var isAutoRefresh: Boolean

    var isDebugMode: Boolean

    var screenSize: Pair<Int, Int>

    val locale: String

    val lastSyncTime: Long

    var isTutorialShown: Boolean

    /**
     * Exposed through the delegate as UserSettings.language.
     */
    val serverUrl: String

    val apiKey: String

    val createdTime: Long

    var lastOpenedTime: Long

    val isFirstLaunch: Boolean

    val lastCheckedTime: Long

    val lastUnitId: Long?

    val unitIcons: List<UnitIconData>

    var startPage: Int

    var refreshInterval: Int

    var pageIndex: Int

    val language: String

    val userName: String

    val userEmail: String

    var isBiometricEnabled: Boolean

    /**
     * Receives the values written to UserSettings.language, while that property reads serverUrl.
     */
    fun setRefreshToken(refreshToken: String)

    fun getUserIdByName(searchName: String): Long

    var isNotificationsEnabled: Boolean

    /**
     * Non-null here, while the delegate exposes it as an Int? themeMode.
     */
    var themeMode: Int
}
