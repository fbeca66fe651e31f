/*
 * MVP view contract that adds one call to show the screen's content.
 */
package app.notification

import appupdate.BaseMvpView

interface NotificationView : BaseMvpView {
    fun showContent()
}
