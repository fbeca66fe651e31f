/*
 * Decides on each view creation whether the owner gets a fresh view state or has its kept one
 * reapplied to the view. The restored flag carries the fact that restore() took a state from a
 * bundle over to the next onViewCreated. That call passes the flag to restoreView and then clears
 * it.
 */
package zl

import am.BasePresenter
import am.MvpView
import android.os.Bundle
import em.StateSaver
import em.ViewState

/**
 * Drives the view state of one owner: a new state on the first view, the kept one re-applied on
 * later views, saved to and restored from the instance state bundle.
 */
class ViewStateFactory<V : MvpView, P : BasePresenter<V>, VS : ViewState<V>>(
    private val owner: ViewStateOwner<V, P, VS>
) {
    private var restored = false

    fun onViewCreated(view: V) {
        val state = owner.getViewStateHolder()
        if (state == null) {
            owner.setViewState(owner.createViewState())
            owner.onNewViewStateInstance()
        } else {
            state.restoreView(view, restored)
        }
        restored = false
        owner.setViewVisible(true)
    }

    fun onViewDestroyed() {
        owner.setViewVisible(false)
    }

    fun save(out: Bundle) {
        (owner.getViewStateHolder() as? StateSaver<*>)?.saveState(out)
    }

    @Suppress("UNCHECKED_CAST")
    fun restore(bundle: Bundle) {
        val fresh = owner.createViewState()
        if (fresh is StateSaver<*>) {
            // If there is no StateSaver, or the bundle has nothing to restore, the owner is left
            // without a state, so the next onViewCreated builds a new one.
            val state = fresh.restoreState(bundle) ?: return
            owner.setViewState(state as VS)
            restored = true
        }
    }
}
