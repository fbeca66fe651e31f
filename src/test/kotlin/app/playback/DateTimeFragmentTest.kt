/*
 * Puts a DateTimeFragment on a Conductor router above IntervalScreen, sets hour and minute on its
 * TimePicker, presses OK and checks what the fragment reports through DateTimeListener. The dates
 * are built at second 30 so the tests can see the fragment replace the seconds. An interval end
 * comes back at second 59, and a start clamped to minTime comes back at second 0. The backstack
 * size shows that confirming pops the picker.
 */
package app.playback

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TimePicker
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import java.util.Calendar
import online.iotplatform.iotsolution.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class DateTimeFragmentTest {

    /** The screen that asked for the interval bound. */
    class IntervalScreen : Controller(), DateTimeFragment.DateTimeListener {
        /**
         * Holds the last value passed to onDateTimeSelected. It stays null until the picker
         * reports.
         */
        var selected: Pair<Boolean, Long>? = null
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View =
            FrameLayout(container.context)
        override fun onDateTimeSelected(isFromDate: Boolean, timeMillis: Long) {
            selected = isFromDate to timeMillis
        }
    }

    private lateinit var router: Router
    private val screen = IntervalScreen()

    @Before
    fun setUp() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val container = FrameLayout(activity)
        activity.setContentView(container)
        // With null saved state the router starts empty and gets IntervalScreen as its root, so
        // the picker is always the second controller.
        router = Conductor.attachRouter(activity, container, null)
        router.setRoot(RouterTransaction.with(screen))
    }

    private fun open(dateTime: Calendar, isFromStart: Boolean, minTime: Long? = null): DateTimeFragment<IntervalScreen> {
        val picker = DateTimeFragment(dateTime, isFromStart, minTime, null, screen)
        router.pushController(RouterTransaction.with(picker))
        // Runs the posted push so the picker's view exists before the test reads it.
        ShadowLooper.idleMainLooper()
        return picker
    }

    /**
     * 5 March 2024 at the given hour and minute, second 30 and millisecond 0, in the default time
     * zone.
     */
    private fun calendar(hour: Int, minute: Int) = Calendar.getInstance().apply {
        set(2024, Calendar.MARCH, 5, hour, minute, 30)
        set(Calendar.MILLISECOND, 0)
    }

    private fun DateTimeFragment<*>.pickTime(hour: Int, minute: Int) {
        view!!.findViewById<TimePicker>(R.id.timePicker).apply {
            this.minute = minute
            this.hour = hour
        }
    }

    private fun DateTimeFragment<*>.confirm() {
        view!!.findViewById<View>(R.id.btn_ok).performClick()
        // Lets the results of the click, the listener call and the pop, run before the asserts.
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun pickedEndOfIntervalGoesBackToTheScreenAtTheLastSecondOfTheMinute() {
        // The fragment opens at 08:00:30. isFromStart false marks the picked value as the interval
        // end.
        val picker = open(calendar(8, 0), isFromStart = false)

        picker.pickTime(17, 45)
        picker.confirm()

        val (isFrom, time) = screen.selected!!
        assertEquals(false, isFrom)
        val picked = Calendar.getInstance().apply { timeInMillis = time }
        assertEquals(17, picked.get(Calendar.HOUR_OF_DAY))
        assertEquals(45, picked.get(Calendar.MINUTE))
        assertEquals(59, picked.get(Calendar.SECOND))
        // Only IntervalScreen remains, so OK closed the picker.
        assertEquals(1, router.backstackSize)
    }

    @Test
    fun startOfIntervalCannotGoBeforeTheEarliestHourOfThatDay() {
        // minTime is 12:30:30 on the same day, and the fragment opens at 14:00:30 as a start
        // bound.
        val earliest = calendar(12, 30).timeInMillis
        val picker = open(calendar(14, 0), isFromStart = true, minTime = earliest)

        // 9:10 is before minTime, so the reported time is raised to 12:30 with the seconds zeroed,
        // not to 12:30:30.
        picker.pickTime(9, 10)
        picker.confirm()

        val picked = Calendar.getInstance().apply { timeInMillis = screen.selected!!.second }
        assertEquals(12, picked.get(Calendar.HOUR_OF_DAY))
        assertEquals(30, picked.get(Calendar.MINUTE))
        assertEquals(0, picked.get(Calendar.SECOND))
    }
}
