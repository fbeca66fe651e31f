/*
 * Checks that the track player's marker row reports, on a tap, the events it currently shows. The
 * row is a Compose TrackEventFragment hosted in a ComposeView on a plain ComponentActivity, and
 * its elements come from a mutableStateOf. Replacing that state's value recomposes the row. The
 * test taps the same spot before and after the swap and compares the reported list by identity.
 */
package app.track.timeline

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.activity.ComponentActivity
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import app.trackevents.TrackEventMarker
import app.trackevents.TrackEventUiModel
import app.trackplayer.TrackEventElementUiModel
import com.jalberix.bravaro.domain.entities.UnitEvent
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import start.Screen

/** The track player's row of event markers under its timeline. */
@RunWith(RobolectricTestRunner::class)
class TrackEventFragmentTest {

    /**
     * Builds one element at the given offset. It adds one TrackEventUiModel per name, each with
     * the FUEL_FILLING marker and no third value.
     */
    private fun element(vararg names: String, offset: Int = 0) = TrackEventElementUiModel(offset).apply {
        names.forEach { events += TrackEventUiModel(UnitEvent(name = it), TrackEventMarker.FUEL_FILLING, null) }
    }

    /** A tap in the middle of the row, where the marker at offset 0 lies. */
    private fun tap(row: View) {
        // The down and up events share this down time; the up follows 50 ms later at the same
        // point, the centre of the row.
        val down = SystemClock.uptimeMillis()
        row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, row.width / 2f, row.height / 2f, 0))
        row.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, row.width / 2f, row.height / 2f, 0))
        // Lets the click and any recomposition finish before the caller reads the result.
        Screen.idle()
    }

    @Test
    fun aTapOnAMarkerWhoseEventsChangedReportsTheEventsItShowsNow() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val before = listOf(element("Ignition on", "Ignition off"))
        // Held as Compose state, so the assignment below triggers a recomposition of the same
        // ComposeView.
        val elements = mutableStateOf(before)
        var tapped: List<TrackEventUiModel>? = null
        val row = ComposeView(activity).apply { setContent { TrackEventFragment(elements.value) { _, events -> tapped = events } } }
        activity.setContentView(row)
        Screen.idle()
        tap(row)
        // assertSame needs the very list object held by the element, not just an equal list.
        assertSame(before[0].events, tapped)

        // the marker in the same place now stands for other events
        val now = listOf(element("Fuel filling", "Fuel filling", "Speeding"), element("Ignition on", offset = 100))
        elements.value = now
        Screen.idle()
        tap(row)
        // Fails if the tap handler still reports the list captured in the first composition.
        assertSame(now[0].events, tapped)
    }
}
