/*
 * Screen callbacks: show loading, calendar date groups, or replace or append the event list.
 */
package app.oblalio

import appupdate.BaseMvpView
import com.jalberix.bravaro.domain.entities.UnitEvent

interface EventsView : BaseMvpView {

    fun showLoading()

    fun showEventGroups(events: List<CalendarDate>)

    fun showEvents(events: List<UnitEvent>)

    fun appendEvents(events: List<UnitEvent>)
}
