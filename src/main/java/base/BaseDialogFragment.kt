/*
 * Turns Conductor's lifecycle callbacks into two view hooks and routes onCreateView to createView.
 * A subclass builds its view by overriding either createView or onCreateView. If it overrides
 * neither, the first view creation throws UnsupportedOperationException naming the class.
 */
package base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bluelinelabs.conductor.Controller

/**
 * Project base for Conductor screens: adds the view hooks the screens override.
 * onViewCreated runs right after onCreateView, onViewDestroyed right before the view goes.
 */
abstract class BaseDialogFragment : Controller {

    constructor() : super()
    constructor(args: Bundle?) : super(args)

    /**
     * Registered in the initializer, so the listener is in place whichever constructor ran, before
     * any view exists.
     */
    init {
        addLifecycleListener(object : LifecycleListener() {
            override fun postCreateView(controller: Controller, view: View) {
                onViewCreated(view)
            }

            override fun preDestroyView(controller: Controller, view: View) {
                onViewDestroyed(view)
            }
        })
    }

    open fun onViewCreated(view: View) {}

    /** A dialog screen builds its view here (the others override onCreateView). */
    open fun createView(inflater: LayoutInflater, container: ViewGroup, bundle: Bundle?): View =
        throw UnsupportedOperationException("${javaClass.name} builds its view in onCreateView")

    /**
     * Passes the saved view state on as the bundle argument, so dialog screens only need to
     * override createView.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View =
        createView(inflater, container, savedViewState)

    open fun onViewDestroyed(view: View) {}
}
