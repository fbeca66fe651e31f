/*
 * Drives DateTimePickerDialog inside a Conductor router under Robolectric and checks the moment it
 * hands back to the controller beneath it. A root Interval controller implements the listener and
 * records each (isFrom, millis) pair it receives. Each test pushes the dialog on top of it, sets
 * the time picker, taps OK and idles the main looper so the pop and the callback have run. The
 * default time zone is forced to UTC around each test so the dialog's calendar and the expected
 * values agree.
 */
package app.reports

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.TimePicker
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import online.iotplatform.iotsolution.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Calendar
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class DateTimePickerDialogTest {

    /** The track/report interval side: receives the picked moment. */
    class Interval : Controller(), DateTimePickerDialog.DateTimeListener {
        /**
         * Records every callback in order, so a test can check that exactly one pick arrived and
         * what it was.
         */
        val picked = mutableListOf<Pair<Boolean, Long>>()
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View =
            FrameLayout(container.context)

        override fun onDateTimeSelected(isFrom: Boolean, timeMillis: Long) {
            picked += isFrom to timeMillis
        }
    }

    private val utc = TimeZone.getTimeZone("UTC")
    private val defaultZone = TimeZone.getDefault()
    private lateinit var router: Router
    private val interval = Interval()

    /**
     * Builds an exact UTC instant on the given day of a fixed month. clear() zeroes the
     * milliseconds, so results compare exactly with the dialog's output.
     */
    private fun utcTime(day: Int, hour: Int, minute: Int, second: Int = 0): Long =
        Calendar.getInstance(utc).apply { clear(); set(2024, Calendar.MARCH, day, hour, minute, second) }.timeInMillis

    @Before
    fun setUp() {
        // Set before any dialog is built so a Calendar it creates in the default zone matches
        // utcTime. tearDown restores the zone that was in force before.
        TimeZone.setDefault(utc)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val container = FrameLayout(activity)
        activity.setContentView(container)
        router = Conductor.attachRouter(activity, container, null)
        router.setRoot(RouterTransaction.with(interval))
    }

    @After
    fun tearDown() {
        TimeZone.setDefault(defaultZone)
    }

    /**
     * Opens the dialog starting on day 5 at 10:30:00 UTC and idles the looper so the pushed
     * controller inflates its view, then returns that view.
     */
    private fun open(isFrom: Boolean, minTime: Long?): View {
        val start = Calendar.getInstance(utc).apply { timeInMillis = utcTime(5, 10, 30) }
        router.pushController(RouterTransaction.with(DateTimePickerDialog(start, isFrom, minTime, null, interval)))
        shadowOf(Looper.getMainLooper()).idle()
        return router.backstack.last().controller.view!!
    }

    @Test
    fun pickedEndTimeCoversItsWholeLastMinuteAndGoesBack() {
        val view = open(isFrom = false, minTime = null)
        assertEquals("End of interval", view.findViewById<TextView>(R.id.tv_title).text.toString())

        view.findViewById<TimePicker>(R.id.timePicker).hour = 15
        view.findViewById<View>(R.id.btn_ok).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // Hour 15 with the starting minute 30 gives 15:30. An end time is reported with second 59,
        // so that whole minute is inside the interval. The dialog then pops itself, leaving only
        // the root.
        assertEquals(listOf(false to utcTime(5, 15, 30, 59)), interval.picked)
        assertEquals(1, router.backstackSize)
    }

    @Test
    fun hourBeforeTheMinimumOnTheSameDayIsClampedToTheMinimum() {
        val view = open(isFrom = true, minTime = utcTime(5, 12, 0))
        val picker = view.findViewById<TimePicker>(R.id.timePicker)

        picker.hour = 9
        view.findViewById<View>(R.id.btn_ok).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // With a minimum of 12:00 on the same day and hour 9 picked, the picker itself is moved to
        // 12. The reported time is the minimum, 12:00:00, not 12:30.
        assertEquals(12, picker.hour)
        assertEquals(listOf(true to utcTime(5, 12, 0)), interval.picked)
    }

    @Test
    fun aMinimumOnTheSameDayOfAnotherMonthDoesNotClampTheHour() {
        // 5 February 12:00, 29 days before the picked 5 March
        val view = open(isFrom = true, minTime = utcTime(5, 12, 0) - 29 * 24 * 3600_000L)

        view.findViewById<TimePicker>(R.id.timePicker).hour = 9
        view.findViewById<View>(R.id.btn_ok).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // Only the day of month matches the minimum here, so nothing is clamped: the start time
        // keeps hour 9 and minute 30, with seconds 0.
        assertEquals(listOf(true to utcTime(5, 9, 30)), interval.picked)
    }
}
