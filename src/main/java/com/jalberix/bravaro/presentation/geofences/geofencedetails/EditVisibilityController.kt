/*
 * Lets the user edit a minimum and maximum visibility value in two numeric fields and hands the
 * pair back to the controller that opened it. The caller passes the current values and itself as
 * the listener. The values go into args and the caller becomes the target controller, so the
 * Bundle constructor can rebuild the screen. onCreateView fills the fields, attaches a shared
 * range filter and adds text watchers that toggle Done. Done hides the keyboard, calls
 * visibilityChanged with both parsed values, then pops this controller.
 */
package com.jalberix.bravaro.presentation.geofences.geofencedetails

import android.os.Bundle
import android.text.InputFilter
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import com.bluelinelabs.conductor.Controller
import com.jalberix.bravaro.R
import com.jalberix.bravaro.presentation.support._inflate
import com.jalberix.bravaro.presentation.support.hideSoftKeyboard
import com.jalberix.bravaro.presentation.support.onTextChanged
import com.jalberix.bravaro.presentation.support.views.EditTextWithSuffix

/**
 * T must be both a Controller, so it can be the target controller, and a VisibilityListener, so
 * Done can cast it and report the values.
 */
class EditVisibilityController<T>: Controller where T: Controller, T: EditVisibilityController.VisibilityListener {
    companion object {
        const val MIN_VISIBILITY: Int = 1
        const val MAX_VISIBILITY: Int = 19
        private const val ARG_MIN_VISIBILITY = ".min_visibility"
        private const val ARG_MAX_VISIBILITY = ".max_visibility"
    }

    private var minVisibility: Int = EditVisibilityController.MIN_VISIBILITY
    private var maxVisibility: Int = EditVisibilityController.MAX_VISIBILITY

    // Accepts an edit only if the resulting text is a number within the allowed visibility range
    private val inputFilters: Array<InputFilter> = arrayOf(InputFilter { source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int ->
        try {
            // Rebuilds the text the edit would produce: first drop the replaced range dest[dstart,
            // dend], then insert the source at dstart. Example: with dest "1" and the cursor at 1,
            // typing "5" gives "15", which is kept; typing "5" after "5" gives "55", which is
            // rejected.
            var newVal = dest.toString().substring(0, dstart) + dest.toString().substring(dend, dest.toString().length)
            newVal = newVal.substring(0, dstart) + source.toString() + newVal.substring(dstart, newVal.length)

            // The check uses the companion bounds 1..19, not the instance fields. An empty result,
            // such as deleting the last digit, throws NumberFormatException and falls through to
            // an empty replacement. That replacement still removes the range, so a field can
            // become empty.
            val input = newVal.toInt()

            if (input in MIN_VISIBILITY..MAX_VISIBILITY) {
                return@InputFilter null
            }
        } catch (nfe: NumberFormatException) { }

        return@InputFilter ""
    })

    interface VisibilityListener {
        fun visibilityChanged(minVisibility: Int, maxVisibility: Int)
    }

    constructor(minVisibility: Int, maxVisibility: Int, listener: T) : super() {
        this.minVisibility = minVisibility
        this.maxVisibility = maxVisibility
        // Saving both values in args lets the Bundle constructor restore them when the controller
        // is recreated.
        args.putInt(ARG_MIN_VISIBILITY, minVisibility)
        args.putInt(ARG_MAX_VISIBILITY, maxVisibility)
        targetController = listener
    }

    constructor(args: Bundle) : super(args) {
        minVisibility = args.getInt(ARG_MIN_VISIBILITY)
        maxVisibility = args.getInt(ARG_MAX_VISIBILITY)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val view = container._inflate(R.layout.controller_geofences_visibility)

        initTextViews(view)

        view.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            activity?.onBackPressed()
        }

        view.findViewById<ImageView>(R.id.editDone).setOnClickListener {
            hideKeyboard()

            (targetController as VisibilityListener).visibilityChanged(
                    view.findViewById<EditTextWithSuffix>(R.id.minVisibilityTextView).text.toString().toInt(),
                    view.findViewById<EditTextWithSuffix>(R.id.maxVisibilityTextView).text.toString().toInt())
            router.popController(this@EditVisibilityController)
        }

        return view
    }

    private fun initTextViews(view: View) {
        view.findViewById<EditTextWithSuffix>(R.id.minVisibilityTextView).setText(minVisibility.toString())
        view.findViewById<EditTextWithSuffix>(R.id.maxVisibilityTextView).setText(maxVisibility.toString())

        view.findViewById<EditTextWithSuffix>(R.id.minVisibilityTextView).filters = inputFilters
        view.findViewById<EditTextWithSuffix>(R.id.maxVisibilityTextView).filters = inputFilters

        view.findViewById<EditTextWithSuffix>(R.id.minVisibilityTextView).onTextChanged {
            updateDoneButton(view)
        }
        view.findViewById<EditTextWithSuffix>(R.id.maxVisibilityTextView).onTextChanged {
            updateDoneButton(view)
        }
    }

    // Done is available only while both fields hold a value
    private fun updateDoneButton(view: View) {
        view.findViewById<ImageView>(R.id.editDone).isEnabled =
                view.findViewById<EditTextWithSuffix>(R.id.minVisibilityTextView).text.toString().isNotEmpty() &&
                view.findViewById<EditTextWithSuffix>(R.id.maxVisibilityTextView).text.toString().isNotEmpty()
    }

    private fun hideKeyboard() {
        activity?.let {
            it.hideSoftKeyboard()
        }
    }
}
