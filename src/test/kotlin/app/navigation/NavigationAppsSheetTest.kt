/*
 * Checks the map's "Navigate here" flow. After login, two apps are registered with Robolectric's
 * package manager for the point's geo intent. The point's menu is opened through presenter.zoomAt
 * and "Navigate here" is tapped from it. The sheet must list the apps by name at first, start
 * Google Maps with its navigation URI and close, and list the used app first the next time. The
 * helpers find items by walking the TextViews of the latest dialog's decor view; tapMenuItem
 * drives the menu and appLabels reads the sheet.
 */
package app.navigation

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import app.map.BaseMapController
import com.bluelinelabs.conductor.Controller
import com.jalberix.bravaro.presentation.MainActivity
import config.ClientInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import start.Screen
import stubserver.StubServer

/** The map's "navigate here" (long tap on the map) opens the sheet of navigation apps, most used first. */
@RunWith(RobolectricTestRunner::class)
class NavigationAppsSheetTest {

    /**
     * Started when the test instance is built, so each test has its own server, stopped by
     * tearDown.
     */
    private val server = StubServer.start(0, null).also { ClientInfo.updateServerUrl(it.baseUrl()) }

    @After
    fun tearDown() = server.stop()

    @Test
    fun navigateHereListsTheAppsForThePointAndStartsTheRouteInTheOneTapped() {
        val activity = Screen.logIn()
        // two apps take the point's geo link: Google Maps and another map app
        listOf("com.google.android.apps.maps" to "Maps", "org.example.atlas" to "Atlas").forEach { (pkg, label) ->
            shadowOf(activity.packageManager).addResolveInfoForIntent(
                Intent(Intent.ACTION_VIEW, Uri.parse("geo:55.75,37.61?z=15")), resolveInfo(pkg, label))
        }
        // The map controller's view is polled because login navigation is still building the
        // screens.
        assertTrue(Screen.waitUntil { Screen.screens(activity).filterIsInstance<BaseMapController>().firstOrNull()?.view != null })
        val map = Screen.screens(activity).filterIsInstance<BaseMapController>().first()

        // a long tap at the point, then "Navigate here" in the menu it opens
        map.presenter.zoomAt(55.75, 37.61, 15)
        assertTrue(Screen.texts(activity).toString(), Screen.waitUntil { "Navigate here" in Screen.texts(activity) })
        tapMenuItem("Navigate here")
        // no app used yet: by name
        assertTrue(Screen.texts(activity).toString(), Screen.waitUntil { appLabels(activity) == listOf("Atlas", "Maps") })

        // Google Maps gets its direct route to the point, and the sheet closes
        appItem(activity, "Maps").performClick()
        // nextStartedActivity takes the intent most recently started from the activity.
        val started = shadowOf(activity).nextStartedActivity
        // Google Maps is given a google.navigation URI with the point's coordinates instead of the
        // geo link it was matched by.
        assertEquals("google.navigation:q=55.75,37.61", started.data.toString())
        assertEquals("com.google.android.apps.maps", started.`package`)
        // An empty label list means the sheet's dialog is no longer showing.
        assertTrue(Screen.waitUntil { appLabels(activity).isEmpty() })

        // the next time, the app used comes first
        map.presenter.zoomAt(55.75, 37.61, 15)
        assertTrue(Screen.waitUntil { "Navigate here" in Screen.texts(activity) })
        tapMenuItem("Navigate here")
        // After one use of Maps, it is listed ahead of Atlas.
        assertTrue(Screen.texts(activity).toString(), Screen.waitUntil { appLabels(activity) == listOf("Maps", "Atlas") })
    }

    /** Taps an item of the menu dialog shown last. */
    private fun tapMenuItem(text: String) {
        // Throws if the last dialog has no TextView with exactly that text.
        val item = textViews(ShadowDialog.getLatestDialog().window!!.decorView).first { it.text.toString() == text }
        // Walks up the item's parents to the ListView that holds it, so the click goes through the
        // list's item-click path.
        val list = generateSequence(item.parent) { it.parent }.filterIsInstance<ListView>().first()
        val position = list.getPositionForView(item)
        // performItemClick needs the row's position and id, both taken from the list itself.
        list.performItemClick(item, position, list.getItemIdAtPosition(position))
    }

    private fun resolveInfo(pkg: String, label: String) = ResolveInfo().apply {
        activityInfo = ActivityInfo().apply {
            packageName = pkg
            name = "$pkg.MainActivity"
            applicationInfo = ApplicationInfo().apply { packageName = pkg }
        }
        nonLocalizedLabel = label
        // Both the label and the default flag are set on each entry.
        isDefault = true
    }

    /** The labels of the sheet's app items, in the order shown. */
    private fun appLabels(activity: MainActivity): List<String> {
        // Returns an empty list when there is no dialog or it has been dismissed, so polling for
        // an empty list detects that the sheet closed.
        val root = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView ?: return emptyList()
        return labelViews(root).map { it.text.toString() }
    }

    private fun appItem(activity: MainActivity, label: String): View =
        labelViews(ShadowDialog.getLatestDialog().window!!.decorView).first { it.text.toString() == label }.parent as View

    /**
     * Only TextViews with the label id count as app labels, so other texts in the sheet are
     * ignored.
     */
    private fun labelViews(view: View): List<TextView> = textViews(view).filter { it.id == online.iotplatform.iotsolution.R.id.label }

    /**
     * Depth-first walk that returns every TextView under the view in layout order.
     */
    private fun textViews(view: View): List<TextView> = when (view) {
        is TextView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { textViews(view.getChildAt(it)) }
        else -> emptyList()
    }
}
