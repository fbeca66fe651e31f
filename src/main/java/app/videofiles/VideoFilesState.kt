/*
 * Keeps a unit list, a state number and a settings flag for the stream-settings screen and moves
 * them to and from a Bundle. Two keys are built from this class's name and one is a fixed string.
 */
package app.videofiles

import android.os.Bundle
import em.StateSaver
import model.UnitModel

class VideoFilesState : StateSaver<StreamsSettingsView>{
    private var units: ArrayList<UnitModel> = ArrayList()
    private var state: Int = 0
    private var showSettings: Boolean = false

    override fun restoreState(bundle: Bundle?): StateSaver<StreamsSettingsView>? {
        // With no bundle nothing is restored and null comes back. Otherwise missing keys give an
        // empty list, 0 or false, and the same instance is returned for chaining.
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

    override fun restoreView(view: StreamsSettingsView?, recreated: Boolean) {

    }

    companion object {
        /**
         * The class-name prefix separates these keys from FilesState's, which use the same
         * suffixes.
         */
        private val KEY_UNITS = VideoFilesState::class.java.name + "KeyUnits"
        private val KEY_STATE = VideoFilesState::class.java.name + "KeyState"
    }
}
