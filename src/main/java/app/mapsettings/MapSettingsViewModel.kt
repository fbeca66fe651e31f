/*
 * Backs a map settings screen: it loads the stored Settings and a geofence count into state flows,
 * and writes each change back through MapLayerUpdate. The seven display switches share one packed
 * Int, mapFlags. loadInitialData rebuilds it from Settings, and each set* toggle updates it before
 * saving the whole word. Toggles can also post a map_adjustment analytics event that names the
 * switch and its new state. Flow writes from interactor callbacks go through
 * viewModelScope.launch, so state changes run on the view model's main scope, not on the
 * callback's thread.
 */
package app.mapsettings

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.jalberix.bravaro.domain.entities.AnalyticsEvent
import com.jalberix.bravaro.domain.entities.Settings
import be.EventObservable
import functional.submit
import app.interactor.AnalyticsPostEvent
import app.interactor.GetAppSettings
import app.interactor.GetGeoFenceCount
import app.interactor.MapLayerUpdate
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import app.map.BaseMapController
import app.map.TileUrlProvider
import mapflags.MapFlag
import mapflags.defaultMapFlags
import mapflags.setMapFlag
import layers.MapLayerValidator
import app.service.UserPreferences

class MapSettingsViewModel(
    private var context: Context,
    private val loadSettings: GetAppSettings,
    private val saveSettings: MapLayerUpdate,
    @Suppress("unused") private val eventObservable: EventObservable,
    private var analyticsPostEvent: AnalyticsPostEvent,
    private var getMonitoringUnitsCount: GetGeoFenceCount,
    private val sessionRepository: UserPreferences
) : MapSettingsViewModelBase() {

    /**
     * Null until the first successful load; screens read it through getSettingsState.
     */
    private val settingsFlow = MutableStateFlow<Settings?>(null)
    private val settingsState: StateFlow<Settings?> = settingsFlow.asStateFlow()
    /**
     * Starts true, so units count as allowed until the count arrives, and a failed count leaves it
     * true.
     */
    private val unitCountAllowedFlow = MutableStateFlow(true)
    private val unitCountAllowedState: StateFlow<Boolean> = unitCountAllowedFlow.asStateFlow()
    private val settingsLoadedFlow = MutableStateFlow(false)
    @Suppress("unused") private val settingsLoadedState: StateFlow<Boolean> = settingsLoadedFlow.asStateFlow()
    /**
     * Packed display switches shared by every flag setter; it starts from the defaults and is
     * overwritten flag by flag once Settings load.
     */
    private var mapFlags: Int = defaultMapFlags()

    override fun resolveIconResource(mapTypeId: Int?): Int =
        TileUrlProvider.resolveMapType(mapTypeId, context)

    override fun getIconSizes(): List<Int> =
        TileUrlProvider.getVisibleLayers(context.resources)

    override fun getSettingsState() = settingsState

    /**
     * kind is not read: the result always comes from the current Settings' currentMapLayer, or
     * from a null id while Settings are still null.
     */
    override fun getLayer(kind: Int): Int = resolveIconResource(settingsState.value?.currentMapLayer)

    override fun loadInitialData() {
        // Allows at most 100 units: a count of 100 gives true and 101 gives false; an error result
        // is ignored and keeps the previous value.
        getMonitoringUnitsCount.execute { res -> res.fold({}, { count ->
            viewModelScope.launch { unitCountAllowedFlow.value = count <= 100 }
        })}
        // On failure only settingsLoadedFlow turns true; on success Settings are published and
        // mapFlags is rebuilt, and settingsLoadedFlow is left unchanged.
        loadSettings.execute { result ->
            result.fold({ viewModelScope.launch { settingsLoadedFlow.value = true } }, { value ->
                // GetAppSettings gives the user's Settings (typed as Any there).
                val s = value as Settings
                viewModelScope.launch {
                    settingsFlow.value = s
                    // Each line writes one Settings boolean into its flag, so all seven switches
                    // match the loaded values whatever mapFlags held before.
                    mapFlags = setMapFlag(mapFlags, MapFlag.TRAFFIC, s.isUseGoogleTraffic)
                    mapFlags = setMapFlag(mapFlags, MapFlag.UNIT_ICON, s.isUseIcon)
                    mapFlags = setMapFlag(mapFlags, MapFlag.UNIT_NAME, s.isUseUnitName)
                    mapFlags = setMapFlag(mapFlags, MapFlag.DRIVER_NAME, s.isUseDriverName)
                    mapFlags = setMapFlag(mapFlags, MapFlag.GROUP_UNITS, s.isClustering)
                    mapFlags = setMapFlag(mapFlags, MapFlag.GEO_FENCES, s.isShowGeofences)
                    mapFlags = setMapFlag(mapFlags, MapFlag.UNIT_TRACE, s.isUseUnitTrace)
                }
            })
        }
    }

    /**
     * The Yandex layer id is always accepted; any other id needs a layer that requires Google and
     * a Google base map on this device, so a layer needing neither gives false.
     */
    override fun isMapSupported(mapType: Int): Boolean =
        mapType == MapLayerValidator.YANDEX.id || (
            MapLayerValidator.requiresGoogleMap(mapType) &&
            BaseMapController.getMapType(context) == BaseMapController.MapType.MAP_GOOGLE
        )

    override fun getUnitCountAllowedState() = unitCountAllowedState

    /**
     * Calls setSettings with no arguments, so every field takes whatever defaults setSettings
     * declares.
     */
    override fun resetSettings() { saveSettings.setSettings().submit() }

    override fun setTrackSettings(mapLayer: Int, analyticsEnabled: Boolean) {
        saveSettings.setSettings(mapLayer = mapLayer, analyticsEnabled = analyticsEnabled).submit()
    }

    /**
     * Same pattern for every flag toggle: update the shared word first, then save it whole, so
     * earlier toggles stay in the saved value. The analytics event is posted only when
     * sendAnalytics is true.
     */
    override fun setGroupUnits(enabled: Boolean, sendAnalytics: Boolean) {
        mapFlags = setMapFlag(mapFlags, MapFlag.GROUP_UNITS, enabled)
        saveSettings.setSettings(zoomLevel = mapFlags).submit()
        if (sendAnalytics) analyticsPostEvent.setEvent(
            AnalyticsEvent("map_adjustment", "settings_type", if (enabled) "icon-grouping_on" else "icon-grouping_off")
        ).execute { }
    }

    override fun setGeoFences(enabled: Boolean, sendAnalytics: Boolean) {
        mapFlags = setMapFlag(mapFlags, MapFlag.GEO_FENCES, enabled)
        saveSettings.setSettings(zoomLevel = mapFlags).submit()
        if (sendAnalytics) analyticsPostEvent.setEvent(
            AnalyticsEvent("map_adjustment", "settings_type", if (enabled) "geofences_on" else "geofences_off")
        ).execute { }
    }

    /**
     * Changes no bit in mapFlags; only the zoom buttons and the analytics switch are saved.
     */
    override fun setTrackingOptions(zoomButtons: Boolean, analyticsEnabled: Boolean) {
        saveSettings.setSettings(zoomButtons = zoomButtons, analyticsEnabled = analyticsEnabled).submit()
    }

    override fun setDriverNames(enabled: Boolean, sendAnalytics: Boolean) {
        mapFlags = setMapFlag(mapFlags, MapFlag.DRIVER_NAME, enabled)
        saveSettings.setSettings(zoomLevel = mapFlags).submit()
        // On first launch, turning driver names on also turns the traffic preference off and posts
        // a set_driver_names event, even when sendAnalytics is false.
        if (sessionRepository.isFirstLaunch() && enabled) {
            sessionRepository.setShowTraffic(false)
            analyticsPostEvent.setEvent(AnalyticsEvent("set_driver_names")).execute { }
        }
        if (sendAnalytics) analyticsPostEvent.setEvent(
            AnalyticsEvent("map_adjustment", "settings_type", if (enabled) "driver-names_on" else "driver-names_off")
        ).execute { }
    }

    override fun setUnitIcons(enabled: Boolean, sendAnalytics: Boolean) {
        mapFlags = setMapFlag(mapFlags, MapFlag.UNIT_ICON, enabled)
        saveSettings.setSettings(zoomLevel = mapFlags).submit()
        if (sendAnalytics) analyticsPostEvent.setEvent(
            AnalyticsEvent("map_adjustment", "settings_type", if (enabled) "unit-icons_on" else "unit-icons_off")
        ).execute { }
    }

    override fun setUnitNames(enabled: Boolean, sendAnalytics: Boolean) {
        mapFlags = setMapFlag(mapFlags, MapFlag.UNIT_NAME, enabled)
        saveSettings.setSettings(zoomLevel = mapFlags).submit()
        if (sendAnalytics) analyticsPostEvent.setEvent(
            AnalyticsEvent("map_adjustment", "settings_type", if (enabled) "unit-names_on" else "unit-names_off")
        ).execute { }
    }

    override fun setTrafficEnabled(enabled: Boolean, sendAnalytics: Boolean) {
        mapFlags = setMapFlag(mapFlags, MapFlag.TRAFFIC, enabled)
        saveSettings.setSettings(zoomLevel = mapFlags).submit()
        if (sendAnalytics) analyticsPostEvent.setEvent(
            AnalyticsEvent("map_adjustment", "settings_type", if (enabled) "traffic_on" else "traffic_off")
        ).execute { }
    }

    /**
     * The saved word also carries every other switch's current value, so this call re-saves them
     * unchanged alongside the trace flag.
     */
    override fun setUnitTrace(enabled: Boolean, sendAnalytics: Boolean) {
        mapFlags = setMapFlag(mapFlags, MapFlag.UNIT_TRACE, enabled)
        saveSettings.setSettings(zoomLevel = mapFlags).submit()
        if (sendAnalytics) analyticsPostEvent.setEvent(
            AnalyticsEvent("map_adjustment", "settings_type", if (enabled) "unit-trace_on" else "unit-trace_off")
        ).execute { }
    }
}
