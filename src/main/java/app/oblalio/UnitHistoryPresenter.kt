/*
 * Presenter that loads a unit's history events into an EventsView, builds a day-by-day calendar
 * from server time and posts analytics events. removeUnit fetches speeding settings for the id and
 * keeps them in fields. It then calls fillCalendar and updateUnit, which pass those fields to the
 * history loader. updateUnitMeasure reuses the same fields for a typed load whose results are
 * appended. The tab index set by setEventFilter decides whether a restored session triggers a
 * reload.
 */
package app.oblalio

import be.EventSubscriber
import app.interactor.AnalyticsPostEvent
import app.interactor.GetEvents
import app.interactor.GetHistory
import app.interactor.GetReportById
import app.interactor.GetSessionFlag
import com.jalberix.bravaro.domain.entities.AnalyticsEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import com.jalberix.bravaro.domain.entities.ServerTime as ServerTime2
import appupdate.BasePresenter

class UnitHistoryPresenter(
    private val loadHistoryEvents: GetHistory,
    private val loadTrack: GetEvents,
    private val serverTimeWithZone: GetSessionFlag,
    private val getReportsSettings: GetReportById,
    private val analyticsPostEvent: AnalyticsPostEvent,
    subscriber: EventSubscriber

) : BasePresenter<EventsView>(subscriber),
    UnitUpdateView {

    private var trackTime: Long = 0L
    /**
     * These start null and are filled only in removeUnit; every history load passes them as they
     * stand, so loads before removeUnit send nulls.
     */
    private var speedingMode: Int? = null
    private var speedLimit: Int? = null
    private var speedingMinDuration: Int? = null
    /**
     * Null until setEventFilter runs, so the session-restore reload in updateUnit stays off until
     * tab 0 is chosen.
     */
    private var tabIndex: Int? = null

    override fun updateUnit(unitId: Long, isAll: Boolean) {
        trackTime = unitId
        // The lambda reads tabIndex when it runs, not when it is registered, so a later
        // setEventFilter still changes what it does.
        setSessionRestoredAction {
            if (tabIndex == 0) {
                updateUnit(unitId)
            }
        }
        // This uses type 0, where updateUnitMeasure passes the caller's type; results go to
        // showEvents rather than appendEvents.
        loadHistoryEvents.configure(
            unitId,
            0,
            speedingMode,
            speedLimit,
            speedingMinDuration,
            isAll
        ).execute {
            it.either(
                {
                    runOnView { view -> view.showLoading() }
                },
                {
                    runOnView { view -> view.showEvents(it) }
                }
            )
        }
    }

    override fun updateUnitMeasure(unitId: Long, type: Int) {
        trackTime = unitId
        loadHistoryEvents.configure(
            unitId,
            type,
            speedingMode,
            speedLimit,
            speedingMinDuration
        ).execute {
            it.either(
                {
                    runOnView { view -> view.showLoading() }
                },
                { historyEvents ->
                    runOnView { view -> view.appendEvents(historyEvents) }
                }
            )
        }
    }

    fun fillCalendar() {
        // The range 0 downTo -360 yields 361 entries, and day * 86400000L / 1000 is a whole-day
        // offset in seconds, e.g. day -2 subtracts 172800 from time.time; the Long multiply keeps
        // this from overflowing.
        serverTimeWithZone.execute {
            it.either(
                {
                    runOnView { view -> view.showLoading() }
                },
                { time ->
                    GlobalScope.launch(Dispatchers.Main) {
                        // One entry per day, from today back 360 days
                        val calendar: MutableList<CalendarDate> = mutableListOf()
                        (0 downTo -360).forEach { day ->
                            calendar.add(
                                CalendarDate(
                                    day,
                                    ServerTime2(time.time + day * 86400000L / 1000, time.timeZone)
                                )
                            )
                        }
                        runOnView { view -> view.showEventGroups(calendar) }
                    }
                }
            )
        }
    }

    override fun setEventFilter(index: Int) {
        tabIndex = index
    }

    override fun selectUnit(unitId: Long) {
        trackTime = unitId
    }

    override fun removeUnit(unitId: Long) {
        getReportsSettings.setReportId(unitId).execute {
            it.either(
                {
                    // If the settings lookup takes the first branch, the calendar and events still
                    // load with whatever speeding fields are already stored.
                    fillCalendar()
                    updateUnit(unitId, true)
                },
                { reportsSettings ->
                    runOnView {
                        // These fields are set before updateUnit because it passes them to the
                        // loader; a null settings object clears all three.
                        speedingMode = reportsSettings?.speedingMode
                        speedLimit = reportsSettings?.speedLimit
                        speedingMinDuration = reportsSettings?.speedingMinDuration
                        fillCalendar()
                        updateUnit(unitId, true)
                    }
                }
            )
        }
    }

    override fun logEvent(name: String) {
        analyticsPostEvent.postEvent(AnalyticsEvent(name))
    }
}
