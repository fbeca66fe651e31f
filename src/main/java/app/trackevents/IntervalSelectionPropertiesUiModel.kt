/*
 * Inputs for picking one end of a time interval: which end, its current date and time, and
 * optional bounds in milliseconds.
 */
package app.trackevents

import java.util.Calendar

data class IntervalSelectionPropertiesUiModel(
    val isFrom: Boolean,
    val dateAndTime: Calendar,
    val minTimeInMs: Long?,
    val maxTimeInMs: Long?
)
