package app.oblalio

import am.BasePresenter
import appupdate.UpdateActions

interface UnitUpdateView : BasePresenter<EventsView>, UpdateActions {

    /**
     * The flag defaults to false, so callers may omit it.
     */
    fun updateUnit(unitId: Long, b: Boolean = false)

    /**
     * The measure code follows the same scheme as UnitEvent.userMeasure.
     */
    fun updateUnitMeasure(unitId: Long, measure: Int)

    fun setEventFilter(filter: Int)

    /** The unit whose history the screen shows from now on. */
    fun selectUnit(unitId: Long)

    fun removeUnit(unitId: Long)

}
