/*
 * Declares what the unit screen's presenter may ask of its view: the map's markers, the unit's
 * card, the remembered tab, the actions menu and the navigation apps. The default methods at the
 * end map the presenter's names onto the first set, so an implementing view writes only those.
 */
package app.monitoring2

import appupdate.BaseMvpView
import model.UnitModel

/** The unit screen (UnitController): the unit on the map, its card and its info/history tabs. */
interface UnitView : BaseMvpView {
    /** All units the user sees, the screen's unit among them (markers on the map). */
    fun onUnitsLoaded(units: List<UnitModel>)

    /** The screen's unit, freshly loaded (the card and the title). */
    fun showUnit(unitmodel: UnitModel)

    /** The remembered tab and sheet state (the sheet state is an ordinal of the sheet's states). */
    fun showTabState(tab: Int, sheetState: Int)

    /** Shows the unit's actions menu; a running report hides the report action. */
    fun updateToolbar(isNeedUnitGroups: Boolean)

    fun showNavigationApps(latitude: Double, longitude: Double)

    /** The kept view state was put back on a new view. */
    fun onMapInitialized(initialized: Boolean)

    // The presenter's (UnitPresenter's) names for the same calls.
    fun showUnits(units: List<UnitModel>) = onUnitsLoaded(units)
    fun selectTab(tab: Int, sheetState: Int) = showTabState(tab, sheetState)
    /**
     * The executing flag is passed on unchanged as isNeedUnitGroups.
     */
    fun setReportExecuting(isExecuting: Boolean) = updateToolbar(isExecuting)
    fun showMaps(latitude: Double, longitude: Double) = showNavigationApps(latitude, longitude)
}
