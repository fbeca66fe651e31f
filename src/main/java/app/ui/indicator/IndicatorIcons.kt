/*
 * Names the drawable resource id of each indicator widget kind. The functions hold no state and
 * return the same id on every call.
 */
package app.ui.indicator

import online.iotplatform.iotsolution.R

/** The icons of the unit card's indicator widgets. */
object IndicatorIcons {
    fun speed() = R.drawable.ic_notification_type_speed
    fun ignitionOn() = R.drawable.ic_unit_stop_with_ignition
    fun ignitionOff() = R.drawable.ic_unit_stop
    fun parking() = R.drawable.ic_track_parking
    fun fuelLevel() = R.drawable.ic_track_fuel_filling
    fun mileage() = R.drawable.ic_route_start
    fun motionAndParkingDuration() = R.drawable.ic_track_marker_off_time
    fun motionAndParkingStartTime() = R.drawable.ic_track_start_stop
}
