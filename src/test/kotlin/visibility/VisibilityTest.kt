package visibility

import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import com.google.gson.JsonParser
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import app.di.MainGraph
import app.visibility.ContentVisibilityUiEvent
import com.jalberix.bravaro.data.model.MonitoringMode
import com.google.android.material.tabs.TabLayout
import com.jalberix.bravaro.App
import com.jalberix.bravaro.presentation.MainActivity
import com.jalberix.bravaro.presentation.root.NavigationMenuPanel
import config.ClientInfo
import online.iotplatform.iotsolution.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowPopupMenu
import start.Screen
import stubserver.StubServer

/** The monitoring menu's "Select items": the account's units with the list's own ticked; a list made by hand is saved. */
@RunWith(RobolectricTestRunner::class)
class VisibilityTest {

    private val server = StubServer.start(0, null).also { ClientInfo.updateServerUrl(it.baseUrl()) }
    private lateinit var activity: MainActivity

    @After
    fun tearDown() = server.stop()

    /** A custom property of the user as the stand-in keeps it, read with the app's session. */
    private fun serverUserProperty(name: String): String? {
        val prefs = (App.from(activity).mainComponent as MainGraph).userPreferences
        val url = "${server.baseUrl()}/bravaro/ajax.html".toHttpUrl().newBuilder().addQueryParameter("svc", "core/search_item")
            .addQueryParameter("params", "{\"id\":${prefs.getUserId()},\"flags\":1}").addQueryParameter("sid", prefs.getSessionId()).build()
        val reply = OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { it.body!!.string() }
        return JsonParser.parseString(reply).asJsonObject.getAsJsonObject("item").getAsJsonObject("prp")?.get(name)?.asString
    }

    /** Logs in, opens the units page and, from its menu, "Select items". */
    private fun openSelectItems(beforeOpening: () -> Unit = {}): VisibilityController {
        activity = Screen.logIn()
        activity.findViewById<NavigationMenuPanel>(R.id.navigationViews).selectItem(1)
        assertTrue(Screen.waitUntil { activity.findViewById<TabLayout>(R.id.tabLayout)?.tabCount == 2 })
        activity.findViewById<TabLayout>(R.id.tabLayout)!!.getTabAt(0)!!.select()
        assertTrue(Screen.texts(activity).toString(), Screen.waitUntil(20_000) { Screen.texts(activity).containsAll(listOf("Truck 01", "Van 03")) })
        beforeOpening()

        activity.findViewById<View>(R.id.showMonitoringMenu).performClick()
        // a tapped item closes the menu, then runs
        val menu = ShadowPopupMenu.getLatestPopupMenu().apply { dismiss() }
        menu.menu.performIdentifierAction(R.id.selectItems, 0)
        assertTrue(Screen.waitUntil { Screen.topScreen(activity) is VisibilityController })
        return Screen.topScreen(activity) as VisibilityController
    }

    // tall enough for the three unit cards with their addresses
    @Test
    @Config(qualifiers = "h1000dp")
    fun listMadeByHandIsSaved() {
        val screen = openSelectItems()
        // every unit of the account, those the list shows now ticked; the list is the web's
        assertTrue(Screen.waitUntil { screen.viewModel.uiState.value.shownItems.size == 3 })
        assertEquals(setOf(301L, 302L, 303L), screen.viewModel.uiState.value.selectedItems)
        assertEquals(MonitoringMode.WEB, screen.viewModel.uiState.value.monitoringMode)
        // a list made by hand, without the van (the screen's taps are ContentVisibilityScreenTest's:
        // here the list's rows do not lay out under Robolectric)
        val van = screen.viewModel.uiState.value.shownItems.first { it.name == "Van 03" }
        screen.viewModel.handleUiEvent(ContentVisibilityUiEvent.MonitoringModeChanged(MonitoringMode.MANUAL))
        screen.viewModel.handleUiEvent(ContentVisibilityUiEvent.UnitDeselected(van))
        screen.viewModel.handleUiEvent(ContentVisibilityUiEvent.SelectAllClick)
        assertTrue(Screen.waitUntil { screen.viewModel.uiState.value.navigateBack == true })
        // the list's mode is kept; the session now reads the list as not the web's
        assertEquals(MonitoringMode.MANUAL.mode, (App.from(activity).mainComponent as MainGraph).userPreferences.getSelectedTabIndex())
        assertFalse((App.from(activity).mainComponent as MainGraph).userPreferences.isTrackVisible())
        // and the server keeps the mode in the user's "m_mm2" property
        assertTrue(Screen.waitUntil { serverUserProperty("m_mm2") == MonitoringMode.MANUAL.mode.toString() })
        // back on the units page, the list shows the units of the new list only
        assertTrue(Screen.texts(activity).toString(), Screen.waitUntil(20_000) {
            Screen.topScreen(activity) !is VisibilityController && "Truck 01" in Screen.texts(activity) && "Van 03" !in Screen.texts(activity)
        })
    }

    @Test
    @Config(qualifiers = "h1000dp")
    fun aListThatCouldNotBeLoadedShowsTheErrorAndOffersNoSave() {
        val screen = openSelectItems { server.stop() }
        assertTrue(Screen.waitUntil(20_000) { "Something went wrong. Try again." in Screen.texts(activity) })
        assertFalse("No objects in list" in Screen.texts(activity))
        // a new mode would otherwise offer to save the empty list over the monitored one
        val actions = Screen.nodes(activity, layOut = false).count { it.config.contains(SemanticsActions.OnClick) }
        screen.viewModel.handleUiEvent(ContentVisibilityUiEvent.MonitoringModeChanged(MonitoringMode.ALL))
        Screen.idle(300)
        assertEquals(actions, Screen.nodes(activity, layOut = false).count { it.config.contains(SemanticsActions.OnClick) })
    }
}
