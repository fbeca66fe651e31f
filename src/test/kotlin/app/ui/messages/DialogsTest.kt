/*
 * Shows a confirm dialog on a bare Robolectric activity, taps its positive button, and checks that
 * only the onYes callback ran.
 */
package app.ui.messages

import android.app.Activity
import android.content.DialogInterface
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DialogsTest {

    @Test
    fun confirmDialogRunsOnlyTheAnsweredCallback() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The app theme is set before the dialog is built, which appcompat dialogs need.
        activity.setTheme(online.iotplatform.iotsolution.R.style.AppTheme)
        var answers = ""

        showConfirmDialog(activity, "Delete the unit?", onYes = { answers += "yes" }, onNo = { answers += "no" })

        // The dialog just shown is the latest one Robolectric recorded.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling the main looper runs the click handling that was posted. Without it, answers
        // could still be empty.
        shadowOf(Looper.getMainLooper()).idle()
        // Exactly "yes" means onNo never ran; "yesno" or "no" would fail.
        assertEquals("yes", answers)
    }
}
