/*
 * Saves and restores the screen's state in a Bundle: a list of units, a tab number and a saved
 * flag, under keys prefixed with the class name. restoreState returns null when there is no
 * bundle. Otherwise it fills the fields, using an empty list when none was stored and 0 and false
 * for missing values, and returns itself.
 */
package app.pelveto

import android.os.Bundle
import em.StateSaver
import model.UnitModel

class PelveToState : StateSaver<StreamsSettingsView> {
    private var tabState = 0
    private var units: ArrayList<UnitModel?>?
    private var stateSaved = false
    fun setProgressVisible(view: StreamsSettingsView?, visible: Boolean) {}
    override fun restoreState(savedState: Bundle?): StateSaver<StreamsSettingsView>? {
        if (savedState == null) {
            return null
        }
        units = savedState.getParcelableArrayList(KEY_UNITS)
        if (units == null) {
            units = ArrayList()
        }
        tabState = savedState.getInt(KEY_STATE, 0)
        stateSaved = savedState.getBoolean("KEY_STATE_S", false)
        return this
    }

    override fun saveState(outState: Bundle) {
        outState.putParcelableArrayList(KEY_UNITS, units)
        outState.putInt(KEY_STATE, 2)
        outState.putBoolean("KEY_STATE_S", stateSaved)
    }

    companion object {
        private val KEY_STATE: String = PelveToState::class.java.getName() + "KeyState"
        private val KEY_UNITS: String = PelveToState::class.java.getName() + "KeyUnits"
    }

    init {
        units = ArrayList()
    }
}
