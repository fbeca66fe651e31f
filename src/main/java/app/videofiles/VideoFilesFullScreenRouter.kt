/*
 * Feeds the full-screen player's map. A timeline time goes to ItemPositionUseCase, and the current
 * unit is sent to the view with the position found for that time.
 */
package app.videofiles

import app.interactor.CurrentUnitProvider
import app.mapper.toPositionModel
import app.mapper.toUnitModel
import app.video.usecase.ItemPositionUseCase
import appupdate.BasePresenter
import be.EventSubscriber

/**
 * Presenter of one file played full screen: at each step of the timeline the unit moves on the map to
 * its position closest to that time (the positions the player loaded for the file's interval), as
 * VideoFilesPresenterImpl.loadUnit does for the player.
 */
class VideoFilesFullScreenRouter(
    subscriber: EventSubscriber,
    private val getVideoUnitForMap: CurrentUnitProvider,
    private val getPositionForFiles: ItemPositionUseCase
) : BasePresenter<UnitSelectionView>(subscriber), FilesPresenterView {

    /** [unitId] is the timeline's time (seconds) the position is looked up for. */
    override fun onUnitChanged(unitId: Long) {
        // Without a current unit, nothing is sent to the view.
        val unit = getVideoUnitForMap.currentUnit()?.toUnitModel() ?: return
        // When no position is found for the time, location becomes null.
        unit.location = getPositionForFiles.getPosition(unitId)?.toPositionModel()
        runOnView { view -> view.onUnitSelected(unit) }
    }
}
