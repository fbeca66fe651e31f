/*
 * Backs the full-screen stream screen. Attaching a view lays out its map, the view's later
 * openUnitInfo call puts the current unit on that map, and setMapVisible writes the per-camera map
 * flag back into the session settings.
 */
package app.streaming

import app.interactor.CurrentUnitProvider
import app.mapper.toUnitModel
import app.mapper2.toUnitStreamsSettings
import app.model.SessionSettings
import appupdate.BasePresenter
import be.EventSubscriber
import kd.toSettingsData

/**
 * Presenter of the full-screen live stream (UnitStreamFragment): lays out its map when the view comes,
 * shows the unit there once the map is ready, and keeps whether the map is shown per camera.
 */
class UnitStreamPresenter(
    subscriber: EventSubscriber,
    private val sessionLocal: SessionSettings,
    private val getVideoUnitForMap: CurrentUnitProvider,
) : BasePresenter<UnitStreamView>(subscriber) {

    override fun onViewAttached(view: UnitStreamView) {
        view.updateMapLayout()
    }

    /** Stores, as the playback screen does, whether the map is shown beside this camera on full screen. */
    fun setMapVisible(visible: Boolean, unitId: Long, cameraId: Int) {
        // Reads, changes and writes back the whole unit's settings; a camera with no saved entry
        // leaves them unchanged, though they are still written.
        val unitSettings = sessionLocal.getUnitStreamsSettings(unitId).toUnitStreamsSettings()
        unitSettings.camerasList.firstOrNull { it.id == cameraId }?.isMapVisibleOnFullScreen = visible
        sessionLocal.setUnitStreams(unitId, unitSettings.toSettingsData())
    }

    /** The map is ready: the unit is shown on it at its last position, when it is the one the
     * app has selected (the one whose data it keeps). */
    fun openUnitInfo(unitId: Long) {
        // Nothing is shown when no unit is current or when the current unit is a different one.
        val unit = getVideoUnitForMap.currentUnit()?.takeIf { it.id == unitId }?.toUnitModel() ?: return
        runOnView { view -> view.onUnitChanged(unit) }
    }
}
