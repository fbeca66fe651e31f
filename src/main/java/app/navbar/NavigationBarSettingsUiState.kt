package app.navbar

import com.jalberix.bravaro.domain.entities.menu.NavigationMenuItem

/** The navigation bar's entries in their order; those not visible sit in the hidden section. */
data class NavigationBarSettingsUiState(
    val items: List<NavigationMenuItem> = emptyList(),
) {
    val shown: List<NavigationMenuItem> get() = items.filter { it.isVisible }
    val hidden: List<NavigationMenuItem> get() = items.filter { !it.isVisible }
}
