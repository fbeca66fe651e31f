/*
 * Saves and restores a single integer for the dashboard view under a key built from the class
 * name.
 */
package app.dashboard

import android.os.Bundle
import em.StateSaver

/**
 * State saver for [DashboardView].
 */
class DashboardStateSaver : StateSaver<DashboardView> {

    companion object StateSaverCompanion {
        private val STATE_KEY = DashboardStateSaver::class.java.name + "KeyState"
    }

    private var keyState: Int = 0

    override fun saveState(out: Bundle) {
        out.putInt(STATE_KEY, keyState)
    }

    override fun restoreView(view: DashboardView?, restored: Boolean) {

    }

    /**
     * A null bundle yields null. Otherwise keyState is read back, defaulting to 0, and this saver
     * is returned.
     */
    override fun restoreState(bundle: Bundle?): StateSaver<DashboardView>? = when (bundle) {
        null -> {
            null
        }
        else -> {
            keyState = bundle.getInt(STATE_KEY, 0)
            this
        }
    }


}
