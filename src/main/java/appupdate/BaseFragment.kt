/*
 * Base for MVP fragments hosted in MainActivity, which routes messages, full-screen dialogs and
 * the app component through that activity and adds keyboard and connectivity helpers. Each time
 * the view is ready it hides the keyboard after a short delay and registers the optional
 * eventListener with the activity's navigation state. When the view is destroyed it removes that
 * same listener again. Subclasses that override these two hooks must call super so that
 * registration and removal stay paired.
 */
package appupdate

import am.BasePresenter
import am.MvpView
import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.annotation.CallSuper
import androidx.annotation.StringRes
import base.BaseDialogFragment
import bm.MvpFragment
import com.jalberix.bravaro.presentation.MainActivity

abstract class BaseFragment<V : MvpView, P : BasePresenter<V>> : MvpFragment<V, P> {

  constructor() : super()
  constructor(args: Bundle) : super(args)

  /**
   * Subclasses override this to receive navigation events; null means nothing is registered or
   * removed.
   */
  protected open val eventListener: EventListener? = null

  fun getStringOrEmpty(@StringRes resId: Int): String = resources?.getString(resId) ?: ""

  fun scheduleHideKeyboard() {
    // Posted to the view's queue with a 50 ms delay instead of running at once; nothing is posted
    // while the view is null.
    view?.postDelayed({ hideKeyboard() }, 50)
  }

  protected fun hideKeyboard() {
    try {
      // With no activity, the cast of null throws, and the catch below swallows that along with
      // any other error.
      val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
      imm.hideSoftInputFromWindow(view?.windowToken, 0)
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  private fun isNetworkAvailable(context: Context): Boolean {
    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val activeNetworkInfo = connectivityManager.activeNetworkInfo
    return activeNetworkInfo != null && activeNetworkInfo.isConnected
  }

  fun runIfConnected(function: () -> Unit) {
    // Runs the function only while attached and online; otherwise it is dropped without notice.
    if (activity != null && isNetworkAvailable(activity!!)) function()
  }

  /**
   * Shows the message through MainActivity.showSuccess; throws if the fragment is detached or the
   * host is not MainActivity.
   */
  fun showSnackbar(message: String) {
    (activity!! as MainActivity).showSuccess(message)
  }

  /**
   * Goes to MainActivity.showError, and does nothing when the host is missing or of another type.
   */
  fun showToast(message: String) {
    (activity as? MainActivity)?.showError(message)
  }

  fun showFullScreen(controller: BaseDialogFragment, animate: Boolean = true) {
    if (activity == null) throw IllegalStateException("Not attached to Activity")
    (activity!! as MainActivity).showController(controller, animate)
  }

  /**
   * The graph of the activity the fragment is attached to now, read on each access; it throws
   * while the fragment is detached.
   */
  val viewState get() = run {
    if (activity == null) {
      throw IllegalStateException("Not attached to Activity")
    }
    (activity as MainActivity).getAppComponent()
  }

  @CallSuper
  override fun onViewReady(view: View) {
    super.onViewReady(view)
    scheduleHideKeyboard()
    eventListener?.let {
      (activity as? MainActivity)?.getNavigationState()?.addListener(it)
    }
  }

  @CallSuper
  override fun onViewDestroyed(view: View) {
    super.onViewDestroyed(view)
    eventListener?.let {
      (activity as? MainActivity)?.getNavigationState()?.removeListener(it)
    }
  }
}
