/*
 * The screen side of the units presenter: the calls it makes to draw one dashboard state's units.
 */
package ui.dashboard.units

import appupdate.BaseMvpView
import model.UnitModel

/** The list of the units in one dashboard state. */
interface UnitsView : BaseMvpView {
    fun updateTitle()
    fun showUnits(units: List<UnitModel>)
    fun showNoUnits(show: Boolean)
    fun reloadUnits()
    fun setTitleCount(count: Int)
    fun showLocation(latitude: Double, longitude: Double)
    /** The navigator's loading switch: the list loads its units again. */
    fun onRefresh(refreshing: Boolean)
    /**
     * Every loading call from the base view goes to onRefresh with the same flag.
     */
    override fun setLoading(loading: Boolean) = onRefresh(loading)
}
