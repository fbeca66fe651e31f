/*
 * Tests NavigationBarSettingsViewModel as the activity's component provides it: hiding tabs and
 * moving them up, checked in the view model's uiState and in the menu stored in userPreferences.
 * setUp sends Init and waits until items are loaded. Every event in the tests assumes that initial
 * list, with tab ids in the order 0, 1, 2, 3.
 */
package app.navbar

import app.di.MainGraph
import com.jalberix.bravaro.App
import com.jalberix.bravaro.presentation.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import start.Screen

/** The navigation bar settings from the graph of the app's activity: hiding and ordering tabs. */
@RunWith(RobolectricTestRunner::class)
class NavigationBarSettingsViewModelTest {

    private lateinit var activity: MainActivity
    private lateinit var viewModel: NavigationBarSettingsViewModel

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        viewModel = activity.getAppComponent().getNavigationBarSettingsViewModel()
        viewModel.handleUiEvent(NavigationBarSettingsEvent.Init)
        // Events sent before the items load would act on an empty list, so setUp waits for them.
        assertTrue(Screen.waitUntil { viewModel.getUiState().value.items.isNotEmpty() })
    }

    private fun storedMenu() =
        (App.from(activity).mainComponent as MainGraph).userPreferences.getNavigationMenu()!!.filterNotNull()

    @Test
    fun hiddenAndMovedTabsAreStoredForTheBar() {
        viewModel.handleUiEvent(NavigationBarSettingsEvent.VisibilityToggle(3))
        viewModel.handleUiEvent(NavigationBarSettingsEvent.MoveUp(1))

        // Sorted by each entry's position field, because the stored list's own order is not relied
        // on.
        val menu = storedMenu().sortedBy { it.position }
        assertFalse(menu.first { it.id == 3 }.isVisible)
        // From 0, 1, 2 in front, MoveUp(1) swaps tab 1 above tab 0, giving 1, 0, 2.
        assertEquals(listOf(1, 0, 2), menu.take(3).map { it.id })
        // Only tab 3 is hidden, and the hidden list reflects the same toggle that was stored.
        assertEquals(listOf(3), viewModel.getUiState().value.hidden.map { it.id })
    }

    @Test
    fun theSettingsTabCannotBeHidden() {
        // Toggling tab 6 is ignored, and it stays visible.
        viewModel.handleUiEvent(NavigationBarSettingsEvent.VisibilityToggle(6))
        assertTrue(viewModel.getUiState().value.items.first { it.id == 6 }.isVisible)
    }

    @Test
    fun aTabMovesAboveTheShownTabBeforeItSkippingHiddenOnes() {
        viewModel.handleUiEvent(NavigationBarSettingsEvent.VisibilityToggle(1))
        viewModel.handleUiEvent(NavigationBarSettingsEvent.MoveUp(2))
        // With tab 1 hidden, the shown tabs begin 0, 2, 3. MoveUp(2) passes over the hidden tab
        // and puts 2 above 0, giving 2, 0, 3.
        assertEquals(listOf(2, 0, 3), viewModel.getUiState().value.shown.take(3).map { it.id })
    }
}
