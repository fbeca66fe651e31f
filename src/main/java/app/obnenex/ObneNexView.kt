/*
 * What the presenter calls to show units and loading progress.
 */
package app.obnenex

import appupdate.BaseMvpView
import model.UnitModel

interface ObneNexView : BaseMvpView {

    fun showUnits(units: List<UnitModel>)

    fun showProgress(show: Boolean)
}
