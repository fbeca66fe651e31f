/*
 * Presenter contract for a unit-selection view, told when the chosen unit changes.
 */
package app.videofiles

import am.BasePresenter

interface FilesPresenterView: BasePresenter<UnitSelectionView> {
    fun onUnitChanged(unitId: Long)
}
