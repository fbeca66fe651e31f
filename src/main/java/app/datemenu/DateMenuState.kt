/*
 * Keeps the selected tab index across recreation. saveState writes it to a Bundle. restoreState
 * reads it back, using 0 when the key is absent, and returns itself, or null when there is no
 * Bundle. restoreView then applies it to the view if one is attached.
 */
package app.datemenu

import android.os.Bundle
import em.StateSaver

class DateMenuState : StateSaver<DateMenuView> {

    private var selectedTab: Int = 0

    companion object {
        private val KEY_TAB = DateMenuState::class.java.name + "KeyTab"
    }

    override fun restoreState(bundle: Bundle?): StateSaver<DateMenuView>? {
        if (bundle == null) return null
        selectedTab = bundle.getInt(KEY_TAB, 0)
        return this
    }

    override fun saveState(out: Bundle) {
        out.putInt(KEY_TAB, selectedTab)
    }

    override fun restoreView(view: DateMenuView?, recreated: Boolean) {
        view?.selectTab(selectedTab)
    }
}
