/*
 * Backs a map settings screen. Each setter hands one changed option, plus whether the change came
 * from the map, to the ApplyAppSettings interactor and runs it at once. getSettings fills the
 * settings and unit-trace availability flows from two separate interactors, and a failed load
 * raises the error flow. Layer queries go to MapLayers and BaseMapController through the injected
 * context.
 */
package com.jalberix.bravaro.presentation.settings.mapsettings

import android.content.Context
import com.jalberix.bravaro.data.constants.Layers
import com.jalberix.bravaro.domain.entities.AnalyticsEvent
import com.jalberix.bravaro.domain.entities.Settings
import com.jalberix.bravaro.domain.event.EventObservable
import com.jalberix.bravaro.domain.interactor.AnalyticsPostEvent
import com.jalberix.bravaro.domain.interactor.ApplyAppSettings
import com.jalberix.bravaro.domain.interactor.GetMonitoringUnitsCount
import com.jalberix.bravaro.domain.interactor.LoadSettings
import com.jalberix.bravaro.domain.repository.SessionRepository
import com.jalberix.bravaro.presentation.map.base.BaseMapController
import com.jalberix.bravaro.presentation.map.base.MapLayers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import javax.inject.Inject

class MapSettingsViewModel @Inject constructor(
    private var context: Context,
    private val loadSettings: LoadSettings,
    private val saveSettings: ApplyAppSettings,
    private val eventObservable: EventObservable,
    private var analyticsPostEvent: AnalyticsPostEvent,
    private var getMonitoringUnitsCount: GetMonitoringUnitsCount,
    private val sessionRepository: SessionRepository
) : MapSettingsViewModelInterface() {

    /**
     * Stays null until getSettings is called and its load succeeds; a failed load leaves the
     * previous value untouched.
     */
    private val _settings = MutableStateFlow<Settings?>(null)
    override val settings: StateFlow<Settings?> = _settings.asStateFlow()

    /**
     * Starts true, so traces look available until a count arrives; a failed count query keeps the
     * last value, while a count of 0 turns it false.
     */
    private val _isUnitTracAvailable = MutableStateFlow<Boolean>(true)
    override val isUnitTracAvailable: StateFlow<Boolean> = _isUnitTracAvailable.asStateFlow()
    override fun setCurrentMapLayer(currentMapLayer: Int, isFromMap: Boolean) {
        saveSettings.params(currentMapLayer = currentMapLayer, isFromMap = isFromMap).execute()
    }

    override fun setUseIcon(isEnable: Boolean, isFromMap: Boolean) {
        saveSettings.params(useIcon = isEnable, isFromMap = isFromMap).execute()
    }

    override fun setUseTraffic(isEnable: Boolean, isFromMap: Boolean) {
        saveSettings.params(useTraffic = isEnable, isFromMap = isFromMap).execute()
    }

    override fun setUseName(isEnable: Boolean, isFromMap: Boolean) {
        saveSettings.params(useName = isEnable, isFromMap = isFromMap).execute()
    }

    override fun setUseDriverName(isEnable: Boolean, isFromMap: Boolean) {
        saveSettings.params(useDriverName = isEnable, isFromMap = isFromMap).execute()
        // Posts the analytics event only once per session flag: the flag is cleared before
        // posting, so later enables skip it, and disabling never reads or changes it.
        if (sessionRepository.getLogEnablingOfDriverNamesOnMap() && isEnable) {
            sessionRepository.setLogEnablingOfDriverNamesOnMap(false)
            analyticsPostEvent.params(AnalyticsEvent("set_driver_names")).execute { }
        }
    }

    override fun setUseUnitTrace(isEnable: Boolean, isFromMap: Boolean) {
        saveSettings.params(useUnitTrace = isEnable, isFromMap = isFromMap).execute()
    }

    override fun setGroupUnits(isEnable: Boolean, isFromMap: Boolean) {
        saveSettings.params(groupUnits = isEnable, isFromMap = isFromMap).execute()
    }

    override fun setShowGeoFences(isEnable: Boolean, isFromMap: Boolean) {
        saveSettings.params(showGeoFences = isEnable, isFromMap = isFromMap).execute()
    }

    override fun setShowZoomButtons(isEnable: Boolean, isFromMap: Boolean) {
        saveSettings.params(showZoomButtons = isEnable, isFromMap = isFromMap).execute()
    }

    override fun saveSettings() {
        saveSettings.params().execute()
    }

    override fun getSettings() {
        // The count query and the settings load run independently, so their results may land in
        // either order.
        getMonitoringUnitsCount.execute { result ->
            result.either({ }, { count -> _isUnitTracAvailable.value = count > 0 })
        }

        // error is only ever set to true here and never reset in this class, so one failed load
        // keeps it true through later successful loads.
        loadSettings.execute { result ->
            result.either({ _error.value = true }, { loaded -> _settings.value = loaded })
        }
    }

    /**
     * The answer depends on the layer given by the mapLayerId argument.
     */
    override fun isTrafficAvailable(mapLayerId: Int): Boolean {
        val currentLayer = mapLayerId
        // Yandex always allows traffic. Google layers allow it only when the map type read from
        // context is MAP_GOOGLE, and any other id gives false.
        if (currentLayer == Layers.YANDEX.layer) {
            return true
        } else if (Layers.isAnyOfGoogleMap(currentLayer)) {
            return BaseMapController.getMapType(context) == BaseMapController.Companion.MapType.MAP_GOOGLE
        }
        return false
    }

    override fun getMapLayers(): List<Int> {
        // Reads the available layer ids from the context's resources.
        return MapLayers.getAvailableLayersId(context.resources)
    }

    /**
     * Passes the id, which may be null, to MapLayers, which decides whether it is valid and what
     * default replaces it.
     */
    override fun checkIsLayerIdValidOrDefault(id: Int?): Int {
        return MapLayers.checkIsLayerIdValidOrDefault(id, context)
    }

    /**
     * Initialized at construction even though it is declared after getSettings, so the error
     * callback always finds it set.
     */
    private val _error = MutableStateFlow<Boolean>(false)
    val error: StateFlow<Boolean> = _error.asStateFlow()

}
