package start

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.datemenu.RootController
import app.login.singlelogin.SingleLoginController
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.Controller
import com.jalberix.bravaro.presentation.MainActivity
import online.iotplatform.iotsolution.R
import org.robolectric.Robolectric
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * Reads and drives what is on screen, for the start program and the tests: the texts of the
 * activity's views and of its Compose content (through the Compose semantics tree), including an
 * open dialog.
 */
object Screen {

    /** The screen on top of the activity's root router. */
    fun topScreen(activity: Activity): Controller? =
        Conductor.attachRouter(activity, activity.findViewById<ViewGroup>(R.id.container), null)
            .backstack.lastOrNull()?.controller

    /** The screens in [controller]'s child routers (a tab's pages, a screen's tabs); none for null. */
    fun children(controller: Controller?): List<Controller> =
        controller?.childRouters.orEmpty().flatMap { it.backstack }.map { it.controller }

    /** The top screen and every screen below it in child routers. */
    fun screens(activity: Activity): List<Controller> {
        fun walk(c: Controller): List<Controller> = listOf(c) + children(c).flatMap { walk(it) }
        return listOfNotNull(topScreen(activity)).flatMap { walk(it) }
    }

    /** The controller of the activity that logIn started (pause and stop it as a user who leaves the app). */
    lateinit var started: org.robolectric.android.controller.ActivityController<MainActivity>

    /** Starts MainActivity and logs in with the stand-in's auth hash (long press on Login); returns at the root screen. */
    fun logIn(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().also { started = it }.get()
        val loginText = activity.getString(R.string.login).uppercase()
        check(waitUntil { topScreen(activity) is SingleLoginController && node(activity, loginText) != null })
        longPress(activity, loginText)
        enterText(activity, "0123456789abcdef0123456789abcdef")
        click(activity, activity.getString(android.R.string.ok))
        check(waitUntil { topScreen(activity) is RootController }) { "no root screen after login: ${texts(activity)}" }
        return activity
    }

    /** Runs the main looper (and the frames it schedules) for the given time. */
    fun idle(millis: Long = 100) {
        var left = millis
        while (left > 0) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            left -= 16
        }
    }

    /** Idles until condition holds (work on other threads gets real time to finish). */
    fun waitUntil(timeoutMillis: Long = 10_000, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMillis
        while (System.currentTimeMillis() < end) {
            idle(32)
            if (condition()) return true
            Thread.sleep(10)
        }
        return condition()
    }

    /** The root views on screen: the activity's window, then the dialog shown last, if open. */
    fun roots(activity: Activity): List<View> {
        val roots = mutableListOf(activity.window.decorView)
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { roots += it }
        return roots
    }

    /** Every text shown: TextViews that are visible, then the texts of the Compose content. */
    fun texts(activity: Activity): List<String> = roots(activity).flatMap { texts(it) }

    fun texts(root: View): List<String> {
        val out = mutableListOf<String>()
        visit(root) { view ->
            if (view is TextView && view.isShown && !view.text.isNullOrEmpty()) out += view.text.toString()
            if (view is ViewRootForTest && view.isShown) {
                semanticsNodes(view).forEach { node ->
                    node.config.getOrNull(SemanticsProperties.Text)?.forEach { out += it.text }
                    node.config.getOrNull(SemanticsProperties.EditableText)?.let { if (it.text.isNotEmpty()) out += it.text }
                }
            }
        }
        return out
    }

    /** Every Compose node on screen, laid out first unless [layOut] is false (a NavHost's new destination has no nodes before). */
    @OptIn(ExperimentalComposeUiApi::class)
    fun nodes(activity: Activity, layOut: Boolean = true): List<SemanticsNode> =
        composeRoots(activity).onEach { if (layOut) it.measureAndLayoutForTest() }.flatMap { semanticsNodes(it) }

    /** The Compose node (in any root) whose text is exactly [text]. */
    fun node(activity: Activity, text: String): Pair<ViewRootForTest, SemanticsNode>? =
        composeRoots(activity).firstNotNullOfOrNull { root ->
            semanticsNodes(root).firstOrNull { node ->
                node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true
            }?.let { root to it }
        }

    /** Clicks the clickable node around the text (the text's own node or its closest parent). */
    fun click(activity: Activity, text: String) {
        val (_, node) = node(activity, text) ?: error("No \"$text\" on screen: ${texts(activity)}")
        var current: SemanticsNode? = node
        while (current != null) {
            current.config.getOrNull(SemanticsActions.OnClick)?.action?.let { it(); return }
            current = current.parent
        }
        error("\"$text\" is not clickable")
    }

    /** Presses the text's place on screen for longer than a long press, then releases it. */
    fun longPress(activity: Activity, text: String) {
        val (root, node) = node(activity, text) ?: error("No \"$text\" on screen: ${texts(activity)}")
        val view = root as View
        val center = node.boundsInRoot.center
        val downTime = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, center.x, center.y, 0))
        // The app's long press waits in real time (a coroutine delay), so real time has to pass, and the
        // looper's clock too (a busy machine runs fewer idle steps in that second).
        val end = System.currentTimeMillis() + 1_000
        val clockEnd = SystemClock.uptimeMillis() + 1_000
        while (System.currentTimeMillis() < end || SystemClock.uptimeMillis() < clockEnd) {
            idle(16)
            Thread.sleep(10)
        }
        val upTime = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, upTime, MotionEvent.ACTION_UP, center.x, center.y, 0))
        idle(100)
    }

    /** Types into the first text field on screen. */
    fun enterText(activity: Activity, text: String) {
        val field = composeRoots(activity).flatMap { semanticsNodes(it) }
            .firstOrNull { it.config.getOrNull(SemanticsActions.SetText) != null }
            ?: error("No text field on screen: ${texts(activity)}")
        field.config[SemanticsActions.SetText].action!!(AnnotatedString(text))
        idle(100)
    }

    private fun composeRoots(activity: Activity): List<ViewRootForTest> {
        val out = mutableListOf<ViewRootForTest>()
        roots(activity).forEach { root -> visit(root) { if (it is ViewRootForTest && it.isShown) out += it } }
        return out.reversed() // a dialog's content first
    }

    private fun semanticsNodes(root: ViewRootForTest): List<SemanticsNode> {
        val out = mutableListOf<SemanticsNode>()
        fun walk(node: SemanticsNode) {
            out += node
            node.children.forEach { walk(it) }
        }
        walk(root.semanticsOwner.unmergedRootSemanticsNode)
        return out
    }

    private fun visit(view: View, action: (View) -> Unit) {
        action(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) visit(view.getChildAt(i), action)
    }
}
