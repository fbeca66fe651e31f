/*
 * Saves a unit's camera settings triples by running the save use case with the unit id and the
 * list.
 */
package app.videosettings

import app.log.debug
import am.MvpPresenter
import app.video.usecase.SaveVideoSettingsUseCase

/**
 * Presenter that persist video settings
 */
class VideoSettingsUpdatePresenter(private val updateVideoSettings: SaveVideoSettingsUseCase) : MvpPresenter<VideoSettingsView>(),
        VideoSettingsPresenter {

    /** Persist new video settings */
    override fun saveSettings(unitId: Long, videoSettings: List<Triple<Int, Int, String>>) {
        // Failures are only logged and success does nothing, so the view is not notified either
        // way.
        updateVideoSettings
            .withParams(unitId,videoSettings)
            .execute { result ->
                result.fold({ debug("handle error while update video settings") }, {})
            }
    }
}
