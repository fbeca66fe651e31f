/*
 * Keeps the full ordered list and derives both sections from it on every read, so shown and hidden
 * always agree with items and together hold every available entry.
 */
package app.navbar

import com.jalberix.bravaro.domain.entities.menu.NavigationMenuItem

/**
 * The navigation bar's entries in their order; those not visible sit in the hidden section. Entries the
 * account or the build does not offer (isAvailable false, e.g. tab 7 without the build's custom tab) are in neither.
 */
data class NavigationBarSettingsUiState(
    val items: List<NavigationMenuItem> = emptyList(),
) {
    val shown: List<NavigationMenuItem> get() = items.filter { it.isAvailable && it.isVisible }
    val hidden: List<NavigationMenuItem> get() = items.filter { it.isAvailable && !it.isVisible }
}
