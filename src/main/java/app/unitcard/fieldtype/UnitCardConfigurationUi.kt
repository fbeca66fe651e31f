/*
 * Models the unit-card settings screens: what the card's title, subtitle and bottom row can show,
 * which indicators it can show, the screen state and the events the screens send. FieldValueType
 * and UnitCardIndicator convert between enum entries and the integer codes kept in
 * UnitCardConfigurationDomain through their of lookups. A view model holds UiState and changes it
 * in answer to each UiEvent. fieldType says which single-value field is being picked. The defaults
 * describe a card with the unit name as title, no subtitle and the address in the bottom row.
 */
package app.unitcard.fieldtype

import androidx.annotation.StringRes
import com.jalberix.bravaro.domain.entities.UnitCardConfigurationDomain
import online.iotplatform.iotsolution.R

/** The three single-value fields of the unit card that the settings let the user choose. */
enum class FieldType { TITLE, SUBTITLE, BOTTOM_ROW }

/**
 * What a unit-card field shows; value is the code stored in the saved configuration
 * (UnitCardConfigurationDomain.title, subtitle and bottomRow).
 */
enum class FieldValueType(val value: Int) {
    /**
     * NONE (0) is the subtitle's default in UiState.
     */
    NONE(0),
    UNIT_NAME(1),
    DRIVER_NAMES(2),
    ADDRESS(3),
    GEO_FENCES(4);

    /**
     * of scans the entries in declaration order for the code. For example, of(3, NONE) gives
     * ADDRESS and of(9, NONE) gives NONE, so a saved code with no entry falls back to the caller's
     * choice instead of throwing.
     */
    companion object {
        /** An unknown code gives [default]. */
        fun of(value: Int, default: FieldValueType): FieldValueType =
            values().firstOrNull { it.value == value } ?: default
    }
}

/**
 * The indicators the unit card can show as widgets; id is the code stored in
 * UnitCardConfigurationDomain.indicators, nameRes the name shown in the settings.
 */
enum class UnitCardIndicator(val id: Int, @StringRes val nameRes: Int) {
    /**
     * Codes start at 1, so 0 never names an indicator. The ids are kept apart from ordinal, so
     * stored codes stay the same if entries are reordered.
     */
    SPEED(1, R.string.speed),
    IGNITION(2, R.string.ignition),
    FUEL_LEVEL(3, R.string.fuel_level),
    MILEAGE_IN_CURRENT_TRIP(4, R.string.mileage_in_current_trip),
    MOTION_AND_PARKING_DURATION(5, R.string.motion_and_parking_duration),
    MOTION_AND_PARKING_START_TIME(6, R.string.motion_and_parking_start_time);

    companion object {
        /**
         * Gives null for an id with no entry, such as 0 or 7, rather than a default.
         */
        fun of(id: Int): UnitCardIndicator? = values().firstOrNull { it.id == id }
    }
}

/** One indicator row of the indicators-and-sensors screen. */
data class IndicatorItem(val id: Int, val title: String)

/**
 * State of the unit-card settings screens. title, subtitle and bottomRow are the chosen values;
 * fields are the enabled indicators in the order they show on the card; indicators and sensors are
 * the rows of the indicators-and-sensors screen after the search; enabledSensorIds holds the
 * enabled sensors.
 */
data class UiState(
    val isLoading: Boolean = false,
    val fieldType: FieldType = FieldType.TITLE,
    val title: FieldValueType = FieldValueType.UNIT_NAME,
    val subtitle: FieldValueType = FieldValueType.NONE,
    val bottomRow: FieldValueType = FieldValueType.ADDRESS,
    val fields: List<UnitCardIndicator> = emptyList(),
    val indicators: List<IndicatorItem> = emptyList(),
    val sensors: List<UnitCardConfigurationDomain.Sensor> = emptyList(),
    val enabledIndicatorIds: Set<Int> = emptySet(),
    val enabledSensorIds: Set<UnitCardConfigurationDomain.Sensor> = emptySet(),
    val searchText: String = "",
    val showSeparator: Boolean = false,
) {
    // The section list's names for the chosen values.
    val titleType get() = title
    val subtitleType get() = subtitle
    val bottomRowType get() = bottomRow
}

/** What the unit-card settings screens report to their view model. */
sealed class UiEvent {
    object Load : UiEvent()
    object NavigateBack : UiEvent()
    /**
     * Picks which of title, subtitle or bottom row the value list is shown for, as
     * UiState.fieldType records.
     */
    data class FieldTypeClicked(val fieldType: FieldType) : UiEvent()
    data class TitleChanged(val value: FieldValueType) : UiEvent()
    data class SubtitleChanged(val value: FieldValueType) : UiEvent()
    data class BottomChanged(val value: FieldValueType) : UiEvent()
    data class SearchTextChanged(val searchText: String) : UiEvent()
    /**
     * Indicators are named by their integer id, as in enabledIndicatorIds.
     */
    data class IndicatorEnabled(val indicatorId: Int) : UiEvent()
    data class IndicatorDisabled(val indicatorId: Int) : UiEvent()
    /**
     * Sensors travel as the Sensor value itself, because enabledSensorIds holds Sensor values
     * rather than ids.
     */
    data class SensorEnabled(val sensor: UnitCardConfigurationDomain.Sensor) : UiEvent()
    data class SensorDisabled(val sensor: UnitCardConfigurationDomain.Sensor) : UiEvent()
}
