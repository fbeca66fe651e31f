/*
 * Opens a DateTimePickerDialog over a PlaybackScreen on a Conductor router and checks the two ways
 * it closes. OK reports the calendar's time through TimeChangeListener, and a click on the
 * dialog_window view closes it without a report. Both leave only the screen on the backstack.
 */
package app.playback

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CalendarView
import android.widget.FrameLayout
import base.BaseDialogFragment
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import java.util.Calendar
import online.iotplatform.iotsolution.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The playback start picked on the playback screen. */
@RunWith(RobolectricTestRunner::class)
class DateTimePickerDialogTest {

    class PlaybackScreen : BaseDialogFragment(), DateTimePickerDialog.TimeChangeListener {
        /**
         * Holds the time from onTimeSelected. It stays null when the dialog closes without a
         * choice.
         */
        var selected: Long? = null
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View =
            FrameLayout(container.context)
        override fun onTimeSelected(time: Long) {
            selected = time
        }
    }

    private lateinit var router: Router
    private val screen = PlaybackScreen()

    @Before
    fun setUp() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val container = FrameLayout(activity)
        activity.setContentView(container)
        router = Conductor.attachRouter(activity, container, null)
        router.setRoot(RouterTransaction.with(screen))
    }

    /**
     * 08:30:00.000 on 5 March 2024 in the default zone. open passes a clone, so the dialog cannot
     * change this calendar between steps.
     */
    private val start = Calendar.getInstance().apply {
        set(2024, Calendar.MARCH, 5, 8, 30, 0)
        set(Calendar.MILLISECOND, 0)
    }

    private fun open(maxTime: Long?): DateTimePickerDialog<PlaybackScreen> {
        val picker = DateTimePickerDialog(start.clone() as Calendar, maxTime, screen)
        router.pushController(RouterTransaction.with(picker))
        // Runs the pushed transaction so the dialog's view is inflated.
        ShadowLooper.idleMainLooper()
        return picker
    }

    @Test
    fun okGivesThePickedTimeBackToThePlaybackScreen() {
        // One day after the start, in milliseconds. It must arrive unchanged as the CalendarView's
        // maxDate.
        val max = start.timeInMillis + 86_400_000L
        val picker = open(max)
        assertEquals(max, picker.view!!.findViewById<CalendarView>(R.id.datePicker).maxDate)

        // OK with nothing changed gives back exactly the starting time.
        picker.view!!.findViewById<View>(R.id.btn_ok).performClick()
        ShadowLooper.idleMainLooper()

        assertEquals(start.timeInMillis, screen.selected)
        assertEquals(listOf(screen), router.backstack.map { it.controller })
    }

    @Test
    fun tapOutsideClosesThePickerWithoutAChoice() {
        // A null maxTime passes no upper date bound.
        val picker = open(null)

        picker.view!!.findViewById<View>(R.id.dialog_window).performClick()
        ShadowLooper.idleMainLooper()

        assertNull(screen.selected)
        assertEquals(listOf(screen), router.backstack.map { it.controller })
    }
}
