/*
 * A Conductor controller that shows a message with a close button. Tapping close records through
 * the interactor that the alert was shown, then pops this controller. The message is mirrored into
 * args so the Bundle constructor can rebuild the same controller.
 */
package com.jalberix.bravaro.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.bluelinelabs.conductor.Controller
import com.jalberix.bravaro.R
import com.jalberix.bravaro.di.component.ActivityComponent
import com.jalberix.bravaro.domain.interactor.SetDateOfLocalExpirationAlertShown
import com.jalberix.bravaro.presentation.support._inflate
import javax.inject.Inject

class LocalExpirationAlertController(
    val message: String
) : Controller() {

    companion object {
        const val TAG = "LocalExpirationAlertController"
    }

    /**
     * Used when the controller is rebuilt from its args. A missing "message" becomes an empty
     * string.
     */
    constructor(args: Bundle) :
            this(
                message = args.getString("message") ?: ""
            )

    /**
     * Storing the message in args is what lets the Bundle constructor restore the same text.
     */
    init {
        args.putString("message", message)
    }

    /**
     * Resolved on first use. This requires attachment to a MainActivity, and earlier access
     * throws.
     */
    val component: ActivityComponent by lazy {
        if (activity == null) {
            throw IllegalStateException("Not attached to Activity")
        }
        (activity as MainActivity).component
    }

    @Inject lateinit var setDateOfLocalExpirationAlertShown: SetDateOfLocalExpirationAlertShown

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        // Injection has to happen before the close listener can use
        // setDateOfLocalExpirationAlertShown.
        component.inject(this)

        val view = container._inflate(R.layout.controller_move_out_alert)

        view.findViewById<TextView>(R.id.textView).text = message
        view.findViewById<AppCompatButton>(R.id.buttonClose).setOnClickListener {
            // The result callback is empty, and the pop does not wait for it.
            setDateOfLocalExpirationAlertShown.execute { }
            router.popController(this)
        }

        return view
    }
}
