/*
 * Drives the notification history screen: it loads messages and notification names through use
 * cases, caches them, and tells the view what to show. A full load is a chain of callbacks:
 * setSearchQuery refreshes every message, then loadNotificationNames, loadServerTimeWithZone and
 * loadUnreadNotificationNames run in turn, and refreshViewState ends it by calling applyViewState.
 * The selected name is stored in UserPreferences, and "" stands for all names. Each removal
 * changes or clears the local cache, marks messages removed through a use case, and on success
 * calls reloadNotifications to fix the selection. Event subscriptions reload on reconnection or
 * session restore, and merge in newly received messages.
 */
package notificationhistory

import be.EventSubscriber
import be.EventType
import app.interactor.AnalyticsPostEvent
import app.interactor.GetServerTimeUseCase
import app.interactor.TrackScreenView
import com.jalberix.bravaro.domain.entities.AnalyticsEvent
import com.jalberix.bravaro.domain.entities.NotificationMessage
import oe.GetAllNotificationNamesUseCase
import oe.GetNewNotificationMessagesUseCase
import oe.GetNextNotificationMessagesUseCase
import oe.GetUnreadNotificationNamesUseCase
import oe.MarkAllNotificationMessagesAsReadUseCase
import oe.MarkNotificationsRemovedExceptUseCase
import oe.MarkNotificationsRemovedUseCase
import oe.RefreshNotificationMessagesUseCase
import app.log.debug
import notificationhistory.NotificationsContract.Presenter.FilterState
import appupdate.BasePresenter
import appupdate.Navigator
import app.service.UserPreferences
import util.result.NaturalOrderComparator

