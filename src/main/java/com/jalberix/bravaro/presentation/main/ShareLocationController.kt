/*
 * Lets the user choose how long a shared location link stays valid, then hands the resulting URL
 * to the system share sheet. The preset buttons carry their duration in seconds in their view tag,
 * and the custom option converts a 24-hour time picker's hours and minutes into seconds. Both
 * paths call presenter.createLocatorUrl with the stored unit ids. The presenter answers through
 * onLocatorUrlCreated, which opens a chooser or shows an error toast and then closes the
 * controller. The unit ids are also written into the args bundle, so the Bundle constructor can
 * rebuild the controller.
 */
package com.jalberix.bravaro.presentation.main

import android.app.TimePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jalberix.bravaro.R
import com.jalberix.bravaro.presentation.BaseController
import com.jalberix.bravaro.presentation.support._inflate
import com.jalberix.bravaro.presentation.support.toStringWithLocale
import com.jalberix.bravaro.presentation.support.common.showToast
import kotlinx.android.synthetic.main.controller_share_location.view.*

class ShareLocationController(val unitId: LongArray) :
    BaseController<ShareLocationContract.ContractView, ShareLocationContract.Presenter>(),
    ShareLocationContract.ContractView {

    // Restores the controller from its args bundle; if the array is missing, the controller works
    // with an empty id array.
    constructor(args: Bundle) : this(
        args.getLongArray(ARG_UNIT_ID) ?: longArrayOf()
    )

    init {
        // Storing the ids in args is what lets the Bundle constructor recover them when the
        // controller is recreated.
        args.putLongArray(ARG_UNIT_ID, unitId)
    }

    override fun createPresenter() = component.shareLocationPresenter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        val view = container._inflate(R.layout.controller_share_location, false)
        view.hour1.run {
            setOnClickListener(listener)
            // The plural quantity 1 selects the singular wording, and the number itself is
            // formatted for the current locale.
            text = this@ShareLocationController.resources?.getQuantityString(R.plurals.intervalInHours, 1, 1.toStringWithLocale())
        }
        view.hour3.run {
            setOnClickListener(listener)
            text = this@ShareLocationController.resources?.getQuantityString(R.plurals.intervalInHours, 3, 3.toStringWithLocale())
        }
        view.customPeriod.setOnClickListener {
            showTimePicker()
        }
        view.day.setOnClickListener(listener)
        view.week.setOnClickListener(listener)
        // Tapping the backdrop area closes the controller without creating a link.
        view.dialog_window.setOnClickListener {
            router.popController(this)
        }
        return view
    }

    override fun onLocatorUrlCreated(url: String) {
        // An empty URL counts as failure and leads to the error toast instead of the share
        // chooser.
        if (url.isNotEmpty()) {
            val sendIntent = Intent().apply {
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_TEXT, url)
                type = "text/plain"
            }
            activity?.startActivity(Intent.createChooser(sendIntent, ""))
        } else {
            activity?.let {
                showToast(it, it.getString(R.string.error_create_link))
            }
        }
        // The controller is popped in both branches, so each result closes the screen.
        router.popController(this)
    }

    val listener = object : View.OnClickListener {
        // Only the first tap requests a link; later taps are ignored.
        var isPressed = false
        override fun onClick(v: View) {
            if (isPressed) {
                return
            } else {
                isPressed = true
                // The tag must be a string of decimal digits giving seconds, for example "3600"; a
                // tag that is not numeric makes toLong throw.
                createLocatorToken((v.tag as String).toLong())
            }
        }
    }

    private fun createLocatorToken(timeInSec: Long) {
        presenter.createLocatorUrl(timeInSec, unitId)
    }

    private fun showTimePicker() {
        // The picker starts at 06:00 in 24-hour mode. A choice of 6:00 gives (6 * 60 + 0) * 60 =
        // 21600 seconds, computed in Long arithmetic.
        val timePickerDialog = TimePickerDialog(activity, R.style.TimePickerDialogTheme, TimePickerDialog.OnTimeSetListener {
            _, h: Int, m: Int ->
            val seconds = ((h * 60L) + m) * 60L
            createLocatorToken(seconds)
        }, DEFAULT_CUSTOM_HOUR, DEFAULT_CUSTOM_MINUTES, true)

        timePickerDialog.setTitle(activity?.getString(R.string.dialog_link_duration_title))
        timePickerDialog.show()
    }

    companion object {
        private const val ARG_UNIT_ID = "UnitId"
        /**
         * Initial hour and minute shown by the custom-duration picker.
         */
        private const val DEFAULT_CUSTOM_HOUR = 6
        private const val DEFAULT_CUSTOM_MINUTES = 0
    }
}
