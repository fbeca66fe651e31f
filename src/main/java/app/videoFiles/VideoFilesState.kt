/*
 * Saves and restores the video-files screen's units, a state number and a select-all flag in a
 * Bundle under fixed keys.
 */
package app.videoFiles

import android.os.Bundle
import model.UnitModel
import em.StateSaver

class VideoFilesState : StateSaver<VideoFilesView2> {
    private var units = ArrayList<UnitModel>()
    private var selectAll = false
    private var state = 0
    fun onSelectAllChanged(view: VideoFilesView2?, status: Boolean) {

    }

    override fun restoreState(inState: Bundle?): StateSaver<VideoFilesView2>? {
        // A null bundle yields null instead of this state; missing keys fall back to an empty unit
        // list, 0 and false.
        if (inState == null)
            return null
        units = inState.getParcelableArrayList<UnitModel>(KEY_UNITS) ?: ArrayList<UnitModel>()
        state = inState.getInt(KEY_STATE, 0)
        selectAll = inState.getBoolean(KEY_TESTS, false)
        return this
    }

    override fun saveState(outState: Bundle) {
        outState.putParcelableArrayList(KEY_UNITS, units)
        outState.putInt(KEY_STATE, 2)
        outState.putBoolean(KEY_TESTS, selectAll)
    }

    companion object {
        /**
         * The keys are prefixed with the class name so they stay apart from other entries in a
         * shared bundle.
         */
        private val KEY_STATE: String = VideoFilesState::class.java.name + "KeyState"
        private val KEY_UNITS: String = VideoFilesState::class.java.name + "KeyUnits"
        private const val KEY_TESTS: String = "KEY_STATE_S"
    }

}
