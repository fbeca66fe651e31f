/*
 * Holds three state flows for the unit card: the chosen configuration, the newest state per unit,
 * and the looked-up address and geofences per unit. Each load launches a coroutine on the main
 * thread, does its blocking reads on the IO dispatcher, then replaces the whole map so collectors
 * get a new value. A failed read leaves the earlier value in place. reset clears only the states;
 * the configuration and the places stay.
 */
package unitinfo

import app.interactor.AnalyticsPostEvent
import app.mapper.toUnitStateModel
import app.service.AddressResolver
import app.service.GeoFenceService
import app.service.UnitRepository
import com.jalberix.bravaro.domain.entities.Position
import model.UnitLocation
import model.UnitModel
import app.unitcard2.UnitCardConfigurationLoader
import com.jalberix.bravaro.domain.entities.AnalyticsEvent
import com.jalberix.bravaro.domain.entities.UnitCardConfigurationDomain
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.SensorsContainer
import util.result.Either

/**
 * The unit card's data (app.unitcard.InfoContent): the card configuration the user chose (which
 * fields and indicators it shows) and the newest state of each unit bound to it, read from the
 * local store that the event poll keeps up to date.
 */
class UnitInfoViewModel(
    private val loadConfiguration: UnitCardConfigurationLoader,
    private val unitRepository: UnitRepository,
    private val analyticsPostEvent: AnalyticsPostEvent,
    private val addresses: AddressResolver,
    private val geoFences: GeoFenceService,
) {
    /**
     * SupervisorJob keeps one failed load from cancelling the others. Main runs every map update
     * below on one thread, so the read-then-replace steps never interleave.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    private val mutableConfiguration = MutableStateFlow<UnitCardConfigurationDomain?>(null)
    /** Null until loaded, or when none is stored: the card then shows its defaults. */
    val configuration: StateFlow<UnitCardConfigurationDomain?> = mutableConfiguration

    private val mutableStates = MutableStateFlow<Map<Long, SensorsContainer>>(emptyMap())
    /** The newest state of each unit loaded since the last reset, by unit id. */
    val states: StateFlow<Map<Long, SensorsContainer>> = mutableStates

    private val mutablePlaces = MutableStateFlow<Map<Long, Pair<String?, String?>>>(emptyMap())
    /** The address (the geocoder's) and the geofences (by name) at each unit's position, by unit id. */
    val places: StateFlow<Map<Long, Pair<String?, String?>>> = mutablePlaces

    /** Drops the states loaded for earlier units; a card without one shows its unit's own state. */
    fun reset() {
        mutableStates.value = emptyMap()
    }

    fun loadUnit(unitId: Long, status: SensorsContainer?) {
        scope.launch {
            // Only Right results replace the configuration; a Left leaves the previous one shown.
            // Each call starts another collector.
            loadConfiguration.loadUnitCardConfiguration().collect { result ->
                if (result is Either.Right) mutableConfiguration.value = result.r
            }
        }
    }

    /** The unit screen's card (by the unit's position): its configuration, as loadUnit loads it. */
    fun setUnit(unitId: Long, location: UnitLocation?) = loadUnit(unitId, null)

    /** A unit without a state has sent nothing yet, so there is nothing newer to read. */
    fun loadStats(unitId: Long, status: SensorsContainer?) {
        if (status == null) return
        loadState(unitId)
    }

    /** A unit without a position has sent nothing yet either. */
    fun setLocation(unitId: Long, location: UnitLocation?) {
        if (location != null) loadState(unitId)
    }

    private fun loadState(unitId: Long) {
        scope.launch {
            val state = withContext(Dispatchers.IO) {
                // Any exception from the read or the mapping gives null, and the launch then ends
                // without touching the map.
                runCatching { unitRepository.getUnitState(unitId).toUnitStateModel() }.getOrNull()
            } ?: return@launch
            // A new map is assigned rather than the old one changed, so the StateFlow sees a
            // different value and emits. An earlier entry for the same unit is replaced.
            mutableStates.value = mutableStates.value + (unitId to state)
        }
    }

    /** Looks up the address and the geofences at the unit's position, once a unit and position. */
    fun loadPlace(unit: UnitModel) {
        // Without a position nothing is launched, and any earlier place for the unit stays.
        val position = unit.position?.let { Position(latitude = it.latitude, longitude = it.longitude) } ?: return
        scope.launch {
            val place = withContext(Dispatchers.IO) {
                // The address and the geofences each have their own runCatching, so one failing
                // leaves the other. Example: fences named Depot and Yard give (address, "Depot,
                // Yard"); no fences give null, not an empty string.
                runCatching { addresses.getAddresses(position).firstOrNull()?.name }.getOrNull() to runCatching {
                    geoFences.getGeoFencesByPoint(position, null)
                    geoFences.getGeoFenceAddresses(position).joinToString { it.name }.ifEmpty { null }
                }.getOrNull()
            }
            mutablePlaces.value = mutablePlaces.value + (unit.id to place)
        }
    }

    // The groups page's names (groups/ItemViewHolder) for reset, loadUnit and loadStats.
    fun refresh() = reset()
    fun loadUnitInfo(unitId: Long, status: SensorsContainer?) = loadUnit(unitId, status)
    fun loadUnitSensors(unitId: Long, status: SensorsContainer?) = loadStats(unitId, status)

    /**
     * Starts posting the event; nothing here waits for or reads its result.
     */
    fun trackEvent(event: AnalyticsEvent) {
        analyticsPostEvent.setEvent(event).subscribe()
    }
}
