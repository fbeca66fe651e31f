/*
 * Contract for the stream-settings presenter: loading a unit and its file settings, opening the
 * player, loading locations, logging analytics and saving settings. loadFiles is a default method
 * that calls getVisibilitySettings with isUnitOnline left at false.
 */
package app.videofiles

import am.BasePresenter
import com.jalberix.bravaro.domain.entities.video.UnitStreamsSettings
import model.UnitModel
import model.VideoFileModel

interface VideoPresenter : BasePresenter<StreamsSettingsView> {
    fun loadUnit(unitId: Long)

    /**
     * isUnitOnline defaults to false, which is what loadFiles relies on.
     */
    fun getVisibilitySettings(unitId: Long, fileTimestamp: String, isUnitOnline: Boolean = false)

    /** Loads the files' camera settings again (the files' tiles come with them). */
    fun loadFiles(unitId: Long, fileTimestamp: String) = getVisibilitySettings(unitId, fileTimestamp)

    fun openFiles(videoFilesModel: VideoFileModel, unit: UnitModel, isUnitOnline: Boolean, startPosition: Int, revertStreams: Boolean)

    fun loadLocations(unitId: Long, fromTime: Long, toTime: Long)

    fun trackEvent(name: String)

    fun saveSettings(unitId: Long, fileTimestamp: String, settings: UnitStreamsSettings)
}
