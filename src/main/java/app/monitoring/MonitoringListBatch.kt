/*
 * Implements ReportListener to push the monitoring list. onTracksLoaded reads the session and user
 * from preferences and writes the list and its mode through UnitDataSource; onEventReceived does
 * nothing.
 */
package app.monitoring

import app.service.ReportListener
import app.service.UserPreferences
import com.jalberix.bravaro.data.model.MonitoringMode
import datasource.UnitDataSource

/**
 * Keeps the user's monitoring list on the server (the user's "m_monu" property, which the session
 * reads at login): the use cases that change the list pass the units to add, to remove and the
 * whole list, with the list's mode (the "m_mm2" property).
 */
class MonitoringListBatch(
    private val units: UnitDataSource,
    private val preferences: UserPreferences,
) : ReportListener {

    override fun onTracksLoaded(
        sessionId: Long,
        trackIds: List<Long?>?,
        pointIds: List<Long?>?,
        positionCount: List<Long?>?,
        status: Int,
        totalLength: String?
    ) {
        // Without a stored session id, nothing is sent. The unit ids are taken from positionCount
        // with nulls dropped, and a status matching no MonitoringMode skips the mode update.
        val sid = preferences.getSessionId() ?: return
        // The list is kept on the user, whatever item the caller names.
        units.setMonitoringUnits(preferences.getUserId(), positionCount.orEmpty().filterNotNull(), sid)
        // status is the list's mode (MonitoringMode.mode), kept in the user's "m_mm2" property.
        MonitoringMode.values().firstOrNull { it.mode == status }?.let { units.setMonitoringMode(it, preferences.getUserId(), sid) }
    }

    override fun onEventReceived(sessionId: Long, event: String?) {
    }
}
