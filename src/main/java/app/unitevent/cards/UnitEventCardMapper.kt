/*
 * Turns a list of unit events into card models sorted newest first by start time. When the first
 * and last events fall on the same day in the given zone, cards keep the default header. Otherwise
 * each card gets a formatted date header: month and day when both ends share a year, else with the
 * year added.
 */
package app.unitevent.cards

import com.jalberix.bravaro.domain.entities.UnitEvent
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

private fun formatDate(time: Long, zone: TimeZone, shortFormat: Boolean): String {
    // With SimpleDateFormat a year pattern of three letters prints the full year, so this reads
    // like 2023 Mar 05.
    val format = if (shortFormat) "MMM dd" else "yyy MMM dd"
    val simpleDateFormat =
        SimpleDateFormat(format, Locale.getDefault())
    simpleDateFormat.setTimeZone(zone)
    return simpleDateFormat.format(Date(time))
}

private fun isSameCalendarField(time1: Long, time2: Long, zone: TimeZone, field: Int) =
    Calendar.getInstance(zone).apply { timeInMillis = time1 }.get(field) ==
        Calendar.getInstance(zone).apply { timeInMillis = time2 }.get(field)

private fun isSameDay(time1: Long, time2: Long, zone: TimeZone) = isSameCalendarField(time1, time2, zone, Calendar.DAY_OF_YEAR)

private fun isSameYear(time1: Long, time2: Long, zone: TimeZone) = isSameCalendarField(time1, time2, zone, Calendar.YEAR)

fun List<UnitEvent>.toCardModels(timeZone: TimeZone): List<UnitEventCardModel> {
    // The range check uses the first and last elements in their given order, before sorting. An
    // empty list, or a missing start time on either end, returns an empty list.
    val firstTimestamp = this.firstOrNull()?.from?.timeMs ?: return emptyList()
    val lastTimestamp = this.lastOrNull()?.from?.timeMs ?: return emptyList()

    if (isSameDay(firstTimestamp, lastTimestamp, timeZone)) {
        return this
            .sortedByDescending { it.from?.timeMs }
            .map { UnitEventCardModel(it) }
    } else {
        val shortDateFormat = isSameYear(firstTimestamp, lastTimestamp, timeZone)

        return this
            .sortedByDescending { it.from?.timeMs }
            .map {
                UnitEventCardModel(
                    it,
                    formatDate(it.from?.timeMs ?: 0, timeZone, shortDateFormat)
                )
            }
    }
}
