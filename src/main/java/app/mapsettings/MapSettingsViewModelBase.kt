/*
 * Declares what a map settings screen calls: state flows for Settings and for the unit-count
 * check, lookups for layers and icons, and one setter for each map switch.
 */
package app.mapsettings

import androidx.lifecycle.ViewModel
import com.jalberix.bravaro.domain.entities.Settings
import kotlinx.coroutines.flow.StateFlow

abstract class MapSettingsViewModelBase : ViewModel() {
    abstract fun resolveIconResource(mapTypeId: Int?): Int
    abstract fun getIconSizes(): List<Int>
    /** The stored base layer the layer list starts with (kind: which map's layer; one layer is kept). */
    abstract fun getLayer(kind: Int): Int
    /**
     * Holds null until settings load; the implementation publishes the loaded Settings here.
     */
    abstract fun getSettingsState(): StateFlow<Settings?>
    abstract fun loadInitialData()
    abstract fun isMapSupported(mapType: Int): Boolean
    /**
     * In MapSettingsViewModel this starts true before any count is known.
     */
    abstract fun getUnitCountAllowedState(): StateFlow<Boolean>
    abstract fun resetSettings()
    abstract fun setTrackSettings(mapLayer: Int, analyticsEnabled: Boolean)
    /**
     * For this and the other flag setters, sendAnalytics only decides whether an event is posted;
     * the setting is saved either way.
     */
    abstract fun setGroupUnits(enabled: Boolean, sendAnalytics: Boolean)
    abstract fun setGeoFences(enabled: Boolean, sendAnalytics: Boolean)
    abstract fun setTrackingOptions(zoomButtons: Boolean, analyticsEnabled: Boolean)
    abstract fun setDriverNames(enabled: Boolean, sendAnalytics: Boolean)
    abstract fun setUnitIcons(enabled: Boolean, sendAnalytics: Boolean)
    abstract fun setUnitNames(enabled: Boolean, sendAnalytics: Boolean)
    abstract fun setTrafficEnabled(enabled: Boolean, sendAnalytics: Boolean)
    abstract fun setUnitTrace(enabled: Boolean, sendAnalytics: Boolean)
}
