/*
 * Shows StreamSelectFragment with a set of cameras and checks which become radio buttons, which is
 * checked at first, and what the confirm button reports to StreamSelectListener. Each open pushes
 * the fragment and hands back its RadioGroup. confirm clicks the button found from the group's
 * root view and idles the looper. Only a change to a different available camera is reported, and
 * the picker closes in every case.
 */
package app.playback

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import app.videosettings.CameraSetting
import app.videosettings.VideoSettingsPresentation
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
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class StreamSelectFragmentTest {

    /** The playback screen that asked which camera to show. */
    class PlaybackScreen : Controller(), StreamSelectFragment.StreamSelectListener {
        /**
         * Holds the id and label from onStreamSelected. Null means nothing was reported.
         */
        var selected: Pair<Int, String>? = null
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View =
            FrameLayout(container.context)
        override fun onStreamSelected(id: Int, name: String) {
            selected = id to name
        }
    }

    private lateinit var router: Router
    private val screen = PlaybackScreen()
    /**
     * Camera 2 has an empty name and camera 3 has false as its last value. The tests expect the
     * first two to be offered, with camera 2 labelled Camera 2, and camera 3 left out.
     */
    private val cameras = VideoSettingsPresentation(
        mutableListOf(
            CameraSetting(1, "Front", 1, true),
            CameraSetting(2, "", 0, true),
            CameraSetting(3, "Cargo", 1, false),
        )
    )

    @Before
    fun setUp() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val container = FrameLayout(activity)
        activity.setContentView(container)
        router = Conductor.attachRouter(activity, container, null)
        router.setRoot(RouterTransaction.with(screen))
    }

    private fun open(selectedId: Int, offered: VideoSettingsPresentation = cameras): RadioGroup {
        val picker = StreamSelectFragment(selectedId, offered, screen)
        router.pushController(RouterTransaction.with(picker))
        ShadowLooper.idleMainLooper()
        // The tests read and change this group. Its root view also holds the confirm button.
        return picker.view!!.findViewById(R.id.radioGroup)
    }

    private fun RadioGroup.confirm() {
        rootView.findViewById<View>(R.id.confirmButton).performClick()
        ShadowLooper.idleMainLooper()
    }

    /**
     * Button labels in group order. Every child is cast to RadioButton.
     */
    private val RadioGroup.labels get() = (0 until childCount).map { (getChildAt(it) as RadioButton).text.toString() }

    @Test
    fun availableCamerasAreOfferedAndTheChosenOneGoesBackToPlayback() {
        val group = open(selectedId = 1)

        // Front keeps its name, the unnamed camera shows as Camera 2, and Cargo is absent.
        // selectedId 1 checks the first button.
        assertEquals(listOf("Front", "Camera 2"), group.labels)
        assertEquals(group.getChildAt(0).id, group.checkedRadioButtonId)

        group.check(group.getChildAt(1).id)
        group.confirm()

        // The listener gets the new camera's id with its shown label, not its empty stored name.
        assertEquals(2 to "Camera 2", screen.selected)
        assertEquals(1, router.backstackSize)
    }

    @Test
    fun confirmingTheCameraAlreadyShownReportsNothing() {
        // selectedId 2 checks the second button, and confirming it unchanged must not call the
        // listener.
        val group = open(selectedId = 2)

        assertEquals(group.getChildAt(1).id, group.checkedRadioButtonId)
        group.confirm()

        assertNull(screen.selected)
        assertEquals(1, router.backstackSize)
    }

    @Test
    fun withNoAvailableCameraNothingIsOfferedOrReported() {
        // The only camera is unavailable, so the group is empty, yet confirm still closes the
        // picker.
        val group = open(selectedId = 3, VideoSettingsPresentation(mutableListOf(CameraSetting(3, "Cargo", 1, false))))

        assertEquals(0, group.childCount)
        group.confirm()

        assertNull(screen.selected)
        assertEquals(1, router.backstackSize)
    }
}
