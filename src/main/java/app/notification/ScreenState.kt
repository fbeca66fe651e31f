/*
 * Saves nothing and returns itself on restore only when a saved Bundle exists; restoring the view
 * in the default state shows its content.
 */
package app.notification

import android.os.Bundle
import em.StateSaver

class ScreenState : StateSaver<NotificationView> {
    /**
     * Nothing reassigns this, so restoreView always takes the DEF_STATE branch.
     */
    private var state = DEF_STATE

    override fun saveState(out: Bundle) {
    }

    override fun restoreState(savedInstanceState: Bundle?): StateSaver<NotificationView>? {
        if (savedInstanceState == null) {
            return null
        }
        return this
    }

    override fun restoreView(view: NotificationView?, recreated: Boolean) {
        when(state) {
            DEF_STATE -> view?.showContent()
        }
    }

    companion object {
        private const val DEF_STATE = 0x00
    }
}
