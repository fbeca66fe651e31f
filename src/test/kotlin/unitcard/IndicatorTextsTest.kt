/*
 * Calls the unit card's format functions with UnitIndicators built in the test. It checks the
 * strings they return, or null where nothing should be shown. The clock is in milliseconds, while
 * position times are in seconds.
 */
package unitcard

import com.jalberix.bravaro.domain.entities.Position
import gi.TripIndicators
import gi.UnitIndicators
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The unit card's indicator texts: speed, trip mileage and fuel in the user's measure system. */
@RunWith(RobolectricTestRunner::class)
class IndicatorTextsTest {

    private val context = RuntimeEnvironment.getApplication()
    private val now = 1_700_000_000_000L

    @Test
    fun speedIsShownInTheUsersUnitsAndNotForAPositionAWeekOld() {
        // now / 1000 - 600 is ten minutes before the clock, in seconds.
        val recent = Position(speed = 100, time = now / 1000 - 600)
        assertEquals("100 km/h", formatSpeed(UnitIndicators(currentTime = now, position = recent, userMeasureSystem = 0), context))
        // 100 km/h times about 0.621 is 62.1, which is shown as 62 mph.
        assertEquals("62 mph", formatSpeed(UnitIndicators(currentTime = now, position = recent, userMeasureSystem = 1), context))

        val weekOld = Position(speed = 100, time = now / 1000 - 7 * 24 * 60 * 60)
        // A position a week old gives no speed text at all.
        assertNull(formatSpeed(UnitIndicators(currentTime = now, position = weekOld, userMeasureSystem = 0), context))
    }

    @Test
    fun tripMileageInKilometresIsConvertedToMilesRoundedUp() {
        val trip = TripIndicators(state = 1, mileage = "16.1 km")
        // 16.1 km / 1.609344 = 10.004 miles, which rounded up at the second decimal gives 10.01.
        assertEquals("10.01 mi", formatMileage(UnitIndicators(currentTime = now, trip = trip, userMeasureSystem = 1), context))
        assertEquals("16.1 km", formatMileage(UnitIndicators(currentTime = now, trip = trip, userMeasureSystem = 0), context))
    }

    @Test
    fun fuelOfSensorsWithoutAReadingIsLeftOutOfTheTotal() {
        val trip = TripIndicators(fuelLevels = mapOf("tank 1" to 40.4, "tank 2" to -1.0, "tank 3" to 20.0))
        // The -1.0 reading is skipped: 40.4 + 20.0 = 60.4, shown as 60 l.
        assertEquals("60 l", formatTotalFuel(UnitIndicators(trip = trip, userMeasureSystem = 0), context))
        // When every reading is skipped there is no total.
        assertNull(formatTotalFuel(UnitIndicators(trip = TripIndicators(fuelLevels = mapOf("tank" to -1.0))), context))
    }
}
