/*
 * Hosts PlaybackTagChooseController on a Conductor router in a Robolectric activity, above a
 * PlaybackScreen that receives the chosen tag. The chooser is pushed with the screen as its target
 * and lists event types as radio buttons tagged with their type strings. The OK button hands the
 * selected tag to the screen and leaves only the screen on the backstack. Every router change is
 * followed by idling the main looper so the transaction completes before views are read.
 */
package com.jalberix.bravaro.presentation.video.pelveto.playback.save

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.jalberix.bravaro.domain.entities.NotificationType
import online.iotplatform.iotsolution.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The tag picked for an interval that is saved to the unit's files. */
@RunWith(RobolectricTestRunner::class)
class PlaybackTagChooseControllerTest {

    /**
     * The target screen records the last tag passed to tagChosen.
     */
    class PlaybackScreen : Controller(), PlaybackTagChooseController.TagChosenListener {
        var chosen: String? = null
        /**
         * A bare FrameLayout is enough, since only the tag callback is tested.
         */
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View =
            FrameLayout(container.context)
        override fun tagChosen(tag: String) {
            chosen = tag
        }
    }

    private lateinit var router: Router
    /**
     * The same screen instance is the router root and the chooser's target, so the test can read
     * chosen from it.
     */
    private val screen = PlaybackScreen()

    @Before
    fun setUp() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val container = FrameLayout(activity)
        activity.setContentView(container)
        // The router is attached to a plain container set as the activity's content, with no saved
        // state.
        router = Conductor.attachRouter(activity, container, null)
        router.setRoot(RouterTransaction.with(screen))
    }

    private fun open(): PlaybackTagChooseController<PlaybackScreen> {
        // The chooser is told its target and runs in MODE_PLAYBACK.
        val chooser = PlaybackTagChooseController(screen, PlaybackTagChooseController.Mode.MODE_PLAYBACK)
        router.pushController(RouterTransaction.with(chooser))
        // Idling lets the push finish, so the chooser's view exists when the helpers read it.
        ShadowLooper.idleMainLooper()
        return chooser
    }

    private fun PlaybackTagChooseController<*>.tags(): List<Any?> {
        // Returns the radio buttons' tags in their on-screen order.
        val group = view!!.findViewById<RadioGroup>(R.id.radio_group)
        return (0 until group.childCount).map { group.getChildAt(it).tag }
    }

    private fun PlaybackTagChooseController<*>.save() {
        view!!.findViewById<View>(R.id.btn_ok).performClick()
        // Idling lets the chooser's pop and the callback to the target finish before asserting.
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun chosenEventTypeIsTheTagOfTheSavedInterval() {
        val chooser = open()
        val group = chooser.view!!.findViewById<RadioGroup>(R.id.radio_group)
        // Picks the radio button whose tag is the type of the first NotificationType other than
        // SPEED_GIS.
        val alarm = (0 until group.childCount).map { group.getChildAt(it) as RadioButton }
            .first { it.tag == NotificationType.values().first { type -> type != NotificationType.SPEED_GIS }.type }
        alarm.performClick()

        chooser.save()

        // The saved tag is the type string carried by the clicked button.
        assertEquals(alarm.tag, screen.chosen)
        // After saving, the chooser is gone and only the screen is left on the backstack.
        assertEquals(listOf(screen), router.backstack.map { it.controller })
    }

    @Test
    fun noneIsOfferedFirstAndGivesAnEmptyTagWhileSpeedGisAndDowntimeAreNotOffered() {
        val chooser = open()
        // The empty tag for "none" comes first, then the enum's types in declaration order,
        // without SPEED_GIS and DOWNTIME.
        val expected = listOf("") + NotificationType.values()
            .filter { it != NotificationType.SPEED_GIS && it != NotificationType.DOWNTIME }
            .map { it.type }
        assertEquals(expected, chooser.tags())
        // Opening the chooser does not call the target.
        assertNull(screen.chosen)

        // Saving without touching any button keeps the first choice, "none".
        chooser.save()

        assertEquals("", screen.chosen)
    }
}
