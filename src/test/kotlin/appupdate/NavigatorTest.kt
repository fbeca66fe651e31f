/*
 * MvpScreen logs each setLoading and setInBackground call as text, and PlainScreen implements
 * neither. Each test sets an MvpScreen as root and clears its log, then pushes another screen and
 * compares the logged calls in order.
 */
package appupdate

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.RouterTransaction
import com.jalberix.bravaro.presentation.MainActivity
import online.iotplatform.iotsolution.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import start.Screen

/** The flags Navigator's transition listener sets on the MVP screens a change goes between. */
@RunWith(RobolectricTestRunner::class)
class NavigatorTest {

    class MvpScreen : Controller(), BaseMvpView {
        val calls = mutableListOf<String>()

        /**
         * An empty FrameLayout: the router needs a view, but the tests need no content.
         */
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: android.os.Bundle?): View =
            FrameLayout(container.context)

        override fun setLoading(loading: Boolean) { calls += "loading=$loading" }
        override fun setInBackground(inBackground: Boolean) { calls += "background=$inBackground" }
    }

    class PlainScreen : Controller() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: android.os.Bundle?): View =
            FrameLayout(container.context)
    }

    /**
     * Built per test instance, so each test gets its own activity and a router on its container.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val router = Conductor.attachRouter(activity, activity.findViewById(R.id.container), null)

    @Test
    fun changeBetweenMvpScreensLoadsTheNewOneAndClearsTheOld() {
        // Lets the activity's start-up work finish before the root is replaced.
        Screen.idle()
        val first = MvpScreen()
        val second = MvpScreen()
        router.setRoot(RouterTransaction.with(first))
        Screen.idle()
        // Clearing after the root change leaves only the calls caused by the push.
        first.calls.clear()

        router.pushController(RouterTransaction.with(second))
        Screen.idle()

        // The incoming screen gets loading then background set true; the outgoing one gets both
        // set false, in that order.
        assertEquals(listOf("loading=true", "background=true"), second.calls)
        assertEquals(listOf("loading=false", "background=false"), first.calls)
    }

    @Test
    fun changeToAPlainScreenOnlyEndsTheOldOnesLoading() {
        Screen.idle()
        val first = MvpScreen()
        router.setRoot(RouterTransaction.with(first))
        Screen.idle()
        first.calls.clear()

        router.pushController(RouterTransaction.with(PlainScreen()))
        Screen.idle()

        // The old screen gets only loading=false, with no background call.
        assertEquals(listOf("loading=false"), first.calls)
    }
}
