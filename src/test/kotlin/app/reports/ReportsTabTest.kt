/*
 * Drives the reports tab of a logged-in MainActivity against a StubServer, finding views by id
 * across the whole window and waiting on them with timeouts. One test picks template, unit, start
 * time and orientation through their dialogs, then checks the generated PDF's text. Another fills
 * the screen in through the navigator. Two restart the server on edited data to reach the
 * empty-list and server-error states.
 */
package app.reports

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.github.barteksc.pdfviewer.PDFView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jalberix.bravaro.presentation.MainActivity
import com.jalberix.bravaro.presentation.root.NavigationMenuPanel
import config.ClientInfo
import online.iotplatform.iotsolution.R
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.Screen
import stubserver.StubServer
import java.io.File
import java.nio.file.Files

/** The reports tab (tab 2): a template run on a unit over a period on the server, its PDF (in the chosen page orientation) in the viewer. */
@RunWith(RobolectricTestRunner::class)
class ReportsTabTest {

    /**
     * Started when the test instance is created, so each test gets its own server. tearDown stops
     * whichever server is current after withTemplates has swapped it.
     */
    private var server = StubServer.start(0, null).also { ClientInfo.updateServerUrl(it.baseUrl()) }
    private lateinit var activity: MainActivity

    @After
    fun tearDown() = server.stop()

    /** Restarts the stand-in on its data with the demo resource's templates changed. */
    private fun withTemplates(change: (JsonObject) -> Unit) {
        // The old server is stopped before a new one on another free port replaces it.
        // ClientInfo's URL is updated so the later login reaches the new server. The edited data
        // goes to a temp file that is deleted when the JVM exits.
        server.stop()
        val root = JsonParser.parseString(File("stubs/server/data.json").readText()).asJsonObject
        root.getAsJsonArray("resources").forEach { change(it.asJsonObject) }
        val data = Files.createTempFile("data", ".json").also { it.toFile().deleteOnExit() }
        Files.writeString(data, root.toString())
        server = StubServer.start(0, data).also { ClientInfo.updateServerUrl(it.baseUrl()) }
    }

    private fun openReportsTab() {
        activity = Screen.logIn()
        activity.findViewById<NavigationMenuPanel>(R.id.navigationViews).selectItem(2)
    }

    /**
     * Depth-first search from the window's decor view for the first shown view with the given id
     * that passes the predicate. Views that are not shown never match, so rows on hidden screens
     * are ignored. Returns null when nothing matches.
     */
    private fun <T : View> find(id: Int, where: (T) -> Boolean = { true }): T? {
        fun visit(view: View): T? {
            @Suppress("UNCHECKED_CAST")
            if (view.id == id && view.isShown && where(view as T)) return view
            if (view is ViewGroup) for (i in 0 until view.childCount) visit(view.getChildAt(i))?.let { return it }
            return null
        }
        return visit(activity.window.decorView)
    }

    /** Taps the list row showing [text] (a row's text view [id]). */
    private fun tapRow(id: Int, text: String) {
        // Waits up to 20 seconds for the row, printing the screen's texts on failure. It then
        // clicks the text view's parent, because the row rather than the label takes the click.
        assertTrue(Screen.texts(activity).toString(), Screen.waitUntil(20_000) { find<TextView>(id) { it.text == text } != null })
        (find<TextView>(id) { it.text == text }!!.parent as View).performClick()
        Screen.idle(500)
    }

    /**
     * True once a shown text view with the given id reads the given text, within 20 seconds.
     */
    private fun shown(id: Int, text: String) = Screen.waitUntil(20_000) { find<TextView>(id)?.text == text }

