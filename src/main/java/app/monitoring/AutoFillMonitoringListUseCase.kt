/*
 * Fills the monitoring list automatically when the session flags allow it. Nothing happens unless
 * isDebugMode is true and isTrackVisible is false. In that case the use case sorts the units from
 * obneNex by count, sends start-track and hide id lists to the ReportListener, and stores the same
 * ids as visible geofences. Every branch that passes the gate sends one analytics event.
 * setAutoFill must be called before execute on that path.
 */
package app.monitoring

import failure.Error
import app.interactor.AnalyticsPostEvent
import app.service.ReportListener
import app.service.UnitRepository
import app.service.UserPreferences
import com.jalberix.bravaro.domain.entities.AnalyticsEvent
import util.result.Either
import util.result.UseCase
import util.result.right

class AutoFillMonitoringListUseCase(
    private val itemRepository: UnitRepository,
    private val sessionRepository: UserPreferences,
    private val batchRepository: ReportListener,
    private var analyticsPostEvent: AnalyticsPostEvent
) : UseCase<Unit>() {

    /**
     * Stays null until setAutoFill sets it, and is kept across executions of the same instance.
     */
    private var autoFill: Boolean? = null

    override suspend fun execute(): Either<Error, Unit> {
        if (sessionRepository.isDebugMode() && !sessionRepository.isTrackVisible()) {
            // Runs before the autoFill check, so it still runs when that check throws.
            sessionRepository.setRememberMe(false)
            if (autoFill ?: throw IllegalStateException("Parameter is not specified")) {
                val items = itemRepository.obneNex()
                if (items.isEmpty()) {
                    // By item count: 0 sends TYPE_NONE, 1 to 100 fill the list and send
                    // TYPE_AUTOFILL, and 101 or more send TYPE_OVER without changing anything.
                    AnalyticsTracker.trackEvent(
                        analyticsPostEvent,
                        AnalyticsTracker.TYPE_NONE
                    )
                } else if (items.size <= 100) {
                    // Lists of more than 100 items are not filled automatically
                    val visible = itemRepository.getSelectedUnits()
                    // For items 1, 2 and 3 with unit 2 already selected, unitsToStartTrack becomes
                    // [1, 3] and idsToHide becomes [1, 2, 3]. Each item is checked against the
                    // whole selected list.
                    val unitsToStartTrack = mutableListOf<Long>()
                    val idsToHide = mutableListOf<Long>()
                    items.forEach { unit ->
                        if (visible.firstOrNull { it.id == unit.id } == null) {
                            unitsToStartTrack.add(unit.id)
                        }
                        idsToHide.add(unit.id)
                    }
                    batchRepository.onTracksLoaded(
                        sessionRepository.getSelectedGroupId(),
                        unitsToStartTrack,
                        emptyList(),
                        idsToHide,
                        sessionRepository.getSelectedTabIndex(),
                        sessionRepository.getUserLanguage()
                    )
                    // isTrackVisible is read again here; it was false at entry.
                    sessionRepository.setVisibleGeoFences(
                        idsToHide,
                        sessionRepository.isTrackVisible()
                    )
                    AnalyticsTracker.trackEvent(
                        analyticsPostEvent,
                        AnalyticsTracker.TYPE_AUTOFILL
                    )
                } else {
                    AnalyticsTracker.trackEvent(
                        analyticsPostEvent,
                        AnalyticsTracker.TYPE_OVER
                    )
                }
            } else {
                // Reached when autoFill is false; no list is changed.
                AnalyticsTracker.trackEvent(
                    analyticsPostEvent,
                    AnalyticsTracker.TYPE_FILLED
                )
            }
        }
        return right(Unit)
    }

    fun setAutoFill(autoFill: Boolean): AutoFillMonitoringListUseCase {
        this.autoFill = autoFill
        return this
    }

    /**
     * Each event uses the name ANALYTICS_EVENT and key TYPE, with one of the four TYPE_ values.
     */
    companion object AnalyticsTracker {
        private const val ANALYTICS_EVENT = "monitoring_list_open"
        private const val TYPE = "type"

        private const val TYPE_AUTOFILL = "list_autofill"
        private const val TYPE_OVER = "list_over100"
        private const val TYPE_FILLED = "list_filled"
        private const val TYPE_NONE = "list_none"

        fun trackEvent(analyticsPostEvent: AnalyticsPostEvent, typeValue: String) {
            val event = AnalyticsEvent(ANALYTICS_EVENT, TYPE, typeValue)
            // The empty callback discards the result of posting the event.
            analyticsPostEvent.setEvent(event).execute { }
        }
    }


}
