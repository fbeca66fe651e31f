/*
 * Presenter for the stream-settings view that passes each request to a use case or to the
 * navigator and sends results back through runOnView. Only loadUnit and getVisibilitySettings
 * reach the view. The location load, the analytics event and the settings save run without
 * updating it, and opening files goes straight to the navigator's video player.
 */
package app.videofiles

import be.EventSubscriber
import app.interactor.AnalyticsPostEvent
import app.interactor.CurrentUnitProvider
import com.jalberix.bravaro.domain.entities.AnalyticsEvent
import com.jalberix.bravaro.domain.entities.video.UnitStreamsSettings
import app.mapper.toPositionModel
import app.mapper.toUnitModel
import model.UnitModel
import model.VideoFileModel
import app.video.usecase.ExecuteVideoCommandUseCase
import app.video.usecase.GetUnitParametersUseCase
import app.video.usecase.GetVideoSettingsUseCase
import app.video.usecase.ItemPositionUseCase
import app.video.usecase.UpdateUnitStreamsSettingsUseCase
import appupdate.BasePresenter
import appupdate.Navigator

class VideoFilesPresenterImpl(private val getVideoUnitForMap: CurrentUnitProvider,
                              subscriber: EventSubscriber,
                              private val navigator: Navigator,
                              private val loadUnitLocations: ExecuteVideoCommandUseCase,
                              private val getPositionForFiles: ItemPositionUseCase,
                              private val saveVideoFilesVisibilitySettings: UpdateUnitStreamsSettingsUseCase,
                              private val getVideoFilesCameraVisibilitySettings: GetVideoSettingsUseCase,
                              private val analyticsPostEvent: AnalyticsPostEvent,
                              private val listenUnitLocation: GetUnitParametersUseCase) :
    BasePresenter<StreamsSettingsView>(subscriber), VideoPresenter {

    override fun loadUnit(unitId: Long) {
        // The unit comes from the current-unit provider, not from unitId, which only selects the
        // position. The !! throws when no current unit is set.
        val unit = getVideoUnitForMap.currentUnit()!!.toUnitModel()
        unit.location = getPositionForFiles.getPosition(unitId)?.toPositionModel()
        // The view is told about the unit only when a position was found for unitId.
        if (unit.location != null) {
            runOnView { view -> view.showUnit(unit) }
        }
    }

    override fun getVisibilitySettings(unitId: Long, fileTimestamp: String, isUnitOnline: Boolean) {
        // Settings are read before the parameters call starts and are captured for use in its
        // callback.
        val streamsSettings = getVideoFilesCameraVisibilitySettings.getSettings(unitId, fileTimestamp)
        listenUnitLocation.withParams(unitId, true).execute { result ->
            result.fold({ }, {
                val unit = getVideoUnitForMap.currentUnit()?.toUnitModel()
                runOnView { view ->
                     if (unit != null) {
                         view.showStreamsSettings(streamsSettings, isUnitOnline)
                     }
                }
            })
        }
    }

    override fun openFiles(videoFilesModel: VideoFileModel, unit: UnitModel, isUnitOnline: Boolean, startPosition: Int, revertStreams: Boolean) {
        navigator.openVideoPlayer(videoFilesModel, unit, isUnitOnline, startPosition, revertStreams)
    }

    override fun loadLocations(unitId: Long, fromTime: Long, toTime: Long) {
        // The empty callback discards whatever the command returns.
        loadUnitLocations.withParams(unitId, fromTime, toTime).execute { }
    }

    override fun trackEvent(name: String) {
        // The event is posted and its result ignored through the empty callback.
        analyticsPostEvent.setEvent(AnalyticsEvent(name)).execute { }
    }

    override fun saveSettings(unitId: Long, fileTimestamp: String, settings: UnitStreamsSettings) {
        saveVideoFilesVisibilitySettings.saveSettings(unitId, fileTimestamp, settings)
    }
}
