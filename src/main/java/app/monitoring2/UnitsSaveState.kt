/*
 * Keeps the units last shown by the fragment so they can survive in a Bundle and be shown again.
 * The fragment's showUnits passes them in through updateUnits. saveState writes them, restoreState
 * reads them back, and restoreView calls showUnits when the state is 2.
 */
package app.monitoring2

import android.os.Bundle
import model.UnitModel
import em.StateSaver
import java.io.ByteArrayOutputStream
import java.io.ObjectOutputStream

class UnitsSaveState : StateSaver<UnitListView> {

    companion object {
        private val KEY_UNITS = UnitsSaveState::class.java.name + "KeyUnits"
        private val KEY_STATE = UnitsSaveState::class.java.name + "KeyState"
    }

    private var units: ArrayList<UnitModel>? = arrayListOf()
    private var state = 0
    private var stateSaved = false

    /**
     * Measures the list by Java serialization into memory. The limit is 100 * 1024 = 102400 bytes,
     * and a list of exactly that size already counts as too large.
     */
    private fun exceedsSizeLimit(units: List<UnitModel>): Boolean {
        return ByteArrayOutputStream().use { out ->
            ObjectOutputStream(out).use {
                it.writeObject(units)
            }
            out.toByteArray().size >= 100 * 1024
        }
    }

    override fun restoreState(savedInstanceState: Bundle?): StateSaver<UnitListView>? {
        if (savedInstanceState == null) return null
        // A missing list is read as empty. Since saveState always writes state 2, a list dropped
        // by updateUnits restores as an empty list shown as units.
        units = savedInstanceState.getParcelableArrayList<UnitModel>(KEY_UNITS) ?: arrayListOf()
        state = savedInstanceState.getInt(KEY_STATE, 0)
        // This flag uses a literal key, unlike the two class-prefixed keys.
        stateSaved = savedInstanceState.getBoolean("KEY_STATE_S", false)
        return this
    }

    override fun saveState(dest: Bundle) {
        dest.putParcelableArrayList(KEY_UNITS, units)
        // Always stored as state 2 (units ready)
        dest.putInt(KEY_STATE, 2)
        dest.putBoolean("KEY_STATE_S", stateSaved)
    }

    override fun restoreView(v: UnitListView?, createSaveState: Boolean) {
        when (state) {
            // State 1 does nothing with the view.
            1 -> v?.let { }
            // Units are ready to be shown
            2 -> v?.showUnits(units!!)
        }
    }

    fun updateUnits(newUnits: ArrayList<UnitModel>) {
        // An oversized list is dropped and the state set to 0, so restoreView shows nothing from
        // this instance.
        if (exceedsSizeLimit(newUnits)) {
            units = null
            state = 0
        } else {
            units = newUnits
            state = 2
        }
    }
}
