/*
 * Adapts the presenter's view calls to the history screen's own method names. Each presenter call
 * with a body here forwards to one screen method, so a class that implements this interface writes
 * only the screen-side methods. Several presenter calls share one target: both hideMessageList and
 * showNoNamesMessage end in showEmptyState.
 */
package notificationhistory

import com.jalberix.bravaro.domain.entities.NotificationMessage
import com.jalberix.bravaro.domain.entities.ServerTime

/**
 * The history list as NotificationHistoryFragment shows it; the presenter's view calls
 * (NotificationsContract.View) are answered by these.
 */
interface NotificationHistoryViewContract : NotificationsContract.View {
    /**
     * Redeclared from the parent without a body, so the screen must still implement showLoading
     * and showContent itself.
     */
    override fun showLoading()
    fun hideLoading()
    fun showEmptyState()
    override fun showContent()
    fun showNotifications(messages: List<NotificationMessage>)
    fun prependNotifications(messages: List<NotificationMessage>)
    fun showFilterLayout()
    fun hideFilterLayout()
    fun setServerTime(serverTime: ServerTime)
    fun reloadNotifications()
    fun showNotificationName(notificationName: String)

    /** The tab container's toolbar: select (delete mode) and back. */
    fun onSelectClick()
    fun onBackClick()
    fun onSwipeRefresh(state: Boolean)

    /**
     * These bodies are defaults that call the abstract screen methods above, so the screen never
     * overrides the presenter-side names.
     */
    override fun hideProgress() = hideLoading()
    override fun showNoNamesMessage() = showEmptyState()
    override fun showMessageList() = showContent()
    /**
     * Hiding the list leads to the same empty state as having no names.
     */
    override fun hideMessageList() = showEmptyState()
    override fun showNameList() = showFilterLayout()
    override fun hideNameList() = hideFilterLayout()
    override fun setMessages(messages: List<NotificationMessage>) = showNotifications(messages)
    /**
     * Filtered results go to prepend, not to showNotifications.
     */
    override fun setFilteredMessages(messages: List<NotificationMessage>) = prependNotifications(messages)
    override fun setSelectedName(name: String) = showNotificationName(name)
    override fun showServerTime(serverTime: ServerTime) = setServerTime(serverTime)
}
