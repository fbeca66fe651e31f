/*
 * View model for the unit-card settings screen. The screen sends UiEvents to handleUiEvent.
 * Changes to choices go through save, which first republishes the state through update and then
 * stores the configuration. Search and navigation only republish. update rebuilds the derived
 * lists (enabled fields, filtered indicators and sensors) from allIndicators and allSensors, so
 * every state that reaches the screen should pass through it. load reads the stored configuration
 * and then the popup sensors, and loading ends only once the sensors have answered.
 */
package app.unitcard

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.unitcard.fieldtype.FieldValueType
import app.unitcard.fieldtype.IndicatorItem
import app.unitcard.fieldtype.UiEvent
import app.unitcard.fieldtype.UiState
import app.unitcard.fieldtype.UnitCardIndicator
import app.unitcard2.PopupSensorsLoader
import app.unitcard2.UnitCardConfigurationLoader
import app.unitcard2.UnitCardConfigurationSaver
import com.jalberix.bravaro.domain.entities.UnitCardConfigurationDomain
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import util.result.Either

/**
 * The unit-card settings: which value the card's title, subtitle and bottom row show, and which
 * indicators and sensors (those the server marks to appear in the popup) it shows as widgets.
 * The saved configuration is read on Load and written again after every change; a user without
 * a saved one starts from the unit name, no subtitle, the address and every indicator.
 */
class UnitCardConfigurationViewModel(
    context: Context,
    private val loadConfiguration: UnitCardConfigurationLoader,
    private val saveConfiguration: UnitCardConfigurationSaver,
    private val loadSensors: PopupSensorsLoader,
) : ViewModel() {

    /**
     * The application context is kept in place of the one passed in, so the view model does not
     * hold an activity.
     */
    private val appContext = context.applicationContext

    private val mutableUiState = MutableStateFlow(UiState())
    val uiState: StateFlow<UiState> = mutableUiState.asStateFlow()

    /** Every sensor that can be shown, before the search. */
    private var allSensors: List<UnitCardConfigurationDomain.Sensor> = emptyList()

    /**
     * Titles are read from resources on each access, so they follow the current language.
     */
    private val allIndicators: List<IndicatorItem>
        get() = UnitCardIndicator.values().map { IndicatorItem(it.id, appContext.getString(it.nameRes)) }

    /**
     * Each event copies the state as it was when the event arrived.
     */
    fun handleUiEvent(event: UiEvent) {
        val state = mutableUiState.value
        when (event) {
            UiEvent.Load -> load()
            // Leaving clears the search so the full lists show next time.
            UiEvent.NavigateBack -> update(state.copy(searchText = ""))
            is UiEvent.FieldTypeClicked -> mutableUiState.value = state.copy(fieldType = event.fieldType)
            is UiEvent.TitleChanged -> save(state.copy(title = event.value))
            is UiEvent.SubtitleChanged -> save(state.copy(subtitle = event.value))
            is UiEvent.BottomChanged -> save(state.copy(bottomRow = event.value))
            is UiEvent.SearchTextChanged -> update(state.copy(searchText = event.searchText))
            is UiEvent.IndicatorEnabled -> save(state.copy(enabledIndicatorIds = state.enabledIndicatorIds + event.indicatorId))
            is UiEvent.IndicatorDisabled -> save(state.copy(enabledIndicatorIds = state.enabledIndicatorIds - event.indicatorId))
            is UiEvent.SensorEnabled -> save(state.copy(enabledSensorIds = state.enabledSensorIds + event.sensor))
            is UiEvent.SensorDisabled -> save(state.copy(enabledSensorIds = state.enabledSensorIds - event.sensor))
        }
    }

    private fun load() {
        // Loading is set directly, without update, because the lists are rebuilt once the
        // configuration arrives.
        mutableUiState.value = mutableUiState.value.copy(isLoading = true)
        viewModelScope.launch {
            // Every value the loader emits applies the configuration again and asks for the
            // sensors again.
            loadConfiguration.loadUnitCardConfiguration().collect { result ->
                val configuration = (result as? Either.Right)?.r
                // A Left result is treated as no stored configuration, so the defaults are used.
                update(applyConfiguration(mutableUiState.value, configuration))
                // The sensors come from the units' data; without them (too many units, no
                // connection) only the indicators are offered.
                loadSensors.execute { sensors ->
                    allSensors = (sensors as? Either.Right)?.r ?: emptyList()
                    // Loading ends only after the sensor callback, even when no sensors came back.
                    update(mutableUiState.value.copy(isLoading = false))
                }
            }
        }
    }

    /** Puts the stored choices (or the defaults when none are stored) into the state. */
    private fun applyConfiguration(state: UiState, configuration: UnitCardConfigurationDomain?): UiState {
        // With no configuration, every indicator is switched on; title, subtitle and bottom row
        // keep UiState's own defaults.
        if (configuration == null) {
            return state.copy(enabledIndicatorIds = UnitCardIndicator.values().map { it.id }.toSet())
        }
        // Stored indicator ids that match no indicator are dropped, so they are not saved again
        // later.
        return state.copy(
            title = FieldValueType.of(configuration.title, FieldValueType.UNIT_NAME),
            subtitle = FieldValueType.of(configuration.subtitle, FieldValueType.NONE),
            bottomRow = FieldValueType.of(configuration.bottomRow, FieldValueType.ADDRESS),
            enabledIndicatorIds = configuration.indicators.filter { UnitCardIndicator.of(it) != null }.toSet(),
            enabledSensorIds = configuration.sensors.toSet(),
        )
    }

    /** Fills the derived lists (enabled fields, the searched rows) and publishes the state. */
    private fun update(state: UiState) {
        // Search ignores case and surrounding spaces: " FUEL " matches "Fuel level".
        val query = state.searchText.trim().lowercase()
        val indicators = allIndicators.filter { query.isEmpty() || it.title.lowercase().contains(query) }
        val sensors = allSensors.filter { query.isEmpty() || it.name.lowercase().contains(query) }
        // fields keeps the enum order whatever order the ids were enabled in. The separator shows
        // only when both lists have rows.
        mutableUiState.value = state.copy(
            fields = UnitCardIndicator.values().filter { it.id in state.enabledIndicatorIds },
            indicators = indicators,
            sensors = sensors,
            showSeparator = indicators.isNotEmpty() && sensors.isNotEmpty(),
        )
    }

    private fun save(state: UiState) {
        // The screen is updated before the configuration is written.
        update(state)
        saveConfiguration.save(toConfiguration(state))
    }

    /**
     * A companion function, so it can be used without a view model; with indicators 3 and 1
     * enabled they are stored in the enum's order.
     */
    companion object {
        /** The configuration stored for the state's choices; indicators keep the card's order. */
        fun toConfiguration(state: UiState) = UnitCardConfigurationDomain(
            title = state.title.value,
            subtitle = state.subtitle.value,
            indicators = UnitCardIndicator.values().map { it.id }.filter { it in state.enabledIndicatorIds },
            sensors = state.enabledSensorIds.toList(),
            bottomRow = state.bottomRow.value,
        )
    }
}
