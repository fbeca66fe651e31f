package app.videofiles

import am.MvpPresenter

/**
 * Presenter that reacts to a change of unit by its id.
 */
interface FilesPresenterView: MvpPresenter<UnitSelectionView> {
    fun onUnitChanged(unitId: Long)
}
