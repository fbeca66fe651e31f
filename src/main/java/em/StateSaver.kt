package em

import am.MvpView
import android.os.Bundle

/** A view state that can also be written to and read from a Bundle. */
interface StateSaver<V : MvpView> : ViewState<V> {
    /** Returns null when the bundle holds no saved state. */
    fun restore(bundle: Bundle?): StateSaver<V>?
    fun save(out: Bundle)
}
