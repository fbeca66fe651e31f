/*
 * Calls the video unit list screen makes on its presenter, together with the update actions.
 */
package app.obnenex

import appupdate.UpdateActions
import model.UnitModel
import am.BasePresenter

interface ObneNexPresenter : BasePresenter<ObneNexView>, UpdateActions {

    fun loadUnits(showProgress: Boolean = true)

    fun subscribeToEvents()

    fun onUnitClick(unit: UnitModel)

}
