/*
 * Runs a repeating poll on an IO coroutine scope, from setGroupVisibility (start) until
 * clearGroupFilters (stop). Each poll runs under the instance lock. On the first round it loads
 * every unit state. It then fetches events, queues the notifications, saves the changed states,
 * hands video timelines to the selected unit and signals the screens. fetchEvents runs a poll
 * itself and drains the queue, so notifications reach the history only through that call. Every
 * other UnitDataSource call goes straight to remote.
 */
package app.service

import be.EventObservable
import be.EventType
import com.jalberix.bravaro.domain.entities.Group
import datasource.UnitDataSource
import datasource.UnitEvents
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import app.item.ObjectType

/**
 * The unit event listening: while started, polls the server's events (avl_evts) at the given
 * interval, keeps the units' new states in the local store and tells the screens (UNIT_UPDATE);
 * a poll with new messages reloads the monitored units (their positions). It is also the server's
 * unit source of the notification history: the server gives each event once per session, so the
 * history takes the notifications this listening has received instead of polling on its own.
 */
class UnitEventListener(
    private val remote: UnitDataSource,
    private val localUnits: app.unit.UnitRepository,
    private val units: UnitRepository,
    private val preferences: UserPreferences,
    private val events: EventObservable,
    private val session: app.model.SessionSettings,
) : GroupVisibilityStore, UnitDataSource by remote {

    /**
     * SupervisorJob keeps one failed child from cancelling the scope, so a later
     * setGroupVisibility can still launch a loop.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Only one loop runs at a time: starting again cancels the previous job first.
     */
    private var job: Job? = null
    /** Set when the listening starts: its first poll tells the screens, so they read the store once. */
    @Volatile private var started = false
    /**
     * Guarded by its own lock, because fetchEvents drains it outside poll while the loop appends
     * to it inside poll.
     */
    private val pendingNotifications = mutableListOf<com.jalberix.bravaro.remote.model.NotificationMessage>()

    /** Starts listening (again); every unit of the session is listened to, whichever the card follows. */
    override fun setGroupVisibility(intervalMs: Long, unitId: Long?) {
        job?.cancel()
        // Set before the launch, so the first poll of the new loop does the full state load and
        // always emits UNIT_UPDATE.
        started = true
        job = scope.launch {
            while (isActive) {
                // A failed poll is printed and skipped, and the loop carries on, so the next poll
                // retries after intervalMs.
                runCatching { poll() }.onFailure { it.printStackTrace() }
                // The first poll runs at once, and intervalMs is the gap after each poll ends, not
                // a fixed rate.
                delay(intervalMs)
            }
        }
    }

    /** Stops listening. */
    override fun clearGroupFilters() {
        job?.cancel()
        job = null
    }

    /** The monitored groups: those checked true stay (or come) in the list, the others leave it. */
    override fun updateGroupVisibility(type: Int, checked: Map<Group, Boolean>) {
        // Without a session id nothing is sent to the server or kept in the session.
        val sid = preferences.getSessionId() ?: return
        // Example: {A=true, B=false} gives {A.id to A.unitIds}, so B leaves the monitored list.
        val monitored = checked.filterValues { it }.keys.associate { it.id to it.unitIds }
        remote.setMonitoringGroups(monitored, preferences.getUserId(), sid)
        // the session keeps them as it keeps m_mongr at login (the mobile list), which the groups page reads
        session.setUnitGroups(monitored, false)
        units.setUnitsFiltered(true)
    }

    /** One poll: the states are kept, the notifications wait for the history. */
    @Synchronized
    private fun poll() {
        // With no session there is no poll, and fetchEvents then returns only the notifications
        // already queued.
        val sid = preferences.getSessionId() ?: return
        // The first poll loads every unit's state (events/check_updates); avl_evts brings the changed ones.
        if (started) localUnits.saveUnitStates(remote.fetchStatesByLang(preferences.getUserLanguage(), session.displayMode, sid).states)
        // unitEvents carries the notifications, timelines and messages, and states holds the
        // changed unit states.
        val (unitEvents, states) = remote.fetchItemEvents(emptyMap(), sid)
        // Notifications pile up across polls until fetchEvents takes them, so none are lost
        // between two history calls.
        synchronized(pendingNotifications) { pendingNotifications += unitEvents.notifications }
        if (states.states.isNotEmpty()) localUnits.saveUnitStates(states.states)
        // A unit's video timeline goes to the current unit, which the Playback tab waits on.
        unitEvents.timelines.forEach { (id, timeline) -> session.selectedUnit?.takeIf { it.id == id }?.videoTimeline = timeline }
        // Emitted once per poll however many timelines arrived, even when none matched the
        // selected unit.
        if (unitEvents.timelines.isNotEmpty()) events.emit(EventType.VIDEO_TIMELINE_UPDATED)
        // Reloading the units tells the screens itself.
        if (unitEvents.messages.isNotEmpty()) units.setUnitsFiltered(true)
        else if (states.states.isNotEmpty() || started) events.emit(EventType.UNIT_UPDATE)
        // Reached only by a poll that completes. If the first poll throws, the next one still does
        // the full load and emits UNIT_UPDATE.
        started = false
    }

    /** The notification history's poll: one poll now, with the notifications received since the last call. */
    override fun fetchEvents(sessionIds: Map<ObjectType, Set<Long>>, sid: String): UnitEvents {
        // Takes the same lock as the loop's polls, so it waits for a running poll instead of
        // overlapping it.
        poll()
        // Copy and clear happen under one lock, so a notification added meanwhile is neither lost
        // nor returned twice.
        val notifications = synchronized(pendingNotifications) { pendingNotifications.toList().also { pendingNotifications.clear() } }
        // The timestamp is the time of this call, and the map argument is always empty.
        return UnitEvents(System.currentTimeMillis(), emptyMap(), notifications)
    }
}
