package app.visibility

import com.jalberix.bravaro.data.model.MonitoringMode

/**
 * Screen state for the visibility list; every field has a default, so an empty constructor gives
 * the initial state with units shown.
 */
data class ContentVisibilityUiState(
    val isUnits: Boolean = true,
    val isModeChanged: Boolean = false,
    val isItemsChanged: Boolean = false,
    val searchText: String = "",
    val shownItems: List<UnitItem> = emptyList(),
    val loading: Boolean = false,
    /** The list could not be loaded: the error shows in place of the list, and nothing can be saved. */
    val hasError: Boolean = false,
    val selectedItems: Set<Long> = emptySet(),
    val monitoringMode: MonitoringMode = MonitoringMode.ALL,
    val areAllUnitsSelected: Boolean? = null,
    val navigateBack: Boolean? = null,
)
