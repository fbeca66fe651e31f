/*
 * Banner overlay with three independent strips: a timed error banner, a timed success banner that
 * calls back when it hides, and a delayed no-connection banner. The error and success banners each
 * own a Handler, and showing a banner again first removes that handler's pending hide, so the
 * timer restarts from the latest message. The public methods check view before touching the
 * binding, because binding is assigned only in onCreateView.
 */
package appupdate

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import base.BaseDialogFragment
import utils.getColor
import utils.hide
import utils.setVisible
import utils.show
import online.iotplatform.iotsolution.R
import com.jalberix.bravaro.databinding.ControllerNoConnectionBinding as ErrorBannerBinding

class ErrorBannerFragment : BaseDialogFragment() {
  private lateinit var binding: ErrorBannerBinding

  private var errorHandler: Handler? = null
  private var successHandler: Handler? = null

  private fun isNetworkAvailable(context: Context): Boolean {
    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val activeNetworkInfo = connectivityManager.activeNetworkInfo
    return activeNetworkInfo != null && activeNetworkInfo.isConnected
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
    binding = ErrorBannerBinding.inflate(inflater, container, false)
    return binding.root
  }

  /**
   * Only the error timer is cancelled here; a pending success hide still runs later, skips the
   * view and calls its onHide.
   */
  override fun onViewDestroyed(view: View) {
    binding.errorLayout.hide()
    errorHandler?.removeCallbacksAndMessages(null)
    errorHandler = null
    super.onViewDestroyed(view)
  }

  override fun onViewCreated(view: View) {
    super.onViewCreated(view)
  }

  fun showError(error: String, @ColorRes color: Int = R.color.text_critical, force: Boolean = false) {
    if (view == null) return

    // A visible error banner is kept unless force is true; for example, a second call within 3 s
    // with force false is dropped.
    if (binding.errorLayout.visibility != View.VISIBLE || force) {
      binding.errorLayout.backgroundTintList = ContextCompat.getColorStateList(activity!!.applicationContext, color)
      binding.errorTextView.text = error
      binding.errorLayout.show()

      // Handler() binds to the calling thread's looper, so this must run on a thread that has one,
      // such as the main thread.
      if (errorHandler == null) {
        errorHandler = Handler()
      }
      else {
        errorHandler?.removeCallbacksAndMessages(null)
      }
      errorHandler?.postDelayed({ hideErrorBanner() }, 3000)
    }
  }

  fun showSuccess(error: String, @ColorRes color: Int, onHide: () -> Unit) {
    // With no view or a success banner already showing, the message is dropped but onHide still
    // runs at once, so callers always get their callback.
    if (view == null || binding.errorSuccessLayout.visibility == View.VISIBLE) {
      onHide()
      return
    }

    binding.errorSuccessTextView.setBackgroundColor(getColor(activity!!.applicationContext, color))
    binding.errorSuccessTextView.text = error
    binding.errorSuccessLayout.show()

    if (successHandler == null) {
      successHandler = Handler()
    } else {
      successHandler?.removeCallbacksAndMessages(null)
    }
    // Hides the banner after 2 s and then calls onHide.
    successHandler?.postDelayed({ hideSuccessBanner(onHide) }, 2000)
  }

  fun setNoConnectionVisible(show: Boolean) {
    if (show) {
      // The strip appears only after 10 s, and only if the device is still offline then; a later
      // call with false hides it but does not cancel this pending check.
      view?.postDelayed({ updateNoConnectionBanner() }, 10000)
    } else {
      view?.let { setVisible(show, binding.noConnectionLayout) }
    }
  }

  fun dismissError() {
    view?.let { binding.errorLayout.hide() }
    errorHandler?.removeCallbacksAndMessages(null)
  }

  private fun hideErrorBanner() {
    view?.let { binding.errorLayout.hide() }
  }

  private fun hideSuccessBanner(onHide: () -> Unit) {
    view?.let { binding.errorSuccessLayout.hide() }
    onHide()
  }

  private fun updateNoConnectionBanner() {
    view?.let {
      binding.noConnectionLayout.backgroundTintList = ContextCompat.getColorStateList(activity!!.applicationContext, R.color.text_critical)
      binding.noConnectionTextView.text = resources!!.getString(R.string.alert_no_connection)
      // Connectivity is checked again when the delay ends, so a connection restored within the 10
      // s keeps the strip hidden.
      val isOffline = !isNetworkAvailable(it.context)

      setVisible(isOffline, binding.noConnectionLayout)
    }
  }
}
