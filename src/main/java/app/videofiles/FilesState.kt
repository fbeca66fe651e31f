/*
 * Saves and restores a files screen's unit list, a state number and a settings flag in a Bundle,
 * under two keys built from the class name plus one fixed string key.
 */
package app.videofiles

import android.os.Bundle
import em.StateSaver
import model.UnitModel

class FilesState : StateSaver<FilesView> {
    private var units: ArrayList<UnitModel> = ArrayList()
    private var state: Int = 0
    private var showSettings: Boolean = false

    override fun restoreState(bundle: Bundle?): StateSaver<FilesView>? {
        // A null bundle means there is nothing to restore and gives null. Otherwise each missing
        // key falls back to an empty list, 0 or false, and this instance is returned.
        if (bundle == null) return null
        units = bundle.getParcelableArrayList(KEY_UNITS) ?: ArrayList()
        state = bundle.getInt(KEY_STATE, 0)
        showSettings = bundle.getBoolean("KEY_STATE_S", false)
        return this
    }

    override fun saveState(out: Bundle) {
        out.putParcelableArrayList(KEY_UNITS, units)
        out.putInt(KEY_STATE, 2)
        out.putBoolean("KEY_STATE_S", showSettings)
    }

    override fun restoreView(view: FilesView?, recreated: Boolean) {

    }

    companion object {
        /**
         * Prefixing with the fully qualified class name keeps these keys distinct from the ones
         * VideoFilesState builds.
         */
        private val KEY_UNITS = FilesState::class.java.name + "KeyUnits"
        private val KEY_STATE = FilesState::class.java.name + "KeyState"
    }
}
