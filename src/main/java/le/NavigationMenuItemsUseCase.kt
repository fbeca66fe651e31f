/*
 * Reads the stored menu, falls back to a built default when it is missing or empty, and returns
 * the entries sorted by position.
 */
package le

import app.error.Error
import app.service.UserPreferences
import com.jalberix.bravaro.domain.entities.menu.NavigationMenuItem
import navigation.NavigationItem
import util.result.Either
import util.result.UseCase
import util.result.right

/**
 * The entries of the root screen's navigation menu in their order: the menu the user arranged
 * (UserPreferences.getNavigationMenu), or every tab in tab-number order while none is stored.
 */
class NavigationMenuItemsUseCase(
    private val sessionRepository: UserPreferences
) : UseCase<List<NavigationMenuItem>>() {

    override suspend fun execute(): Either<Error, List<NavigationMenuItem>> {
        // Null entries are dropped first, so a stored list of only nulls also falls back to the
        // default.
        val stored = sessionRepository.getNavigationMenu()?.filterNotNull()
        val items = if (stored.isNullOrEmpty()) defaultMenu() else stored
        // sortedBy is stable, so entries sharing a position keep their stored order.
        return right(items.sortedBy { it.position })
    }

    /**
     * Ten visible entries with id equal to position, 0 to 9.
     */
    private fun defaultMenu(): List<NavigationMenuItem> = (0 until TAB_COUNT).map { id ->
        NavigationMenuItem(
            id = id,
            position = id,
            isVisible = true,
            // The menu settings are reached from the settings tab, so that tab stays.
            isCanHide = id != SETTINGS_TAB,
            // Tab 7 is the build's custom tab, offered only when the build names one.
            isAvailable = id != CUSTOM_TAB || NavigationItem.customMenuUrl.isNotEmpty()
        )
    }

    private companion object {
        /** Tabs 0-9 of the navigation bar (see navigation.NavigationItem). */
        const val TAB_COUNT = 10
        /**
         * Tab numbers the default menu treats specially.
         */
        const val SETTINGS_TAB = 6
        const val CUSTOM_TAB = 7
    }
}
