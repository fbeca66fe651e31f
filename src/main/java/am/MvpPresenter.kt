/*
 * A presenter base over the Mosby interface that holds its view only through a weak reference, so
 * the presenter never keeps a view alive. attachView stores the view and calls onViewAttached, and
 * detachView clears it and then calls onDetach. The view helpers all run an action only while the
 * view can still be reached, and otherwise drop it rather than queue it.
 */
package am

import java.lang.ref.WeakReference

/**
 * Base presenter holding a weak reference to its attached view.
 * Actions on the view run only while a view is attached.
 */
open class MvpPresenter<V : MvpView> : BasePresenter<V> {

    fun interface ViewAction<V> {
        fun run(view: V)
    }

    /**
     * Once the view has been garbage-collected, view gives null and isViewAttached turns false,
     * even without a call to detachView.
     */
    private var viewRef: WeakReference<V>? = null

    val view: V?
        get() = viewRef?.get()

    val isViewAttached: Boolean
        get() = view != null

    private var retryAction: () -> Unit = {}

    override fun attachView(view: V) {
        viewRef = WeakReference(view)
        onViewAttached(view)
    }

    /** Called after a view has been attached. */
    open fun onViewAttached(view: V) {}

    /** Called each time the attached view is shown again (its controller attached to the window). */
    open fun onViewStarted() {}

    /** The view is ready (its map has loaded): what runs when the view is shown runs. */
    fun onViewReady() = onViewStarted()

    override fun detachView() {
        viewRef?.clear()
        viewRef = null
        // This runs after the reference is cleared, so view is already null inside onDetach.
        onDetach()
    }

    @Deprecated("Use detachView() and destroy()")
    override fun detachView(retainInstance: Boolean) {
        detachView()
    }

    /** Called after the view has been detached. */
    open fun onDetach() {}

    override fun destroy() {}

    fun invokeView(action: ViewAction<V>) {
        view?.let { action.run(it) }
    }

    fun dispatchAction(action: (V) -> Unit) {
        view?.let(action)
    }

    fun runOnView(action: (V) -> Unit) {
        view?.let(action)
    }

    /** Runs the action on the view, if one is attached. */
    fun withView(action: (V) -> Unit) = runOnView(action)
    fun performAction(action: (V) -> Unit) = runOnView(action)

    /** Keeps the action that repeats the last failed request. */
    fun setRetryAction(action: () -> Unit) {
        // Only one retry action is kept, and each call replaces the one before.
        retryAction = action
    }
}
