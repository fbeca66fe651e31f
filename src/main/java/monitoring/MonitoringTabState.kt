/*
 * Remembers the selected monitoring tab across Bundle save and restore, scrolling the view back to
 * it.
 */
package monitoring

import android.os.Bundle
import em.StateSaver

class MonitoringTabState : StateSaver<MonitoringView> {

    private var tab: Int = 0

    companion object {
        const val MAX_TABS = 8

        private val KEY_TAB = MonitoringTabState::class.java.name + "KeyTab"
    }

    override fun restoreState(bundle: Bundle?): StateSaver<MonitoringView>? {
        // A null bundle returns null and keeps the old tab; a missing key reads as 0.
        tab = bundle?.getInt(KEY_TAB, 0) ?: return null
        return this
    }

    override fun saveState(out: Bundle) {
        out.putInt(KEY_TAB, tab)
    }

    override fun restoreView(view: MonitoringView?, retained: Boolean) {
        view?.scrollToTab(tab)
    }

    fun setTab(tab: Int) {
        this.tab = tab
    }
}
