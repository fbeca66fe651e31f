package app.units

import appupdate.BaseMvpView
import model.UnitModel

/**
 * Display callbacks for the units list of a geofence.
 */
interface UnitsView : BaseMvpView {
	fun showCount(count: Int)
	fun showUnits(units: List<UnitModel>)
	fun centerMap(latitude: Double, longitude: Double)

	/**
	 * True shows the no-units message, false hides it.
	 */
	fun showEmptyState(value: Boolean)

	fun updateTitle()

	/** Shows the geofence's units again. */
	fun refreshGeoFenceUnits()

	/** The navigator's loading switch: the list loads its units again. */
	fun onRefresh(refreshing: Boolean)
	override fun setLoading(loading: Boolean) = onRefresh(loading)

}
