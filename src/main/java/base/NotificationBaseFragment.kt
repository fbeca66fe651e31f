/*
 * Supplies the presenter factory from each page's getModel, which reaches MainActivity's graph
 * through component. Because component casts the activity, getModel may only build the presenter
 * while the page is attached to a MainActivity.
 */
package base

import am.BasePresenter
import am.MvpView
import app.di.AppComponent
import appupdate.BaseFragment
import com.jalberix.bravaro.presentation.MainActivity

/**
 * Base of the notification tab's pages: the presenter is the page's model, which the page takes
 * from the activity's graph (component) in getModel().
 */
abstract class NotificationBaseFragment<V : MvpView, P : BasePresenter<V>> : BaseFragment<V, P>() {

    /** The activity's graph; read only while attached. */
    protected val component: AppComponent
        get() = (activity as MainActivity).appComponent

    abstract fun getModel(): P

    override fun createPresenter(): P = getModel()
}
