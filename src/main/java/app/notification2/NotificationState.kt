/*
 * Mosby view state for the notification screen that saves nothing and calls onLoaded whenever it
 * is applied. count is private and never changes, so apply calls onLoaded on every non-null view.
 */
package app.notification2

import android.os.Bundle
import com.hannesdorfmann.mosby3.mvp.viewstate.RestorableViewState

class NotificationState : RestorableViewState<NotificationView>, em.ViewState<NotificationView> {
    private var count: Int = 0

    /**
     * Returns this only when a Bundle is given; a null state returns null.
     */
    override fun restoreInstanceState(state: Bundle?): RestorableViewState<NotificationView>? {
        return state?.let {
            this
        }
    }

    override fun saveInstanceState(out: Bundle) {

    }

    /**
     * Restoring and applying share one path.
     */
    override fun restoreView(view: NotificationView?, recreated: Boolean) = apply(view, recreated)

    override fun apply(view: NotificationView?, retained: Boolean) {
        if (count == 0) {
            view?.onLoaded()
        }
    }

    companion object
}
