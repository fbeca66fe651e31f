/*
 * Adds Bundle saving and restoring to a view state, so it outlives process death as well.
 */
package em

import am.MvpView
import android.os.Bundle

/** A view state that can also be written to and read from a Bundle. */
interface StateSaver<V : MvpView> : ViewState<V> {
    fun saveState(out: Bundle)

    /** Returns null when the bundle holds no saved state. */
    fun restoreState(state: Bundle?): StateSaver<V>?
}
