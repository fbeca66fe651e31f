/*
 * Renders ContentVisibilityScreen in a bare ComponentActivity with a fixed state and records every
 * event the screen sends. In manual mode, tapping a unit's name should select an unselected unit
 * and deselect a selected one. In web mode taps should produce nothing. Either way, Init is
 * expected once, before any tap.
 */
package app.visibility

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.jalberix.bravaro.data.model.MonitoringMode
import model.NotificationTarget
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import start.Screen

/** The monitoring list's visibility screen: which taps select and deselect units. */
@RunWith(RobolectricTestRunner::class)
class ContentVisibilityScreenTest {

    /**
     * JUnit creates a new instance per test, so each test starts with an empty list.
     */
    private val events = mutableListOf<ContentVisibilityUiEvent>()
    private val truck = UnitItem(NotificationTarget(301, "Truck 01", "http://127.0.0.1:1/avl_library_image/1.png?sid=1"))
    // the van has no icon: its row draws no image
    private val van = UnitItem(NotificationTarget(303, "Van 03", ""))

    private fun show(state: ContentVisibilityUiState): ComponentActivity {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // Only the first callback records events; the other three do nothing.
        activity.setContent { ContentVisibilityScreen(state, { events += it }, {}, {}, {}) }
        Screen.idle(300)
        return activity
    }

    @Test
    fun tappingAUnitSelectsItAndTappingASelectedOneDeselectsIt() {
        // The van (id 303) starts selected and the truck does not, so one tap on each covers both
        // directions.
        val activity = show(ContentVisibilityUiState(shownItems = listOf(truck, van), selectedItems = setOf(303L), monitoringMode = MonitoringMode.MANUAL))

        Screen.click(activity, "Truck 01")
        Screen.click(activity, "Van 03")

        assertEquals(
            listOf(ContentVisibilityUiEvent.Init, ContentVisibilityUiEvent.UnitSelected(truck), ContentVisibilityUiEvent.UnitDeselected(van)),
            events,
        )
    }

    @Test
    fun listSynchronizedWithTheWebTakesNoTaps() {
        val activity = show(ContentVisibilityUiState(shownItems = listOf(truck, van), monitoringMode = MonitoringMode.WEB))

        Screen.click(activity, "Truck 01")

        // Only Init: in web mode the tap sends no event.
        assertEquals(listOf<ContentVisibilityUiEvent>(ContentVisibilityUiEvent.Init), events)
    }
}
