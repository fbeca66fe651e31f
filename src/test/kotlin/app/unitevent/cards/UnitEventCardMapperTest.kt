/*
 * Checks how toCardModels turns UnitEvent values into cards: their order, which cards get a date
 * header, the header text, and the time zone that decides where one day ends. Each test builds
 * events with the event helper, maps them with an explicit zone and compares ids or header
 * strings. The default locale is set to US around every test because the expected month
 * abbreviations depend on it.
 */
package app.unitevent.cards

import com.jalberix.bravaro.domain.entities.Point
import com.jalberix.bravaro.domain.entities.UnitEvent
import java.util.Locale
import java.util.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test

class UnitEventCardMapperTest {

    private val utc = TimeZone.getTimeZone("UTC")
    private lateinit var savedLocale: Locale

    @Before
    fun setUp() {
        // Saved before it is overwritten so that tearDown restores the JVM's own locale rather
        // than assuming one.
        savedLocale = Locale.getDefault()
        Locale.setDefault(Locale.US)
    }

    @After
    fun tearDown() {
        Locale.setDefault(savedLocale)
    }

    /**
     * Only the start time matters to these checks; every other UnitEvent field keeps its default.
     */
    private fun event(id: Long, timeMs: Long) = UnitEvent(id = id, from = Point(timeMs = timeMs))

    // 2024-03-05 08:00 and 17:00 UTC, 2024-03-06 09:00 UTC, 2025-01-02 10:00 UTC
    private val mar5Morning = 1709625600000L
    /**
     * Morning and evening are 32,400,000 ms (9 h) apart, so both fall on one UTC day.
     */
    private val mar5Evening = 1709658000000L
    private val mar6 = 1709715600000L
    private val jan2NextYear = 1735812000000L

    @Test
    fun eventsOfOneDayComeNewestFirstWithoutDateHeaders() {
        val cards = listOf(event(1, mar5Morning), event(2, mar5Evening)).toCardModels(utc)

        assertEquals(listOf(2L, 1L), cards.map { it.unitEvent.id })
        // A one-day list still gives each card a header, but it is an empty string, not null.
        assertEquals(listOf("", ""), cards.map { it.header })
    }

    @Test
    fun eventsOverSeveralDaysGetShortDateHeadersWithinOneYear() {
        val cards = listOf(event(1, mar5Morning), event(2, mar6)).toCardModels(utc)

        assertEquals(listOf("Mar 06", "Mar 05"), cards.map { it.header })
    }

    @Test
    fun eventsOverTwoYearsGetTheYearInTheirHeaders() {
        val cards = listOf(event(1, mar5Morning), event(2, jan2NextYear)).toCardModels(utc)

        // Once the events span two years, every header carries the year, not only the header of
        // the later one.
        assertEquals(listOf("2025 Jan 02", "2024 Mar 05"), cards.map { it.header })
    }

    @Test
    fun dayBoundaryIsJudgedInTheGivenTimeZone() {
        // 23:30 and 00:30 UTC are different days in UTC but the same day two hours east.
        val lateEvening = 1709681400000L // 2024-03-05 23:30 UTC
        // These are 3,600,000 ms apart. Two hours east they read 01:30 and 02:30 on the same day,
        // so that zone gives blank headers.
        val afterMidnight = 1709685000000L // 2024-03-06 00:30 UTC
        val events = listOf(event(1, lateEvening), event(2, afterMidnight))

        assertEquals(listOf("Mar 06", "Mar 05"), events.toCardModels(utc).map { it.header })
        assertEquals(listOf("", ""), events.toCardModels(TimeZone.getTimeZone("GMT+02:00")).map { it.header })
    }

    @Test
    fun listWhoseFirstEventHasNoStartGivesNoCards() {
        // The whole list is expected to give no cards, even though the second event has a start.
        val cards = listOf(UnitEvent(id = 1), event(2, mar5Morning)).toCardModels(utc)

        assertEquals(emptyList<UnitEventCardModel>(), cards)
    }
}
