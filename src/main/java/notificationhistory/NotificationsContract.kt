/*
 * The presenter pushes every display change through View and receives user choices through its own
 * methods. The default methods show that attaching and both load paths end in other presenter
 * calls.
 */
package notificationhistory

import am.MvpView
import com.jalberix.bravaro.domain.entities.NotificationMessage
import com.jalberix.bravaro.domain.entities.ServerTime

/** The notification history screen: its view and the presenter (NotificationsPresenter) that drives it. */
interface NotificationsContract {

    /**
     * Every call here is a one-way instruction from the presenter, and none returns a value.
     */
    interface View : MvpView {
        fun showLoading()
        fun hideProgress()
        fun showContent()
        fun showNoNamesMessage()
        fun showMessageList()
        fun hideMessageList()
        fun showNameList()
        fun hideNameList()
        fun setMessages(messages: List<NotificationMessage>)

        /** Messages that arrived while the list is shown; they go in front of it. */
        fun setFilteredMessages(messages: List<NotificationMessage>)
        fun setSelectedName(name: String)
        fun showServerTime(serverTime: ServerTime)
    }

    /**
     * loadInitialData and loadMessages have no logic of their own: both call setSearchQuery, with
     * null or the given name, so the loading behaviour lives there.
     */
    interface Presenter : am.BasePresenter<View> {

        /** The names offered by the name filter ("" stands for all) and the index of the selected one. */
        data class FilterState(val names: List<String>, val index: Int)

        fun subscribeToEvents()
        fun trackScreen()
        fun setSearchQuery(query: String?)
        fun filterByName(notificationName: String)
        fun selectName(notificationName: String)
        fun saveSelectedName(notificationName: String)
        /**
         * May return null, so callers must handle having no filter state; otherwise index points
         * into names.
         */
        fun getSelectionState(): FilterState?
        fun openMessage(message: NotificationMessage)
        fun removeMessages(ids: List<Pair<Long, Long>>)
        fun removeMessagesForName(selectedName: String, ids: List<Pair<Long, Long>>)
        fun removeNotificationName(notificationName: String)
        fun removeAllMessages()
        fun removeMessagesByIds(ids: List<Pair<Long, Long>>)

        /** The view is shown: the screen is counted and the presenter listens for new messages. */
        fun onViewAttached() {
            /**
             * The screen is tracked before the event subscription starts.
             */
            trackScreen()
            subscribeToEvents()
        }

        /** First load: all messages, their names, the server time, then the unread names. */
        fun loadInitialData() = setSearchQuery(null)

        /** Reload; a name (from a system notification) selects that name once loaded. */
        fun loadMessages(notificationName: String?) = setSearchQuery(notificationName)
    }
}
