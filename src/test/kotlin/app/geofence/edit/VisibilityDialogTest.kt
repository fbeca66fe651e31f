/*
 * Tests the geofence editor's zoom range dialog inside a Conductor router. The dialog is pushed
 * over an Editor controller that is its listener, and its two fields start with the range it was
 * given. Done reports the range and pops the dialog. Invalid input is either refused or disables
 * Done.
 */
package app.geofence.edit

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import online.iotplatform.iotsolution.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VisibilityDialogTest {

    /** The geofence editor's side: receives the chosen zoom range. */
    class Editor : Controller(), VisibilityDialog.VisibilityListener {
        /**
         * Stays null until the dialog calls back, so null shows that Done was never taken.
         */
        var chosen: Pair<Int, Int>? = null
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View =
            FrameLayout(container.context)

        override fun onVisibilityChosen(minVisibility: Int, maxVisibility: Int) {
            chosen = minVisibility to maxVisibility
        }
    }

    private lateinit var router: Router
    private val editor = Editor()
    private lateinit var view: View

    @Before
    fun setUp() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The theme is set before the dialog is pushed, because the dialog's views are inflated
        // when the transaction runs.
        activity.setTheme(R.style.AppTheme)
        val container = FrameLayout(activity)
        activity.setContentView(container)
        router = Conductor.attachRouter(activity, container, null)
        router.setRoot(RouterTransaction.with(editor))
        router.pushController(RouterTransaction.with(VisibilityDialog(3, 15, editor)))
        // Router transactions finish on the main looper, so the looper is idled before the
        // dialog's view is read, and again after Done.
        shadowOf(Looper.getMainLooper()).idle()
        view = router.backstack.last().controller.view!!
    }

    private fun field(id: Int) = view.findViewById<EditText>(id)

    @Test
    fun chosenRangeGoesBackToTheEditorAndTheDialogCloses() {
        assertEquals("3", field(R.id.minVisibilityTextView).text.toString())
        assertEquals("15", field(R.id.maxVisibilityTextView).text.toString())

        field(R.id.maxVisibilityTextView).setText("12")
        view.findViewById<ImageView>(R.id.editDone).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(3 to 12, editor.chosen)
        // Only the editor remains once the dialog has closed.
        assertEquals(1, router.backstackSize)
    }

    @Test
    fun minimumAboveMaximumDisablesDone() {
        field(R.id.minVisibilityTextView).setText("16")

        assertFalse(view.findViewById<ImageView>(R.id.editDone).isEnabled)
        field(R.id.minVisibilityTextView).setText("15")
        // An equal minimum and maximum is accepted.
        assertTrue(view.findViewById<ImageView>(R.id.editDone).isEnabled)
        assertNull(editor.chosen)
    }

    @Test
    fun zoomOutsideOneToNineteenIsNotAccepted() {
        val max = field(R.id.maxVisibilityTextView)
        // The field is cleared, then typed one character at a time. 20 is above 19, so the second
        // character is refused and the field keeps 2.
        max.setText("")
        max.append("2")
        max.append("0")

        assertEquals("2", max.text.toString())
    }
}
