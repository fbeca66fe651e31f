/*
 * Logs into the app against a stub server, takes the first map screen and turns its address line
 * on. It then drives that line directly, the way a map does for a selected unit, and checks the
 * coordinates text first and then the geocoded address.
 */
package app.address2

import app.map.BaseMapController
import com.bluelinelabs.conductor.Controller
import com.jalberix.bravaro.presentation.MainActivity
import com.jalberix.bravaro.presentation.support.views.AddressTextView
import config.ClientInfo
import online.iotplatform.iotsolution.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.Screen
import stubserver.StubServer

/** The address a map shows under a selected unit: the geocoder's address of the unit's place. */
@RunWith(RobolectricTestRunner::class)
class UnitAddressTest {

    /**
     * Started when the test instance is built, so each test gets its own server, and the app is
     * pointed at it before logIn.
     */
    private val server = StubServer.start(0, null).also { ClientInfo.updateServerUrl(it.baseUrl()) }

    @After
    fun tearDown() = server.stop()

    @Test
    fun theMapsAddressLineShowsTheGeocodersAddressOfThePlace() {
        val activity = Screen.logIn()
        val map = Screen.screens(activity).filterIsInstance<BaseMapController>().first()
        assertTrue(Screen.waitUntil { map.view != null })
        map.setAddressVisible(true)
        val address = map.view!!.findViewById<AddressTextView>(R.id.address)

        // as the map does for a selected unit at the depot: the coordinates at once, then the address
        address.showAddress(56.95, 24.1, true)
        // The coordinates show at once, with six decimals each, before any address arrives.
        assertEquals("56.950000, 24.100000", address.text.toString())
        // The first argument puts the current text in the failure message.
        assertTrue(address.text.toString(), Screen.waitUntil { address.text.toString() == "1 Depot Street, Northport" })
    }
}
