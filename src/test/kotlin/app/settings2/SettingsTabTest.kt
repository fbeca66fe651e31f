package app.settings2

import android.view.View
import android.view.ViewGroup
import app.datemenu.RootController
import app.login.singlelogin.SingleLoginController
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.Controller
import com.jalberix.bravaro.presentation.MainActivity
import com.jalberix.bravaro.presentation.root.NavigationMenuPanel
import config.ClientInfo
import online.iotplatform.iotsolution.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import start.Screen
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class SettingsTabTest {

    private val server = StubServer.start(0, null).also { ClientInfo.updateServerUrl(it.baseUrl()) }
    private lateinit var activity: MainActivity

    @After
    fun tearDown() = server.stop()

    private fun topScreen(): Controller? =
        Conductor.attachRouter(activity, activity.findViewById<ViewGroup>(R.id.container), null)
            .backstack.lastOrNull()?.controller

    private fun dump(v: View, depth: Int = 0) {
        println("  ".repeat(depth) + v.javaClass.simpleName + " " + v.width + "x" + v.height + " shown=" + v.isShown + " lp=" + v.layoutParams?.let { "${it.width},${it.height}" })
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), depth + 1)
    }

    @Test
    fun settingsTabShowsItsScreen() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val loginText = activity.getString(R.string.login).uppercase()
        assertTrue(Screen.waitUntil { topScreen() is SingleLoginController && Screen.node(activity, loginText) != null })
        Screen.longPress(activity, loginText)
        Screen.enterText(activity, "0123456789abcdef0123456789abcdef")
        Screen.click(activity, activity.getString(android.R.string.ok))
        assertTrue(Screen.waitUntil { topScreen() is RootController })

        activity.findViewById<NavigationMenuPanel>(R.id.navigationViews).selectItem(6)
        val title = activity.getString(R.string.settings)
        Screen.waitUntil { Screen.texts(activity).contains(title) }
        dump(activity.window.decorView)
        println("TEXTS " + Screen.texts(activity))
        Screen.idle(3000)
        fun walk(v: View) {
            if (v is androidx.compose.ui.platform.ViewRootForTest) {
                fun sn(n: androidx.compose.ui.semantics.SemanticsNode, d: Int) {
                    println("SEM " + "  ".repeat(d) + n.id + " " + n.size + " " + n.config)
                    n.children.forEach { sn(it, d + 1) }
                }
                sn(v.semanticsOwner.unmergedRootSemanticsNode, 0)
                val root = v.javaClass.getMethod("getRoot").invoke(v)
                fun ln(n: Any, d: Int) {
                    val w = n.javaClass.getMethod("getWidth").invoke(n); val h = n.javaClass.getMethod("getHeight").invoke(n)
                    println("LN " + "  ".repeat(d) + w + "x" + h + " placed=" + n.javaClass.getMethod("isPlaced").invoke(n) + " " + n.javaClass.getMethod("getMeasurePolicy").invoke(n).javaClass.name + " mods=" + (n.javaClass.getMethod("getModifierInfo").invoke(n) as List<*>).map { (it as androidx.compose.ui.layout.ModifierInfo).modifier.javaClass.simpleName })
                    @Suppress("UNCHECKED_CAST")
                    val kids = n.javaClass.methods.first { it.name.startsWith("getChildren") && it.parameterCount == 0 }.invoke(n) as List<Any>
                    if (d < 40) kids.forEach { ln(it, d + 1) }
                }
                ln(root, 0)
            }
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(activity.window.decorView)
        assertTrue(Screen.texts(activity).contains(title))
    }
}
