/*
 * View contract the presenter drives: status text, empty state, messages, loading and retry.
 */
package appupdate

import am.MvpView

interface AppUpdateView : MvpView {
    fun showStatus(statusResId: Int, metaResId: Int)
    fun showEmptyState()
    fun showMessageResource(messageResId: Int)
    fun hideLoading()
    fun showRetry()
}
