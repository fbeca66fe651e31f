/*
 * Presenter for the video playback screen. It shows the current unit at its position for a
 * playback timestamp and stores a camera's full-screen map visibility in the session settings. It
 * also makes a unit current and saves a playback record with coordinates. A save ends in a success
 * or error message on the view and an analytics event that records the outcome.
 */
package app.playback

import app.interactor.AnalyticsPostEvent
import app.interactor.CurrentUnitProvider
import app.mapper.toPositionModel
import app.mapper.toUnitModel
import app.model.SessionSettings
import app.video.usecase.AddVideoSettingsUseCase
import app.video.usecase.GetUnitParametersUseCase
import app.video.usecase.ItemPositionUseCase
import appupdate.BasePresenter
import app.mapper2.toUnitStreamsSettings
import kd.toSettingsData
import com.jalberix.bravaro.domain.entities.AnalyticsEvent
import be.EventSubscriber
import failure.Error
import util.result.Either

class VideoPlaybackPresenter(
    private var getVideoUnitForMap: CurrentUnitProvider,
    private val sessionLocal: SessionSettings,
    private val subscriber: EventSubscriber,
    private val getPositionForPlayback: ItemPositionUseCase,
    private val savePlayback: AddVideoSettingsUseCase,
    private val analyticsPostEvent: AnalyticsPostEvent,
    private val selectUnit: GetUnitParametersUseCase,
) : BasePresenter<PlaybackView>(subscriber), PlaybackPresenter {

    /**
     * Discards the result of posting the analytics event.
     */
    private class NoOpCallback : (Either<Error, Unit>) -> Unit {
        override fun invoke(result: Either<Error, Unit>) = Unit
    }

    /**
     * Passed to fold with the failure handler first; each one updates the view and then logs the
     * outcome through trackSaveResult.
     */
    private class SaveResultCallback {
        class SuccessHandler(private val presenter: VideoPlaybackPresenter) : (Unit) -> Unit {
            override fun invoke(result: Unit) {
                onSuccess(result)
            }

            private fun onSuccess(result: Unit) {
                presenter.dispatchAction { view -> view.showSuccess() }
                presenter.trackSaveResult(true)
            }
        }

        class FailureHandler(private val presenter: VideoPlaybackPresenter) : (Error) -> Unit {
            override fun invoke(error: Error) {
                onFailure(error)
            }

            private fun onFailure(error: Error) {
                presenter.dispatchAction { view -> view.showError() }
                presenter.trackSaveResult(false)
            }
        }
    }

    /**
     * No current unit means nothing happens. A unit without a position is updated but not shown.
     */
    override fun updateLocation(timestamp: Long) {
        val unitModel = getVideoUnitForMap.currentUnit()?.toUnitModel()
        // The location is looked up for the given playback timestamp; a null position leaves the
        // location null, which the next step checks.
        unitModel?.location = getPositionForPlayback.getPosition(timestamp)?.toPositionModel()
        unitModel?.location?.let {
            dispatchAction { view -> view.showUnit(unitModel) }
        }
    }

    override fun setCameraMapOnFullScreenVisible(visible: Boolean, unitId: Long, cameraId: Int) {
        // Read, change, write back: the settings are converted, one camera is edited, and the
        // whole set is saved. If no camera matches cameraId, the same settings are written back
        // unchanged.
        val unitSettings = sessionLocal.getUnitStreamsSettings(unitId).toUnitStreamsSettings()
        unitSettings
            .camerasList
            .firstOrNull { it.id == cameraId }
            ?.isMapVisibleOnFullScreen = visible

        sessionLocal.setUnitStreams(unitId, unitSettings.toSettingsData())
    }

    /** Makes the player's unit the current one, whose position updateLocation shows. */
    override fun loadUnit(unitId: Long) {
        // The result of selecting the unit is ignored.
        selectUnit.withParams(unitId, true).execute { }
    }

    /**
     * Playback ticks cause no work here.
     */
    override fun onPlaybackTick(timestamp: Long) = Unit

    override fun saveVideoPlayback(
        deviceId: Long,
        channel: Int,
        tag: String,
        lat: Double?,
        lon: Double?,
        speed: Int?
    ) {
        // Latitude, longitude and speed must all be present; if any is null the method returns
        // with no save, no message and no analytics event.
        lon ?: return
        speed ?: return
        lat ?: return
        savePlayback
            .withParams(deviceId, tag, channel, lat, lon, speed)
            .execute { result ->
                result.fold(SaveResultCallback.FailureHandler(this), SaveResultCallback.SuccessHandler(this))
            }
    }

    private fun trackSaveResult(isSuccess: Boolean) {
        // The event's value is the string "true" or "false" from the save outcome.
        val event = AnalyticsEvent(
            "video_playback_save_file",
            "is_video_playback_file_saved",
            isSuccess.toString()
        )
        val callback: (Either<Error, Unit>) -> Unit = NoOpCallback()
        analyticsPostEvent
            .setEvent(event)
            .execute(callback)
    }
}
