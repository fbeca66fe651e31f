/*
 * Declares the operations the units list fragment asks of its presenter: loading and refreshing a
 * geofence's units, toggling the geofence, and the per-unit actions picked from a row or its popup
 * menu.
 */
package app.units

import am.BasePresenter
import model.GeoFence2
import model.UnitModel

interface UnitsPresenter : BasePresenter<UnitsView> {

	fun trackEvent(event: String)
	fun updateGeoFenceUnits(geofence: GeoFence2, units: List<UnitModel>?)
	fun setGeoFenceEnabled(enabled: Boolean, geofence: GeoFence2)
	fun openCommandDialog(unitId: Long, unitName: String, unit: UnitModel)
	fun isRestricted(): Boolean

	fun makeReport(listOf: List<Long?>)
	fun shareLocation(longArrayOf: LongArray)
	fun copyCoordinates(format: String)
	fun buildTrack(item: UnitModel)
	fun editUnit(item: UnitModel)
	fun openNavigation(latitude: Double?, longitude: Double?)

}
