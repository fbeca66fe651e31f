/*
 * Declares the calls the unit screen makes on its presenter, which answers through a UnitView. The
 * documented calls split the loading: start repeats it until stop, trackUnit fills the map's
 * markers and loadUnits fills the unit shown.
 */
package app.monitoring2

import am.BasePresenter
import model.UnitModel

/** The unit screen's presenter (UnitPresenter), as UnitController calls it. */
interface UnitsPresenter : BasePresenter<UnitView> {
    fun logOpen(parameterValue: String)
    fun refresh()
    fun editUnit(unit: UnitModel)
    /** Loads the units (trackUnit) now and again on every unit update, until stop. */
    fun start(unitId: Long)
    /**
     * Ends the repeated loading that start began.
     */
    fun stop()
    fun startLoading()
    fun buildTrack(unit: UnitModel)
    fun openSettings()
    /** Loads every unit (onUnitsLoaded), the map's markers. */
    fun trackUnit(unitId: Long)
    fun copyCoordinates(coordinates: String)
    fun shareLocation(unitsIds: LongArray)
    fun openNavigationApps(latitude: Double?, longitude: Double?)
    fun onViewCreated()
    fun makeReport(itemIds: List<Long?>)
    fun saveTabState(tabIndex: Int, fragmentIndex: Int)
    /** Loads the unit shown (showUnit). */
    fun loadUnits(unitId: Long)
    fun restoreTabState()
    fun showError(maps: String?)
}
