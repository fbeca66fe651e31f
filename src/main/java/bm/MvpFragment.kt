/*
 * Subclasses plug in through createPresenter and the onViewReady and onAttach(Activity) hooks. A
 * controller that also implements ViewStateOwner gets its view state factory built once. That
 * factory is then saved and restored along with the instance state and told when the view is
 * created and destroyed. View setup runs presenter attach, then view state, then onViewReady.
 * Teardown runs in the reverse order.
 */
package bm

import am.BasePresenter
import am.MvpPresenter
import am.MvpView
import android.app.Activity
import android.os.Bundle
import android.view.View
import base.BaseDialogFragment
import zl.ViewStateFactory
import zl.ViewStateOwner

/**
 * Mosby MVP on a Conductor controller: the presenter is created on first use, gets this view
 * attached when the view is created and detached before it is destroyed, and is destroyed with
 * the controller.
 */
abstract class MvpFragment<V : MvpView, P : BasePresenter<V>> : BaseDialogFragment, MvpView {

    constructor() : super()
    constructor(args: Bundle) : super(args)

    /**
     * Null until the presenter getter first runs. onDestroy reads this field rather than the
     * getter, so a presenter is never created just to be destroyed.
     */
    private var presenterInstance: P? = null

    val presenter: P
        get() = presenterInstance ?: createPresenter().also { presenterInstance = it }

    abstract fun createPresenter(): P

    /**
     * Null when this controller is not a ViewStateOwner; otherwise the factory is created on first
     * access and reused.
     */
    @Suppress("UNCHECKED_CAST")
    private val viewStateFactory: ViewStateFactory<V, P, *>? by lazy {
        (this as? ViewStateOwner<V, P, *>)?.createViewStateFactory()
    }

    /** Called once the presenter has the view attached. */
    open fun onViewReady(view: View) {}

    /** Called each time the view is attached to the window, with the host activity. */
    open fun onAttach(activity: Activity) {}

    open fun onSaveState(outState: Bundle) {
        viewStateFactory?.save(outState)
    }

    open fun onRestoreState(savedInstanceState: Bundle) {
        viewStateFactory?.restore(savedInstanceState)
    }

    /**
     * The presenter gets the view before the view state factory runs and before onViewReady, so
     * both see an attached presenter.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        presenter.attachView(this as V)
        viewStateFactory?.onViewCreated(this as V)
        onViewReady(view)
    }

    /**
     * Mirrors onViewCreated: view state is torn down while the presenter still holds the view,
     * then the presenter detaches, and the base hook runs last.
     */
    override fun onViewDestroyed(view: View) {
        viewStateFactory?.onViewDestroyed()
        presenter.detachView()
        super.onViewDestroyed(view)
    }

    /**
     * Conductor's onAttach(View). The presenter is told it started only when it is an
     * MvpPresenter, and the activity overload is skipped when the controller has no activity.
     */
    override fun onAttach(view: View) {
        super.onAttach(view)
        (presenter as? MvpPresenter<*>)?.onViewStarted()
        activity?.let { onAttach(it) }
    }

    override fun onDestroy() {
        presenterInstance?.destroy()
        super.onDestroy()
    }

    /**
     * The base controller saves and restores first, then the view state factory, in both
     * directions.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        onSaveState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        onRestoreState(savedInstanceState)
    }
}
