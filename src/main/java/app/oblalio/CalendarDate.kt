package app.oblalio

import com.jalberix.bravaro.domain.entities.ServerTime

/**
 * One day in the history calendar: [offset] days from today (0 today, -1 yesterday, ...) and the
 * server time of that day.
 */
data class CalendarDate(val offset: Int, val time: ServerTime)