class NotificationsPresenter(
    subscriber: EventSubscriber,
    private val navigator: Navigator,
    private val refreshNotificationMessages: RefreshNotificationMessagesUseCase,
    private val getNextNotificationMessages: GetNextNotificationMessagesUseCase,
    private val getServerTimeWithZone: GetServerTimeUseCase,
    private val getAllNotificationNames: GetAllNotificationNamesUseCase,
    private val getNewNotificationMessages: GetNewNotificationMessagesUseCase,
    private val markAllNotificationMessagesAsRead: MarkAllNotificationMessagesAsReadUseCase,
    private val markNotificationsRemoved: MarkNotificationsRemovedUseCase,
    private val markNotificationsRemovedExcept: MarkNotificationsRemovedExceptUseCase,
    private val getUnreadNotificationNames: GetUnreadNotificationNamesUseCase,
    private val analyticsTrackScreen: TrackScreenView,
    private val analyticsPostEvent: AnalyticsPostEvent,
    private val sessionRepository: UserPreferences
) : BasePresenter<NotificationsContract.View>(subscriber),
    NotificationsContract.Presenter {

    /**
     * A non-empty value is consumed once by applyViewState, which selects that name and then
     * resets this to null. While it is null, applyViewState shows the cached messages. While it is
     * "", neither of those branches runs.
     */
    private var searchQuery: String? = null
    /**
     * Cache of the last full refresh, which is null until setSearchQuery succeeds. It is mutable
     * because removals clear or trim it in place and showFilteredMessages appends to it.
     */
    private var notificationMessages: MutableList<NotificationMessage>? = null
    private var unreadNames: List<String>? = null
    /**
     * Null until first loaded. When it is null or empty, the no-names state is shown and
     * getSelectionState returns null.
     */
    private var notificationNames: List<String>? = null

    /**
     * Runs last in the load chain. It first picks between the no-names state and content, then
     * fills the message list when there is no pending query, and finally applies any pending
     * query.
     */
    private fun applyViewState(view: NotificationsContract.View) {
        if (notificationNames.isNullOrEmpty()) {
            view.hideMessageList()
            view.hideNameList()
            view.hideProgress()
            view.showNoNamesMessage()
        } else {
            view.hideProgress()
            view.showContent()
        }

        if (searchQuery == null) {
            if (notificationMessages.isNullOrEmpty()) {
                // With no cached messages, the selection is reset to "" (all names) before the
                // lists are hidden.
                saveSelectedName("")
                notifySelectedName()
                view.hideMessageList()
                view.hideNameList()
                view.hideProgress()
            } else {
                view.showMessageList()

                view.showNameList()
                view.setMessages(notificationMessages!!)
                // With exactly one name it is selected directly. Otherwise the stored selection is
                // reapplied through filterByName, which may refresh from the source.
                if (notificationNames != null && notificationNames!!.size == 1) {
                    saveSelectedName(notificationNames!![0])
                    notifySelectedName()
                } else {
                    filterByName(sessionRepository.getSelectedGroupName())
                    notifySelectedName()
                }
                markAllNotificationMessagesAsRead("").execute { }
                view.hideProgress()
            }
        }

        // The progress indicator is hidden only when a non-empty query was applied here. The
        // earlier blocks also hide it in their own cases.
        searchQuery?.let {
            if (it.isNotEmpty()) {
                selectName(it)
                searchQuery = null
                view.hideProgress()
            }
        }
    }

    /**
     * Called after each successful removal to refetch the names and keep the stored selection
     * valid. If the stored name is still in the list, only notificationNames is updated.
     */
    fun reloadNotifications() {
        getAllNotificationNames.execute { result ->
            result.fold(
                { debug("Could not get all notification names") },
                { names ->
                    notificationNames = names
                    if (names.isEmpty()) {
                        saveSelectedName("")
                        dispatchAction { view ->
                            view.hideMessageList()
                            view.hideNameList()
                            view.showNoNamesMessage()
                        }
                    } else if (!names.contains(getSelectedName())) {
                        // The stored name is gone: fall back to the only name or to all names ("")
                        val name = if (names.size == 1) names.first() else ""
                        saveSelectedName(name)
                        filterByName(name)
                        notifySelectedName()
                        dispatchAction { view -> view.showContent() }
                    }
                }
            )
        }
    }

    /**
     * Each id is a (time, unit id) pair, matched against message.time and message.unit.id.
     */
    override fun removeMessages(ids: List<Pair<Long, Long>>) {
        val markedRemoved: MutableList<NotificationMessage> = mutableListOf()

        ids.forEach { id ->
            if (notificationMessages != null) {
                notificationMessages!!.forEach {
                    // unit!! throws if a cached message has no unit.
                    if (it.time == id.first && it.unit!!.id == id.second) {
                        markedRemoved.add(it)
                    }
                }
            }
        }

        // The whole cache is cleared before the use case runs. On failure only a debug line is
        // logged, so the cache stays empty until the next full refresh.
        notificationMessages?.clear()
        markNotificationsRemovedExcept.markRemovedExcept(ids).execute { result ->
            result.fold(
                { debug("Could not mark notifications as removed") },
                { reloadNotifications() }
            )
        }
    }

    /**
     * Same flow as removeMessages, but local matches also require selectedName, and selectedName
     * is passed to markRemovedExcept.
     */
    override fun removeMessagesForName(selectedName: String, ids: List<Pair<Long, Long>>) {
        val markedRemoved: MutableList<NotificationMessage> = mutableListOf()

        ids.forEach { id ->
            if (notificationMessages != null) {
                notificationMessages!!.forEach {
                    if (it.notificationName == selectedName && it.time == id.first && it.unit!!.id == id.second) {
                        markedRemoved.add(it)
                    }
                }
            }
        }

        notificationMessages?.clear()
        markNotificationsRemovedExcept.markRemovedExcept(
            ids,
            selectedName
        ).execute { result ->
            result.fold(
                { debug("Could not mark notifications as removed") },
                { reloadNotifications() }
            )
        }
    }

    /**
     * Removes a whole name group: no ids, markAll false, and only notificationName set.
     */
    override fun removeNotificationName(notificationName: String) {
        notificationMessages?.clear()
        markNotificationsRemoved.markRemoved(
            ids = null,
            markAll = false,
            notificationName = notificationName
        ).execute { result ->
            result.fold(
                { debug("Could not mark notifications as removed") },
                { reloadNotifications() }
            )
        }
    }

    /**
     * The selected name is read once here. Every handler below uses that captured value even after
     * the user picks another name.
     */
    override fun subscribeToEvents() {
        val namesForUnreadMessages = getSelectedName()
        setSessionRestoredAction {
            // With "" (all names), a full reload runs, keeping the current query. Otherwise only
            // the captured name is refreshed.
            if (namesForUnreadMessages.isEmpty()) {
                setSearchQuery(searchQuery)
            } else {
                filterByName(namesForUnreadMessages)
            }
        }

        subscribe(EventType.CONNECTIVITY_RESTORED) {
            if (namesForUnreadMessages.isEmpty())
                setSearchQuery(searchQuery)
            else
                filterByName(namesForUnreadMessages)
        }

        // New messages are always fetched with "" and then merged and filtered by the captured
        // name in showFilteredMessages.
        subscribe(EventType.NEW_NOTIFICATION_MESSAGE_RECEIVED) {
            getNewNotificationMessages.run("").execute { result ->
                result.fold(
                    { debug("Could not get new notification messages") },
                    { messages ->
                        dispatchAction { view -> showFilteredMessages(messages, namesForUnreadMessages, view) }
                    }
                )
            }
        }
    }

    /**
     * The shortcut below tests the stored selection, not the notificationName argument. When the
     * stored selection is "" and the cache has messages, the cache is shown without a refresh, but
     * notificationName is still passed to mark-as-read.
     */
    override fun filterByName(notificationName: String) {
        analyticsPostEvent.setEvent(AnalyticsEvent("path_notifications_filter")).execute { }

        val savedMessages = notificationMessages
        val selectedName = getSelectedName()

        // Example: stored "" and 3 cached messages give setMessages with those 3, then return.
        // With a stored "A", the method goes straight to the refresh.
        if (selectedName == "") {
            if (savedMessages != null && savedMessages.isNotEmpty()) {
                dispatchAction { view ->
                    view.setMessages(savedMessages)
                    markAllNotificationMessagesAsRead(notificationName).execute { result ->
                        result.fold({ debug("Could not mark all notification messages as read") }, { })
                    }
                }
                return
            }
        }

        // Loading is shown only for the "" selection. A named filter refreshes without the loading
        // state.
        if (selectedName == "") {
            dispatchAction { view -> view.showLoading() }
        }

        // The refreshed list is only displayed. notificationMessages is not replaced here.
        refreshNotificationMessages.refresh(notificationName).execute { result ->
            result.fold(
                { debug("Could not refresh notification messages") },
                { messages ->
                    dispatchAction { view -> showMessages(messages, notificationName, view) }
                }
            )
        }
    }

    /**
     * An empty result hides both lists. Otherwise the lists are shown and the name's messages are
     * marked read. Progress is hidden in both cases.
     */
    private fun showMessages(
        messages: List<NotificationMessage>,
        notificationName: String,
        view: NotificationsContract.View
    ) {
        if (messages.isEmpty()) {
            view.hideMessageList()
            view.hideNameList()
        } else {
            view.showMessageList()
            view.showNameList()
            view.setMessages(messages)
            markAllNotificationMessagesAsRead(notificationName).execute { result ->
                result.fold({ }, { })
            }
        }
        view.hideProgress()
    }

    /**
     * Merges pushed messages into the cache. When there is no cache to merge into, a full reload
     * through setSearchQuery(null) runs instead.
     */
    private fun showFilteredMessages(
        messages: List<NotificationMessage>,
        checkedName: String,
        view: NotificationsContract.View
    ) {
        val oldMessages = notificationMessages

        if (oldMessages.isNullOrEmpty()) {
            setSearchQuery(null)
        } else {
            oldMessages.addAll(messages)

            // Newest messages first
            if (oldMessages.size > 1) {
                // Example: cached times 5 and 9 plus a new 7 become 9, 7, 5.
                oldMessages.sortByDescending { message -> message.time }
            }
            addNewNames(messages)
            if (checkedName == "") {
                // Only the new messages go to setFilteredMessages, not the merged cache, and they
                // are narrowed to checkedName unless it is "".
                view.setFilteredMessages(messages)
            } else {
                view.setFilteredMessages(messages.filter { it -> it.notificationName == checkedName })
            }

            markAllNotificationMessagesAsRead(checkedName).execute { result ->
                result.fold({ debug("Could not mark all notification messages as read") }, { })
            }
        }
    }

    /**
     * message.unit and unit.iconUrl must be non-null or !! throws. The located screen is used only
     * when both latitude and longitude are present.
     */
    override fun openMessage(message: NotificationMessage) {
        analyticsPostEvent.setEvent(AnalyticsEvent("path_notifications_view")).execute { }
        message.unit!!.let {
            val unitId = it.id
            val unitName = it.name
            val unitImageUrl = it.iconUrl!!

            if (message.latitude != null && message.longitude != null) {
                navigator.showLocatedNotification(
                    unitId,
                    unitName,
                    message.latitude!!,
                    message.longitude!!,
                    message.notificationName,
                    message.text,
                    message.formattedTime,
                    unitImageUrl
                )

            } else {
                navigator.showUnitNotification(
                    unitId,
                    unitName,
                    message.notificationName,
                    message.text,
                    message.formattedTime,
                    unitImageUrl
                )
            }
        }
    }

    /**
     * The stored value is what getSelectedName, filterByName and getSelectionState read back
     * later. "" means all names.
     */
    override fun saveSelectedName(notificationName: String) {
        sessionRepository.setSelectedGroupName(notificationName)
    }

    override fun trackScreen() {
        analyticsTrackScreen.setScreenName("path_notifications").execute { }
    }

    /**
     * Builds the filter list and the index of the selected name, or returns null when there are no
     * names.
     */
    override fun getSelectionState(
    ): FilterState? {
        val names = notificationNames
        val selectedName = getSelectedName()

        if (names.isNullOrEmpty()) {
            return null
        }

        var filterState = names

        // With several names an "all" entry ("") is offered as well
        if (names.size > 1) {
            val namesWithEmpty = arrayListOf<String>()
            namesWithEmpty.add("")
            namesWithEmpty.addAll(names)
            filterState = namesWithEmpty.sortedWith(NaturalOrderComparator())
        }

        // A stored name that is not in the list, such as "C" with ["", "A", "B"], gives index 0.
        return FilterState(filterState, if (filterState.contains(selectedName)) filterState.indexOf(selectedName) else 0)
    }

    /**
     * Starts the full load chain: every message ("") is refreshed and replaces the cache, then
     * names, server time and unread names load before the view is updated.
     */
    override fun setSearchQuery(query: String?) {
        searchQuery = query
        dispatchAction { view -> view.showLoading() }

        refreshNotificationMessages.refresh("").execute { result ->
            result.fold(
                { debug("Could not refresh notification messages") },
                { allNotifications ->
                    notificationMessages = allNotifications.toMutableList()
                    loadNotificationNames()
                }
            )
        }
    }

    /**
     * Nothing happens while the names are null or empty. An unknown name falls back the same way
     * as in reloadNotifications: the only name when there is one, else "".
     */
    override fun selectName(notificationName: String) {
        notificationNames?.let { names ->
            if (names.isNotEmpty()) {
                var name = notificationName
                if (!names.contains(notificationName)) {
                    name = if (names.size == 1) {
                        names.first()
                    } else {
                        ""
                    }
                }

                saveSelectedName(name)
                filterByName(name)
                notifySelectedName()
                dispatchAction { view -> view.showContent() }
            }
        }
    }

    /**
     * markAll true asks for every message to be removed. The local cache is cleared first.
     */
    override fun removeAllMessages() {
        notificationMessages?.clear()
        markNotificationsRemoved.markRemoved(
            ids = null,
            markAll = true
        ).execute { result ->
            result.fold(
                { debug("Could not mark notifications as removed") },
                { reloadNotifications() }
            )
        }
    }

    /**
     * Unlike the other removals, only the matching cached entries are dropped and the rest of the
     * cache is kept.
     */
    override fun removeMessagesByIds(ids: List<Pair<Long, Long>>) {
        ids.forEach { id ->
            notificationMessages?.removeAll { it.time == id.first && it.unit!!.id == id.second }
        }

        markNotificationsRemoved.markRemoved(
            ids = ids
        ).execute { result ->
            result.fold(
                { debug("Could not mark notifications as removed") },
                { reloadNotifications() }
            )
        }
    }

    /**
     * Reads the selection from UserPreferences on each call. Nothing is cached in this presenter.
     */
    fun getSelectedName(): String {
        return sessionRepository.getSelectedGroupName()
    }

    /**
     * The size check guards against an index outside the filter list before the name is sent to
     * the view.
     */
    private fun notifySelectedName() {
        getSelectionState()?.let { filterState ->
            if (filterState.names.size > filterState.index) {
                val name = filterState.names[filterState.index]
                dispatchAction { view -> view.setSelectedName(name) }
            }
        }
    }

    /**
     * Second step of the load chain. A failure is only logged, so the chain stops and the view is
     * not updated.
     */
    private fun loadNotificationNames() {
        getAllNotificationNames.execute { result ->
            result.fold(
                { debug("Could not get all notification names") },
                { names ->
                    notificationNames = names
                    loadServerTimeWithZone()
                }
            )
        }
    }

    private fun loadServerTimeWithZone() {
        getServerTimeWithZone.execute { result ->
            result.fold(
                { debug("Could not get server time with timezone") },
                { time ->
                    dispatchAction { view ->
                        view.showServerTime(time)
                        // The next step starts inside the dispatched block, so it runs only when
                        // that block runs.
                        loadUnreadNotificationNames()
                    }
                }
            )
        }
    }

    /**
     * Last fetch of the chain. Its success leads to applyViewState through refreshViewState.
     */
    private fun loadUnreadNotificationNames() {
        getUnreadNotificationNames.execute { result ->
            result.fold(
                { debug("Could not get unread notification names") },
                { unreadNotificationsNames ->
                    unreadNames = unreadNotificationsNames.toMutableList()
                    refreshViewState()
                }
            )
        }
    }

    private fun refreshViewState() {
        dispatchAction { view -> applyViewState(view) }
    }

    /**
     * Appends names seen in pushed messages that are not yet known, once each. It does nothing
     * while notificationNames is null.
     */
    private fun addNewNames(messages: List<NotificationMessage>) {
        notificationNames?.let { currentNames ->
            val newNames = arrayListOf<String>()

            messages.forEach { message ->
                if (!currentNames.contains(message.notificationName) && !newNames.contains(message.notificationName)) {
                    newNames.add(message.notificationName)
                }
            }
            if (!newNames.isEmpty()) {
                notificationNames = notificationNames?.let { it + newNames }

                // The view refresh and notifySelectedName run only when a name was added.
                dispatchAction { view ->
                    view.showContent()
                    notifySelectedName()
                }
            }
        }
    }

    companion object
}
