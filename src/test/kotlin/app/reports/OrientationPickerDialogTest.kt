/*
 * Checks OrientationPickerDialog pushed over a ReportSettings controller in a Conductor router.
 * The dialog should open with the given orientation checked, OK should report the checked one to
 * the listener, and either button should pop the dialog. setUp builds a fresh activity, router and
 * dialog for every test and keeps the dialog's inflated view for lookups.
 */
package app.reports

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.RadioGroup
import app.reports.OrientationPickerDialog.Companion.Orientation
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import online.iotplatform.iotsolution.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OrientationPickerDialogTest {

    /** The report settings side: receives the chosen page orientation. */
    class ReportSettings : Controller(), OrientationPickerDialog.OrientationListener {
        /**
         * Stays null until the dialog reports, which lets the cancel test tell "no callback" apart
         * from a choice.
         */
        var chosen: Orientation? = null
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View =
            FrameLayout(container.context)

        override fun onOrientationSelected(orientation: Orientation) {
            chosen = orientation
        }
    }

    private lateinit var router: Router
    private val settings = ReportSettings()
    private lateinit var view: View

    @Before
    fun setUp() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val container = FrameLayout(activity)
        activity.setContentView(container)
        router = Conductor.attachRouter(activity, container, null)
        router.setRoot(RouterTransaction.with(settings))
        router.pushController(RouterTransaction.with(OrientationPickerDialog(Orientation.PORTRAIT, settings)))
        // Idling the main looper lets the push complete, so the dialog controller has a view to
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        view = router.backstack.last().controller.view!!
    }

    /**
     * Clicks a dialog button, then idles the looper so the resulting pop and callback have run
     * before any assertion.
     */
    private fun click(id: Int) {
        view.findViewById<Button>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun currentOrientationIsCheckedAndTheNewChoiceGoesBack() {
        val group = view.findViewById<RadioGroup>(R.id.radioGroup)
        assertEquals(R.id.portraitRadioButton, group.checkedRadioButtonId)

        // The album button maps to LANDSCAPE. A backstack size of 1 shows the dialog removed
        // itself after reporting.
        group.check(R.id.albumRadioButton)
        click(R.id.okButton)

        assertEquals(Orientation.LANDSCAPE, settings.chosen)
        assertEquals(1, router.backstackSize)
    }

    @Test
    fun cancelClosesWithoutAChoice() {
        // Cancel pops the dialog without calling onOrientationSelected, so chosen stays null.
        click(R.id.cancelButton)

        assertNull(settings.chosen)
        assertEquals(1, router.backstackSize)
    }
}
