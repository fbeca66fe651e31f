package app.obnenex

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.datemenu.RootController
import app.pelveto.PelveToFragment
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.Controller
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
import java.nio.file.Files
import java.nio.file.Paths

/** The video tab (tab 8 of the root screen): the units that have a video command, opened in the app's activity. */
@RunWith(RobolectricTestRunner::class)
class VideoUnitsTabTest {

    private lateinit var server: StubServer
    private lateinit var activity: MainActivity

    @After
    fun tearDown() = server.stop()

    private fun router() = Conductor.attachRouter(activity, activity.findViewById<ViewGroup>(R.id.container), null)

    private fun topScreen(): Controller? = router().backstack.lastOrNull()?.controller

    @Test
    fun listsOnlyTheUnitsWithVideoAndOpensTheTappedOne() {
        // Truck 01 gets a working video device and a live-video command; the other units have neither
        val data = JsonParser.parseString(String(Files.readAllBytes(Paths.get("stubs/server/data.json")))).asJsonObject
        val truck = data.getAsJsonArray("units")[0].asJsonObject
        truck.add("vp", JsonObject().apply { addProperty("status_flags", 2) })
        truck.getAsJsonArray("cmds").add(JsonObject().apply {
            addProperty("n", "_video_live"); addProperty("c", "_video_live")
            addProperty("l", ""); addProperty("p", ""); addProperty("a", 1)
        })
        val file = Files.createTempFile("stubdata", ".json")
        Files.write(file, data.toString().toByteArray())
        server = StubServer.start(0, file)
        ClientInfo.updateServerUrl(server.baseUrl())

        activity = Screen.logIn()

        activity.findViewById<NavigationMenuPanel>(R.id.navigationViews).selectItem(8)

        assertTrue(Screen.waitUntil { Screen.texts(activity).contains("Truck 01") })
        assertFalse(Screen.texts(activity).contains("Truck 02"))

        activity.findViewById<RecyclerView>(R.id.unitsRecyclerView).getChildAt(0).performClick()
        assertTrue(Screen.waitUntil { topScreen() is PelveToFragment })
    }
}
