/*
 * onLoadingStarted and onLoadingFinished must bracket each load, because restoreView only reads
 * the flag.
 */
package notificationhistory

import em.ViewState

/**
 * The history screen's view state: whether a load is running, so a view created again while it
 * runs shows the progress again.
 */
class NotificationHistoryPresenterFactory : ViewState<NotificationsContract.View> {

    private var loading = false

    fun onLoadingStarted() {
        loading = true
    }

    fun onLoadingFinished() {
        loading = false
    }

    override fun restoreView(view: NotificationsContract.View?, recreated: Boolean) {
        // Only re-shows progress: recreated is ignored, and nothing is hidden when no load runs.
        if (loading) view?.showLoading()
    }
}
