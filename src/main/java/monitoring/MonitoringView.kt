package monitoring

import appupdate.BaseMvpView

/**
 * Screen with two content tabs, index 0 for units and 1 for groups; other indices build no
 * content.
 */
interface MonitoringView : BaseMvpView {

    fun scrollToTab(tab: Int)

    fun selectTab(tab: Int)

    /** Reloads the remembered tab. */
    fun onReload()
}
