/*
 * Saves and restores one integer in a Bundle. The key is the class's full name plus a fixed
 * suffix.
 */
package app.unit.info

import android.os.Bundle
import em.StateSaver

class UnitInfoViewState : StateSaver<UnitInfoView> {

    companion object {

        private val KEY_STATE = UnitInfoViewState::class.java.name + "KeyState"
    }


    private var state: Int = 0

    fun setLoading(view: UnitInfoView, isLoading: Boolean) {
    }

    override fun restoreState(savedInstanceState: Bundle?): StateSaver<UnitInfoView>? {
        // With no saved bundle this returns null and leaves state unchanged. A missing key reads
        // as 0.
        if (savedInstanceState == null) return null
        state = savedInstanceState.getInt(KEY_STATE, 0)
        return this
    }

    override fun saveState(out: Bundle) {
        out.putInt(KEY_STATE, 0)
    }
}
