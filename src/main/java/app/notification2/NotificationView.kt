/*
 * MVP view contract adding onLoaded, which NotificationState triggers on apply.
 */
package app.notification2

import appupdate.BaseMvpView

interface NotificationView : BaseMvpView {

    fun onLoaded()
}
