/*
 * Applies up to three optional values to VideoSettings and logs analytics events describing them.
 * The values stay null unless passed to setSettings. When none of the three is given, the stored
 * video settings are reset instead. analyticsEnabled only decides whether the extra map_adjustment
 * events are logged.
 */
package app.interactor

import app.service.AnalyticsTracker
import app.service.VideoSettings
import com.jalberix.bravaro.domain.entities.AnalyticsEvent
import util.failure.Failure
import util.result.Either
import util.result.UseCase
import util.result.right

class MapLayerUpdate(
    private val repository: VideoSettings,
    private val analyticsRepository: AnalyticsTracker
) : UseCase<Unit>() {

    private var mapLayer: Int? = null
    private var zoomButtons: Boolean? = null
    private var analyticsEnabled: Boolean? = null
    private var zoomLevel: Int? = null

    override suspend fun execute(): Either<Failure, Unit> {
        mapLayer?.let { item ->
            repository.setVideoBitrate(item)
            // Only 1 to 4 and 11 to 13 produce an event; any other value is still stored but logs
            // nothing. Example: 2 with analyticsEnabled true calls setVideoBitrate(2) and logs
            // map_layer type GOOGLE_SATELLITE, then map_adjustment settings_type map-layer.
            val event = when (item) {
                1 -> AnalyticsEvent("map_layer", "type", "GOOGLE_DEFAULTS")
                2 -> AnalyticsEvent("map_layer", "type", "GOOGLE_SATELLITE")
                3 -> AnalyticsEvent("map_layer", "type", "GOOGLE_TERRAIN")
                4 -> AnalyticsEvent("map_layer", "type", "GOOGLE_HYBRID")
                11 -> AnalyticsEvent("map_layer", "type", "JALBERIX_MAPS")
                12 -> AnalyticsEvent("map_layer", "type", "OPEN_STREET_MAP")
                13 -> AnalyticsEvent("map_layer", "type", "YANDEX")
                else -> null
            }
            if (event != null) {
                analyticsRepository.logEvent(event)
                if (analyticsEnabled == true) {
                    analyticsRepository.logEvent(AnalyticsEvent("map_adjustment",
                        "settings_type", "map-layer"))
                }
            }
        }

        zoomLevel?.let { repository.setVideoResolution(it) }
        zoomButtons?.let { zoomButtons ->
            repository.setAutoPlay(zoomButtons)
            if (analyticsEnabled == true) {
                analyticsRepository
                    .logEvent(AnalyticsEvent(
                        "map_adjustment",
                        "settings_type",
                        if (zoomButtons) "zoom-buttons_on" else "zoom-buttons_off"
                    ))
            }
        }

        // analyticsEnabled is left out of this test, so setSettings(analyticsEnabled = true) alone
        // still leads to a reset.
        if (zoomButtons == null && mapLayer == null && zoomLevel == null) {
            repository.resetVideoSettings()
        }

        return right(Unit)
    }

    /**
     * Every call overwrites all four fields, so an omitted argument clears a value kept from an
     * earlier call.
     */
    fun setSettings(
        mapLayer: Int? = null,
        zoomButtons: Boolean? = null,
        analyticsEnabled: Boolean? = null,
        zoomLevel: Int? = null
    ) = apply {
        this.mapLayer = mapLayer
        this.zoomButtons = zoomButtons
        this.analyticsEnabled = analyticsEnabled
        this.zoomLevel = zoomLevel
    }
}
