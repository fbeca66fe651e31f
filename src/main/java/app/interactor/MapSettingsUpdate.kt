/*
 * Writes up to five optional values into VideoSettings, one setter per value, and resets the video
 * settings when setSettings left all five null. Each value is applied on its own, in a fixed
 * order, before the reset check.
 */
package app.interactor

import app.service.AnalyticsTracker
import app.service.VideoSettings
import util.failure.Failure
import util.result.Either
import util.result.UseCase
import util.result.right

class MapSettingsUpdate(
    private val repository: VideoSettings,
    private val analyticsRepository: AnalyticsTracker
) : UseCase<Unit>() {

    private var showMarkers: Boolean? = null
    private var zoomLevel: Int? = null
    private var mapType: Int? = null
    private var mapStyle: Int? = null
    private var showTraffic: Boolean? = null

    override suspend fun execute(): Either<Failure, Unit> {
        showMarkers?.let { repository.setAudioEnabled(it) }
        zoomLevel?.let { repository.setVideoFrameRate(it) }
        mapType?.let { repository.setVideoQuality(it) }
        mapStyle?.let { repository.setVideoVolume(it) }
        showTraffic?.let { repository.setVideoRecordingEnabled(it) }

        // nothing was given: reset to defaults
        if (showMarkers == null && zoomLevel == null && mapType == null
            && mapStyle == null && showTraffic == null) repository.resetVideoSettings()

        return right(Unit)
    }

    /**
     * Overwrites all five fields on each call, so setSettings() with no arguments leaves them all
     * null and the next execute resets. Example: setSettings(zoomLevel = 30) calls only
     * setVideoFrameRate(30).
     */
    fun setSettings(
        showMarkers: Boolean? = null,
        zoomLevel: Int? = null,
        mapType: Int? = null,
        mapStyle: Int? = null,
        showTraffic: Boolean? = null
    ) = apply {
        this.showMarkers = showMarkers
        this.zoomLevel = zoomLevel
        this.mapType = mapType
        this.mapStyle = mapStyle
        this.showTraffic = showTraffic
    }
}
