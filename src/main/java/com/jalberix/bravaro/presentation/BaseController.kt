/*
 * A listener registered in init ties the presenter to the controller's lifecycle, so subclasses
 * need not override callbacks. The presenter is built on the first read of presenter. It is
 * attached in postCreateView, after which onPresenterAttached runs, detached in preDestroyView and
 * destroyed in preDestroy. A controller outlives its views, so one presenter instance sees an
 * attach and detach for every view the controller creates.
 */
package com.jalberix.bravaro.presentation

import android.os.Bundle
import android.view.View
import app.di.AppComponent
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.ControllerChangeHandler
import com.bluelinelabs.conductor.ControllerChangeType
import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

/**
 * Mosby MVP on a Conductor controller: the presenter is created on first use, has this view
 * attached once the view is created and detached when the view is destroyed, and is destroyed
 * with the controller. Presenters come from the activity's graph (component).
 */
abstract class BaseController<V : MvpView?, P : MvpPresenter<V>> : Controller, MvpView {

    constructor() : super()
    constructor(args: Bundle?) : super(args)

    /**
     * Null until presenter is first read, and never cleared afterwards.
     */
    private var presenterInstance: P? = null

    init {
        addLifecycleListener(object : LifecycleListener() {
            @Suppress("UNCHECKED_CAST")
            override fun postCreateView(controller: Controller, view: View) {
                // The cast is unchecked, so a subclass must implement V for attachView to receive
                // the right view type.
                presenter.attachView(this@BaseController as (V & Any))
                onPresenterAttached()
            }

            override fun preDestroyView(controller: Controller, view: View) {
                presenter.detachView()
            }

            override fun preDestroy(controller: Controller) {
                // Reads the field, not presenter, so a controller whose presenter was never
                // created does not build one just to destroy it.
                presenterInstance?.destroy()
            }
        })
    }

    val presenter: P
        get() = presenterInstance ?: createPresenter().also { presenterInstance = it }

    abstract fun createPresenter(): P

    /** The graph of the hosting MainActivity. */
    fun getComponent(): AppComponent = (activity as MainActivity).getAppComponent()

    /**
     * JvmName keeps this property's getter from clashing with the getComponent() function declared
     * above.
     */
    val component: AppComponent
        @JvmName("component") get() = getComponent()

    /**
     * Called when this controller has become the visible one (true) or has been covered or left
     * (false), at the end of each change that concerns it.
     */
    open fun update(isActive: Boolean) {}

    /** Hook for the view-state subclass, run right after the presenter got the view. */
    protected open fun onPresenterAttached() {}

    override fun onChangeEnded(changeHandler: ControllerChangeHandler, changeType: ControllerChangeType) {
        super.onChangeEnded(changeHandler, changeType)
        update(changeType.isEnter)
    }
}
