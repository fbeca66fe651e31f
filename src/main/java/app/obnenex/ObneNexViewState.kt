/*
 * Keeps a list of units and a state code across Bundle save and restore. When the code is 2,
 * restoreView replays the list through showUnits.
 */
package app.obnenex

import android.os.Bundle
import model.UnitModel
import em.StateSaver

class ObneNexViewState : StateSaver<ObneNexView> {

    private var units: ArrayList<UnitModel> = ArrayList()

    // 2 once units have been stored
    private var state: Int = 0

    /**
     * Returns null for a null bundle. A missing list becomes empty, and a missing state becomes 0.
     */
    override fun restoreState(bundle: Bundle?): StateSaver<ObneNexView>? {
        if (bundle == null) return null
        units = bundle.getParcelableArrayList(KeyUnits) ?: ArrayList()
        state = bundle.getInt(KeyState, 0)
        return this
    }

    override fun saveState(out: Bundle) {
        out.putParcelableArrayList(KeyUnits, units)
        // Writes 2 whatever the current state is. After a restore, restoreView therefore calls
        // showUnits, with an empty list if nothing was stored.
        out.putInt(KeyState, 2)
    }

    override fun restoreView(view: ObneNexView?, withAnimation: Boolean) {
        // State 0 does nothing.
        when (state) {
            1 -> view?.hashCode()
            2 -> view?.showUnits(units)
        }
    }

    fun setUnits(units: ArrayList<UnitModel>) {
        this.units = units
        state = 2
    }

    companion object {
        /**
         * Prefixed with the class name so the keys do not clash with other entries in the same
         * Bundle.
         */
        private val KeyUnits = ObneNexViewState::class.java.name + "KeyUnits"
        private val KeyState = ObneNexViewState::class.java.name + "KeyState"
    }
}
