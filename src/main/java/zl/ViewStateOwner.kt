/*
 * Sets out the contract between a screen and ViewStateFactory: the factory reads the held state,
 * asks for a new one when none exists, and reports when the view is shown or gone.
 */
package zl

import am.BasePresenter
import am.MvpView
import em.ViewState

/** A screen that keeps a view state; the factory applies, saves and restores it. */
interface ViewStateOwner<V : MvpView, P : BasePresenter<V>, VS : ViewState<V>> {
    fun getViewStateHolder(): VS?
    fun setViewState(viewState: VS)
    fun createViewState(): VS
    fun createViewStateFactory(): ViewStateFactory<V, P, VS>
    fun setViewVisible(visible: Boolean)

    /** Called when a new view state was created because there was none to keep or restore. */
    fun onNewViewStateInstance() {}
}
