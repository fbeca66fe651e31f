/*
 * A default restoreView that does nothing, so implementers may skip it.
 */
package em

import am.MvpView

/** State of a screen kept across view re-creation; restoreView puts it back on the view. */
interface ViewState<V : MvpView> {
    fun restoreView(view: V?, recreated: Boolean) {}
}
