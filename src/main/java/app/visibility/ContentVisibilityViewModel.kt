/*
 * Init loads three things off the main thread: the items, the ids the list shows now, and the
 * stored mode. These become the saved baseline. Each later tick, search or mode event rebuilds the
 * state through select or withItems, which refilter the rows and compare the ticks and mode with
 * that baseline. SelectAllClick saves, and only a successful result sets navigateBack. isUnits
 * must be set before Init, because load reads it both for the state and for which items to build.
 */
package app.visibility

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.interactor.GetItemsWithTotal
import app.interactor.UpdateItemSelection
import app.mapper.toGroupViews
import app.mapper.toSortedUnitItems
import app.service.UnitRepository
import app.service.UserPreferences
import com.jalberix.bravaro.data.model.MonitoringMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import util.result.Either

/**
 * The monitoring list's content: every unit (or unit group) of the account, ticked when the list
 * shows it now, and the list's mode (UserPreferences keeps it as the selected "tab"). Saving sends
 * the ticked ids with the mode through UpdateItemSelection.
 */
class ContentVisibilityViewModel(
    private val units: UnitRepository,
    private val preferences: UserPreferences,
    private val getItems: GetItemsWithTotal,
    private val updateItemSelection: UpdateItemSelection,
) : ViewModel() {

    /** Units (true) or unit groups; set before the screen's Init. */
    var isUnits = true

    private val _uiState = MutableStateFlow(ContentVisibilityUiState())
    val uiState: StateFlow<ContentVisibilityUiState> = _uiState.asStateFlow()

    /** Every item; shownItems holds those matching the search. */
    private var allItems: List<UnitItem> = emptyList()
    /**
     * The loaded shown ids and mode, set only in load; isItemsChanged and isModeChanged are
     * measured against them.
     */
    private var savedSelection: Set<Long> = emptySet()
    private var savedMode = MonitoringMode.NOT_SET

    fun handleUiEvent(event: ContentVisibilityUiEvent) {
        val state = _uiState.value
        when (event) {
            // The list screen sends Init again after the mode screen; what was loaded stays.
            ContentVisibilityUiEvent.Init -> if (allItems.isEmpty() && !state.loading) load()
            // SelectAllClick is the event that saves the current ticks and mode; it does not
            // change the ticks.
            ContentVisibilityUiEvent.SelectAllClick -> save(state)
            // Adds only the rows matching the search and keeps ticks on hidden rows: selected {1},
            // shown rows 2 and 3 gives {1, 2, 3}.
            ContentVisibilityUiEvent.SelectAllUnits -> select(state, state.selectedItems + state.shownItems.map { it.id })
            // Removes only the shown rows' ids, so ticks on rows hidden by the search stay.
            ContentVisibilityUiEvent.DeselectAllUnits -> select(state, state.selectedItems - state.shownItems.map { it.id }.toSet())
            is ContentVisibilityUiEvent.SearchTextChanged -> _uiState.value = state.copy(searchText = event.text).withItems()
            is ContentVisibilityUiEvent.UnitSelected -> select(state, state.selectedItems + event.item.id)
            is ContentVisibilityUiEvent.UnitDeselected -> select(state, state.selectedItems - event.item.id)
            is ContentVisibilityUiEvent.MonitoringModeChanged -> {
                // Showing all units ticks every item.
                val selection = if (event.mode == MonitoringMode.ALL) allItems.map { it.id }.toSet() else state.selectedItems
                // ALL ticks every item, even those hidden by the search; other modes keep the
                // current ticks.
                select(state.copy(monitoringMode = event.mode, isModeChanged = event.mode != savedMode), selection)
            }
        }
    }

    private fun select(state: ContentVisibilityUiState, selection: Set<Long>) {
        // Set equality, so ticking an item and unticking it again brings isItemsChanged back to
        // false.
        _uiState.value = state.copy(selectedItems = selection, isItemsChanged = selection != savedSelection).withItems()
    }

    /** The rows whose names hold the search text, and the select-all box over them. */
    private fun ContentVisibilityUiState.withItems(): ContentVisibilityUiState {
        // An empty search text matches every name, because contains("") is true.
        val shown = allItems.filter { it.name.contains(searchText, ignoreCase = true) }
        val ticked = shown.count { it.id in selectedItems }
        return copy(
            shownItems = shown,
            areAllUnitsSelected = when (ticked) {
                // With no rows shown, ticked (0) equals shown.size (0), so this first branch gives
                // true. Three rows with two ticked gives null, a partly ticked box.
                shown.size -> true
                0 -> false
                else -> null
            },
        )
    }

    private fun load() {
        _uiState.value = _uiState.value.copy(isUnits = isUnits, loading = true)
        viewModelScope.launch {
            val loaded = withContext(Dispatchers.IO) {
                runCatching {
                    // An index that matches no MonitoringMode falls back to WEB.
                    val mode = MonitoringMode.values().firstOrNull { it.mode == preferences.getSelectedTabIndex() } ?: MonitoringMode.WEB
                    // A Left result fails this cast; runCatching catches the failure, so it ends
                    // as hasError.
                    val (groups, all) = (getItems.execute() as Either.Right).r
                    val items = if (isUnits) toSortedUnitItems(all) else toGroupViews(groups)
                    val shown = if (isUnits) units.getSelectedUnits().map { it.id }
                    else units.getUnitsByGroup(preferences.isTrackVisible()).keys.map { it.id }
                    Triple(items, shown.toSet(), mode)
                }.onFailure { it.printStackTrace() }.getOrNull()
            }
            // On failure the earlier items and baseline stay; on a first load they are empty.
            if (loaded != null) {
                allItems = loaded.first
                savedSelection = loaded.second
                savedMode = loaded.third
            }
            // Whatever the outcome, loading ends here and the ticks and mode are reset to the
            // saved values.
            _uiState.value = _uiState.value.copy(loading = false, hasError = loaded == null, selectedItems = savedSelection, monitoringMode = savedMode).withItems()
        }
    }

    private fun save(state: ContentVisibilityUiState) {
        viewModelScope.launch {
            // Every emitted result is handled; a Left leaves the screen as it is.
            updateItemSelection.updateSelection(isUnits, state.selectedItems.toList(), state.monitoringMode.mode).collect { result ->
                if (result is Either.Right) _uiState.value = _uiState.value.copy(navigateBack = true)
            }
        }
    }
}
