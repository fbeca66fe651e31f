/*
 * Builds, stores and shows stream settings for one unit through two use cases, and opens the
 * unit's video settings through the navigator. refreshSettings rebuilds the settings from the
 * unit's cameras, merges the choices already stored, and saves the result. requestStreamsSettings
 * reads the stored settings back and hands them to the view, so settings must be saved for that
 * unit first.
 */
package app.pelveto

import app.video.usecase.GetUnitStreamsSettingsUseCase
import app.video.usecase.SaveUnitStreamsSettingsUseCase
import appupdate.BasePresenter
import appupdate.Navigator
import be.EventSubscriber
import com.jalberix.bravaro.domain.entities.video.StreamCamera
import com.jalberix.bravaro.domain.entities.video.UnitStreamsSettings
import model.UnitModel

class StreamsSettingsPresenter(
    subscriber: EventSubscriber, saveUnitStreamsSettings: SaveUnitStreamsSettingsUseCase,
    getUnitStreamsSettings: GetUnitStreamsSettingsUseCase, appNavigator: Navigator
) : BasePresenter<StreamsSettingsView>(subscriber), PelveToPresenter {
    private val saveSettingsUseCase: SaveUnitStreamsSettingsUseCase
    private val getSettingsUseCase: GetUnitStreamsSettingsUseCase
    private val navigator: Navigator
    private fun buildSettings(unit: UnitModel) {
        val settings = getSettingsUseCase.getSettings(unit.id)
        val unitSettings = UnitStreamsSettings()
        val cameras = unit.videoSettings?.cameras
        if (cameras != null) {
            for (c in cameras) {
                // The last two constructor arguments both come from bit 0x01 of the camera's
                // flags: flags 5 gives true and flags 4 gives false.
                val newCamera = StreamCamera(
                    c.id,
                    c.name,
                    c.flags.toInt() and 0x01 != 0,
                    c.flags.toInt() and 0x01 != 0
                )
                // Keep the visibility the user chose before for a known camera
                val oldCamera = settings?.camerasList?.stream()?.filter { e: StreamCamera ->
                    e.id == c.id
                }?.findFirst()?.orElse(null)
                if (oldCamera != null) {
                    newCamera.isVisible = oldCamera.isVisible
                }
                unitSettings.camerasList += newCamera
            }
        }
        // The main map is visible when nothing was stored before; otherwise the earlier choice is
        // kept.
        unitSettings.isMainMapVisible = settings == null || settings.isMainMapVisible
        saveSettingsUseCase.saveSettings(unit.id, unitSettings)
    }

    private fun showSettings(unit: UnitModel, view: StreamsSettingsView) {
        // The !! check throws when no settings are stored for the unit, so buildSettings must have
        // run before.
        view.showStreamsSettings(unit.id, getSettingsUseCase.getSettings(unit.id)!!)
    }

    override fun saveStreamsSettings(unitId: Long, unitStreamsSettings: UnitStreamsSettings) {
        saveSettingsUseCase.saveSettings(unitId, unitStreamsSettings)
    }

    override fun refreshSettings(unitModel: UnitModel) {
        buildSettings(unitModel)
    }

    override fun requestStreamsSettings(unitModel: UnitModel) {
        runOnView { view: StreamsSettingsView -> showSettings(unitModel, view) }
    }

    override fun openUnitDetails(unit: UnitModel) {
        // The !! check requires the unit to carry video settings.
        navigator.openVideoSettingsFor(unit.id, unit.videoSettings!!)
    }

    init {
        this.saveSettingsUseCase = saveUnitStreamsSettings
        this.getSettingsUseCase = getUnitStreamsSettings
        this.navigator = appNavigator
    }
}
