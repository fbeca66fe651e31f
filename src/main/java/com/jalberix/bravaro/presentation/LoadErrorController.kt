/*
 * A Conductor controller that inflates the no-connection layout and shows three timed overlays on
 * it: a no-connection banner, an error strip that hides itself, and a full-screen alert with a
 * callback. The error strip and the alert each use their own Handler. That Handler is created on
 * first use and cleared before each new post, so only the latest hide is pending. Each call reads
 * the current view through a safe call.
 */
package com.jalberix.bravaro.presentation

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.bluelinelabs.conductor.Controller
import com.jalberix.bravaro.R
import com.jalberix.bravaro.presentation.support._inflate
import com.jalberix.bravaro.presentation.support.getColor
import com.jalberix.bravaro.presentation.support.invisible
import com.jalberix.bravaro.presentation.support.setVisible
import com.jalberix.bravaro.presentation.support.visible

class LoadErrorController : Controller() {

    /**
     * Holds the pending 3000 ms hide of errorLayout. onDetach clears it and sets it to null.
     */
    private var errorHandler: Handler? = null
    /**
     * Kept apart from errorHandler so that clearing one overlay's timer never cancels the other's.
     */
    private var errorSuccessHandler: Handler? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        return container._inflate(R.layout.controller_no_connection)
    }

    /**
     * Hides the strip and drops its pending hide so it never runs after detach. The next showError
     * then creates a new Handler.
     */
    override fun onDetach(view: View) {
        view.findViewById<View>(R.id.errorLayout)?.invisible()
        errorHandler?.removeCallbacksAndMessages(null)
        errorHandler = null
        super.onDetach(view)
    }

    override fun onRestoreViewState(view: View, savedViewState: Bundle) {
        super.onRestoreViewState(view, savedViewState)
    }

    /**
     * Hiding takes effect at once. Showing waits 10000 ms, then tints the banner and sets its
     * text, and makes it visible only if isNetworkAvailable returns false at that moment.
     */
    fun showNoConnection(show: Boolean) {
        if (!show) {
            view?.run {
                setVisible(show, findViewById<FrameLayout>(R.id.noConnectionLayout))
            }
        } else {
            // The banner appears after a delay, and only if the network is still unavailable by then
            view?.postDelayed({
                // The view may be gone by the time the delayed runnable fires.
                if (view != null) {
                    view?.findViewById<FrameLayout>(R.id.noConnectionLayout)
                        ?.backgroundTintList = ContextCompat.getColorStateList(activity!!.applicationContext, R.color.text_critical)
                    view?.findViewById<TextView>(R.id.noConnectionTextView)?.text = resources!!.getString(R.string.alert_no_connection)

                    val noNetwork = !isNetworkAvailable(view!!.context)

                    setVisible(noNetwork, view!!.findViewById<FrameLayout>(R.id.noConnectionLayout))
                }
            },10000)
        }
    }

    /**
     * A visible error is kept unless replace is true. For example, a second call 1 s into a shown
     * error with replace=false returns at once. With replace=true it swaps the text and colour and
     * restarts the 3000 ms timer.
     */
    fun showError(error: String, @ColorRes colorId: Int = R.color.text_critical,replace: Boolean = false) {
        if (view?.findViewById<FrameLayout>(R.id.errorLayout)?.visibility == View.VISIBLE && !replace) {
            return
        }
        view?.findViewById<FrameLayout>(R.id.errorLayout)
            ?.backgroundTintList = ContextCompat.getColorStateList(activity!!.applicationContext, colorId)
        view?.findViewById<TextView>(R.id.errorTextView)?.text = error
        view?.findViewById<View>(R.id.errorLayout)?.visible()

        // Clearing the old callbacks means an earlier hide cannot cut the new error short.
        if (errorHandler == null) {
            errorHandler = Handler()
        } else {
            errorHandler?.removeCallbacksAndMessages(null)
        }
        errorHandler?.postDelayed({ view?.findViewById<View>(R.id.errorLayout)?.invisible() }, 3000)
    }

    /**
     * If an alert is already visible, the new one is dropped but onHide still runs at once.
     * Otherwise onHide runs when the alert hides 2000 ms later.
     */
    fun showFullScreenAlert(error: String, @ColorRes colorId: Int = R.color.text_critical, onHide: () -> Unit) {
        if (view?.findViewById<FrameLayout>(R.id.errorSuccessLayout)?.visibility == View.VISIBLE) {
            onHide.invoke()
            return
        }
        view?.findViewById<TextView>(R.id.errorSuccessTextView)
            ?.setBackgroundColor(getColor(activity!!.applicationContext, colorId))
        view?.findViewById<TextView>(R.id.errorSuccessTextView)?.text = error
        view?.findViewById<FrameLayout>(R.id.errorSuccessLayout)?.visible()

        if (errorSuccessHandler == null) {
            errorSuccessHandler = Handler()
        } else {
            errorSuccessHandler?.removeCallbacksAndMessages(null)
        }
        errorSuccessHandler?.postDelayed({
            view?.findViewById<FrameLayout>(R.id.errorSuccessLayout)?.invisible()
            onHide.invoke()
        }, 2000)
    }

    /**
     * Also cancels the pending auto-hide, so a later showError starts a full 3000 ms timer.
     */
    fun hideError() {
        view?.findViewById<View>(R.id.errorLayout)?.invisible()
        errorHandler?.removeCallbacksAndMessages(null)
    }

    /**
     * The network counts as available only when there is an active network and it reports
     * connected.
     */
    private fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return connectivityManager.activeNetworkInfo != null && connectivityManager.activeNetworkInfo!!.isConnected
    }

}
