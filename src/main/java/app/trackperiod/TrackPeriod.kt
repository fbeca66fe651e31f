/*
 * Lists the presets that intervalOf turns into whole-day intervals in the server's zone.
 */
package app.trackperiod

/** Preset intervals the interval selector's menu offers for a track. */
enum class TrackPeriod {
    TODAY,
    YESTERDAY,
    WEEK,
    MONTH,
}
