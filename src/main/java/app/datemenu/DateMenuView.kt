/*
 * Contract that the date menu screen implements for its presenter. It covers showing menu items,
 * selecting and scrolling to tabs, limits on the from or to time, user messages, and toggles for
 * the loading, progress, content and empty states.
 */
package app.datemenu

import appupdate.BaseMvpView
import com.jalberix.bravaro.domain.entities.UserMessage
import navigation.NavigationItem as MenuItem

interface DateMenuView : BaseMvpView {
    fun showDates(dates: List<MenuItem>)
    fun scrollToItem(position: Int)
    fun setTimeLimits(isFrom: Boolean, timeInMs: Long)
    fun selectTab(position: Int)
    fun showMessage(message: UserMessage)
    fun showError()
    fun hideNavigationMenu()
    fun dismiss()
    fun close()
    fun hideNoData()

    fun showEmptyState()
    fun hideEmptyState()
    fun showContent()
    fun hideContent()
    fun showLoading()
    fun hideProgress()
    fun showDatePicker()
    fun showProgress()
    fun showUserMessage(message: UserMessage)

    /**
     * Declared again from BaseMvpView, so every implementation must provide it.
     */
    override fun setRefreshing(refreshing : Boolean)

    fun onReload()
    fun showPendingNotification(name: String?)
}
