/*
 * View contract notified with the unit the user has picked.
 */
package app.videofiles

import model.UnitModel
import appupdate.BaseMvpView

interface UnitSelectionView : BaseMvpView {
    fun onUnitSelected(unit: UnitModel)
}