    @Test
    fun aTemplateRunOnAUnitOverAPeriodOpensItsPdf() {
        openReportsTab()
        assertTrue(Screen.texts(activity).toString(), shown(R.id.templatesTextView, "Trips and stops"))

        find<View>(R.id.reportTemplates)!!.performClick()
        tapRow(R.id.nameTextView, "Speeding")
        assertTrue(shown(R.id.templatesTextView, "Speeding"))
        find<View>(R.id.objects)!!.performClick()
        tapRow(R.id.unitNameTextView, "Truck 01")
        assertTrue(shown(R.id.objectsTextView, "Truck 01"))
        // the period's start, confirmed as the picker shows it
        find<View>(R.id.fromDateTextView)!!.performClick()
        assertTrue(Screen.waitUntil { find<View>(R.id.btn_ok) != null })
        // Confirming without touching the picker keeps the start time as it was shown.
        find<View>(R.id.btn_ok)!!.performClick()
        Screen.idle(500)
        find<View>(R.id.orientationLayout)!!.performClick()
        assertTrue(Screen.waitUntil { find<View>(R.id.portraitRadioButton) != null })
        find<View>(R.id.portraitRadioButton)!!.performClick()
        find<View>(R.id.okButton)!!.performClick()
        assertTrue(shown(R.id.orientationTextView, activity.getString(R.string.portrait)))

        find<View>(R.id.executeButton)!!.performClick()
        // Report generation and file writing can take a while, so this waits up to 30 seconds for
        // the viewer, with its PDF view, to be on top.
        assertTrue(Screen.texts(activity).toString(), Screen.waitUntil(30_000) { Screen.topScreen(activity) is PdfViewerFragment && find<PDFView>(R.id.pdfView) != null })
        val file = find<PDFView>(R.id.pdfView)!!.file!!
        // ISO-8859-1 maps each byte to one char, so the binary PDF can be searched for its
        // plain-text markers.
        val text = file.readText(Charsets.ISO_8859_1)
        assertTrue(text, text.startsWith("%PDF") && "Report: Speeding" in text && "Object: Truck 01" in text)
        // The page box shows that the portrait choice reached the generated file.
        assertTrue(text, "/MediaBox [0 0 595 842]" in text)
    }

    @Test
    fun theTrackPlayersAndTheGroupsReportMenusFillTheScreenIn() {
        openReportsTab()
        assertTrue(shown(R.id.templatesTextView, "Trips and stops"))
        val navigator = activity.getAppComponent().getAppNavigator()

        // the track player's "Execute report": its unit and period (noon UTC, the same day in any zone)
        navigator.openReport(ReportSettingsUiModel(listOf(303L, null), 1767614400000, 1767618000000))
        // A null among the unit ids is passed as it stands; only unit 303's name is expected, and
        // the start field is checked by its formatted day.
        assertTrue(Screen.texts(activity).toString(), shown(R.id.objectsTextView, "Van 03"))
        assertTrue(find<TextView>(R.id.fromDateTextView)!!.text.toString(), find<TextView>(R.id.fromDateTextView)!!.text.startsWith("Jan 5, 2026"))

        // a group's "Report": the units of the group, run by a template of groups
        navigator.openRootWithItems(listOf(301L, 302L))
        assertTrue(Screen.texts(activity).toString(), shown(R.id.objectsTextView, "Trucks"))
        assertTrue(shown(R.id.templatesTextView, "Group trips"))
    }

    @Test
    fun anAccountWithoutTemplatesSaysSo() {
        // Removing every resource's "rep" object leaves the account with no templates.
        withTemplates { it.remove("rep") }
        openReportsTab()

        val empty = activity.getString(R.string.no_report_templates)
        assertTrue(Screen.texts(activity).toString(), Screen.waitUntil(20_000) { empty in Screen.texts(activity) })
    }

    @Test
    fun theServersErrorIsShownWhenItHasNoSuchTemplate() {
        // the list names template 11, which the server does not hold
        withTemplates { it.getAsJsonObject("rep")?.getAsJsonObject("1")?.addProperty("id", 11) }
        openReportsTab()
        assertTrue(shown(R.id.templatesTextView, "Trips and stops"))
        find<View>(R.id.objects)!!.performClick()
        tapRow(R.id.unitNameTextView, "Van 03")

        find<View>(R.id.executeButton)!!.performClick()
        // The server's reason text is expected on screen, and the viewer must not have opened.
        assertTrue(Screen.texts(activity).toString(), Screen.waitUntil(20_000) { "Invalid input" in Screen.texts(activity) })
        assertFalse(Screen.topScreen(activity) is PdfViewerFragment)
    }
}
