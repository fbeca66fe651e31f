/*
 * Turns the screen's events into new ui states. Every change is stored in the preferences at once,
 * but the rest of the app hears of it only on Leave. Init fills the state through the use case. A
 * toggle or a move builds a new list and passes it to update, which renumbers the positions,
 * publishes the state, stores it and sets changed. Leave posts MENU_UPDATED once per batch of
 * changes and resets the flag.
 */
package app.navbar

import androidx.lifecycle.ViewModel
import app.service.UserPreferences
import be.EventObservable
import be.EventType
import com.jalberix.bravaro.domain.entities.menu.NavigationMenuItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import le.NavigationMenuItemsUseCase

/**
 * The navigation bar settings: the user orders the bar's entries and hides those they may hide.
 * Each change is stored (UserPreferences.setNavigationMenu); when the screen is left after a change,
 * MENU_UPDATED is posted, on which the root screen rebuilds its bar.
 */
class NavigationBarSettingsViewModel(
    private val getNavigationMenuItems: NavigationMenuItemsUseCase,
    private val userPreferences: UserPreferences,
    private val eventObservable: EventObservable,
) : ViewModel() {

    private val _uiState = MutableStateFlow(NavigationBarSettingsUiState())

    // a change is stored and not yet applied to the bar
    private var changed = false

    fun getUiState(): StateFlow<NavigationBarSettingsUiState> = _uiState.asStateFlow()

    fun handleUiEvent(event: NavigationBarSettingsEvent) {
        when (event) {
            // The first branch of the fold does nothing, so on that outcome the state keeps its
            // previous value.
            NavigationBarSettingsEvent.Init -> getNavigationMenuItems.execute { result ->
                result.fold({ }, { items -> _uiState.value = NavigationBarSettingsUiState(items) })
            }
            is NavigationBarSettingsEvent.VisibilityToggle -> update(_uiState.value.items.map {
                // An entry that may not be hidden is left as it is, even when the event names it.
                if (it.id == event.id && it.isCanHide) it.copy(isVisible = !it.isVisible) else it
            })
            is NavigationBarSettingsEvent.MoveUp -> {
                val items = _uiState.value.items.toMutableList()
                val index = items.indexOfFirst { it.id == event.id }
                // the shown entry before it, if any
                val before = (index - 1 downTo 0).firstOrNull { items[it].isVisible && items[it].isAvailable } ?: return
                // Hidden and unavailable entries are jumped over. Example: with A shown, B hidden
                // and C shown, MoveUp(C) finds A at index 0 and gives C, A, B. An unknown id or a
                // first shown entry returns before anything is stored.
                items.add(before, items.removeAt(index))
                update(items)
            }
            NavigationBarSettingsEvent.Leave -> if (changed) {
                changed = false
                eventObservable.post(EventType.MENU_UPDATED)
            }
        }
    }

    private fun update(items: List<NavigationMenuItem>) {
        // Positions follow list order, so C, A, B get positions 0, 1 and 2.
        val ordered = items.mapIndexed { position, item -> item.copy(position = position) }
        _uiState.value = NavigationBarSettingsUiState(ordered)
        userPreferences.setNavigationMenu(ordered)
        changed = true
    }
}
