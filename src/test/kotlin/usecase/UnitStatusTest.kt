/*
 * Checks UnitStatus on AppUnit values built by a helper that sets only the last message time, the
 * position and the server's connection flag. motionOf takes the unit, an optional state, and the
 * current time in seconds. connectionOf reads the connection flag alone.
 */
package usecase

import com.jalberix.bravaro.domain.entities.AppUnit
import com.jalberix.bravaro.domain.entities.Position
import com.jalberix.bravaro.domain.entities.UnitState
import org.junit.Assert.assertEquals
import org.junit.Test

/** The rules that sort a unit into the dashboard's connection states and motion types. */
class UnitStatusTest {

    private val now = 1_700_000_000L
    /**
     * 604 800 seconds, the age at which a last message stops counting as current.
     */
    private val week = 7 * 24 * 60 * 60L

    private fun unit(lastMessage: Long?, position: Position?, connection: Int? = 1) = AppUnit(
        id = 1, uid = null, name = "Truck", hardware = null, firstPhoneNumber = null, secondPhoneNumber = null,
        iconUrl = null, changeIconCounter = null, userAccessLevel = -1, measureSystem = 0, userMeasureSystem = null,
        position = position, mileageCounter = null, engineHoursCounter = null, gprsCounter = null, sensor = null,
        profileFields = null, connectionStatus = connection, lastUpdate = lastMessage, trackSpeed = "",
    )

    /**
     * A fix with ten satellites, taken a minute before now.
     */
    private val fix = Position(latitude = 56.9, longitude = 24.1, satellitesCount = 10, time = now - 60)

    @Test
    fun motionTypeComesFromLastMessagePositionAndIgnitionConnectionFromTheServerFlag() {
        val ignitionOn = UnitState(ignition = 1)
        assertEquals(UnitStatus.NO_MESSAGES, UnitStatus.motionOf(unit(null, null), null, now))
        // A last message exactly a week old gives no current data, even while the unit is moving
        // with ignition on.
        assertEquals(UnitStatus.NO_CURRENT_DATA, UnitStatus.motionOf(unit(now - week, fix.copy(speed = 50)), ignitionOn, now))
        // One second younger, the message is current, and a fix with no satellites counts as
        // located by LBS.
        assertEquals(UnitStatus.DATA_DETERMINED_BY_LBS, UnitStatus.motionOf(unit(now - week + 1, fix.copy(satellitesCount = 0)), null, now))
        assertEquals(UnitStatus.MOVING, UnitStatus.motionOf(unit(now - 60, fix.copy(speed = 50)), ignitionOn, now))
        assertEquals(UnitStatus.STATIONARY_IGNITION_ON, UnitStatus.motionOf(unit(now - 60, fix), ignitionOn, now))
        assertEquals(UnitStatus.STATIONARY, UnitStatus.motionOf(unit(now - 60, fix), UnitState(ignition = 0), now))
        // With no position and no state, a unit with a recent message is still stationary.
        assertEquals(UnitStatus.STATIONARY, UnitStatus.motionOf(unit(now - 60, null), null, now))
        // online only while the server says the tracker is connected
        assertEquals(UnitStatus.ONLINE, UnitStatus.connectionOf(unit(now, fix, connection = 1)))
        assertEquals(UnitStatus.OFFLINE, UnitStatus.connectionOf(unit(now, fix, connection = 0)))
        // A missing flag counts as offline, the same as 0.
        assertEquals(UnitStatus.OFFLINE, UnitStatus.connectionOf(unit(now, fix, connection = null)))
    }
}
