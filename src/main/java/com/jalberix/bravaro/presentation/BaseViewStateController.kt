/*
 * Keeps a Mosby view state across re-creation of a controller's view and across a save and restore
 * of the controller. When the saved bundle holds a state, onRestoreInstanceState rebuilds it and
 * sets restoredFromBundle. onPresenterAttached then creates a fresh state if there is none;
 * otherwise it applies the existing one and tells the subclass whether that state came from memory
 * or from the bundle. onSaveInstanceState writes only states that are RestorableViewState, under
 * one fixed key.
 */
package com.jalberix.bravaro.presentation

import android.os.Bundle
import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView
import com.hannesdorfmann.mosby3.mvp.viewstate.RestorableViewState
import com.hannesdorfmann.mosby3.mvp.viewstate.ViewState

/**
 * BaseController with a Mosby view state. The first time the view is created a new state is made
 * (createViewState) and onNewViewStateInstance runs; when the controller's view comes back (the
 * state kept in memory) or the controller is rebuilt from a saved instance (a RestorableViewState
 * read back from the bundle), the state is applied to the view and onViewStateInstanceRestored
 * runs, with true when the state was retained in memory.
 */
abstract class BaseViewStateController<V : MvpView?, P : MvpPresenter<V>, VS : ViewState<V>> : BaseController<V, P> {

    constructor() : super()
    constructor(args: Bundle?) : super(args)

    var viewState: VS? = null

    /** True while a kept or restored state is being applied to the view. */
    var isRestoringViewState = false
        private set

    private var restoredFromBundle = false

    abstract fun createViewState(): VS

    abstract fun onNewViewStateInstance()

    open fun onViewStateInstanceRestored(instanceStateRetained: Boolean) {}

    @Suppress("UNCHECKED_CAST")
    override fun onPresenterAttached() {
        // Copied to a local so the smart cast to non-null holds, since viewState is a mutable var.
        val state = viewState
        if (state == null) {
            viewState = createViewState()
            onNewViewStateInstance()
        } else {
            // Any state that was not just read from a bundle must have stayed in memory. For
            // example, after the view is re-created restoredFromBundle is false, so retained is
            // true.
            val retained = !restoredFromBundle
            // Cleared before applying, so a later reattach of the same state counts as retained.
            restoredFromBundle = false
            // The flag is set only for the duration of apply, so view methods called from inside
            // it can tell a replay from a new action.
            isRestoringViewState = true
            // The unchecked cast assumes the subclass implements its own view interface V.
            state.apply(this as V, retained)
            isRestoringViewState = false
            onViewStateInstanceRestored(retained)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        (viewState as? RestorableViewState<*>)?.let { state ->
            val bundle = Bundle()
            // The state writes into a child bundle of its own, so its keys cannot clash with the
            // controller's other saved entries.
            state.saveInstanceState(bundle)
            outState.putBundle(KEY_VIEW_STATE, bundle)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // With no saved view state, viewState stays null and onPresenterAttached creates a new
        // one.
        val bundle = savedInstanceState.getBundle(KEY_VIEW_STATE) ?: return
        // A throwaway instance is made only to call restoreInstanceState. When that returns null,
        // nothing is set and the controller starts fresh.
        val fresh = createViewState()
        if (fresh is RestorableViewState<*>) {
            (fresh.restoreInstanceState(bundle) as VS?)?.let {
                viewState = it
                restoredFromBundle = true
            }
        }
    }

    private companion object {
        const val KEY_VIEW_STATE = "com.jalberix.bravaro.presentation.viewstate"
    }
}
