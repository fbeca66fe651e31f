/*
 * View contract the unit list presenter drives: it shows units, errors, progress, an empty state
 * and a location.
 */
package app.monitoring2

import appupdate.BaseMvpView
import model.UnitModel

interface UnitListView : BaseMvpView {
    fun showUnits(units: List<UnitModel>)
    fun showError()
    fun showProgress()
    fun hideProgress()
    fun setEmptyState(isEmpty: Boolean)
    fun setLoadingVisible(isVisible: Boolean)
    fun showLocation(latitude: Double, longitude: Double)
}
