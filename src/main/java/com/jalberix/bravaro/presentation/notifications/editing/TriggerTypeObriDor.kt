/*
 * Shows a screen for editing a numeric range (low and high limits) plus an in-range or
 * out-of-range choice, and hands the result to a target controller. The starting values come from
 * either constructor and are kept in the controller's args Bundle, so the Bundle constructor can
 * rebuild the same state. While the user types, both text listeners show the done button only when
 * both fields hold values with low not above high. When a field loses focus, it is clamped to the
 * other field. Pressing done hides the keyboard and passes the parsed values to the target through
 * parameterChanged.
 */
package com.jalberix.bravaro.presentation.notifications.editing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bluelinelabs.conductor.Controller
import com.jalberix.bravaro.R
import com.jalberix.bravaro.presentation.MainActivity
import com.jalberix.bravaro.presentation.support._inflate
import com.jalberix.bravaro.presentation.support.hideSoftKeyboard
import com.jalberix.bravaro.presentation.support.onTextChanged
import com.jalberix.bravaro.presentation.support.setVisible
import kotlinx.android.synthetic.main.controller_notification_edit_params_in_messages.view.*

class TriggerTypeObriDor<T>: Controller where T : Controller, T : TriggerTypeObriDor.MessageParameterListener {

    // Implemented by the controller that opened this screen; it receives the final limits and true
    // when the "in" radio button is checked.
    interface MessageParameterListener {
        fun parameterChanged(lowValue: Double, highValue: Double, isInRange: Boolean)
    }

    private var lowLimit: Double = 0.0
    private var highLimit: Double = 100.0
    private var isInRange = true

    constructor(args: Bundle): super(args) {
        lowLimit = args.getDouble("lowLimit")
        highLimit = args.getDouble("highLimit")
        isInRange = args.getBoolean("isInRange")
    }

    constructor(lowLimit: Double, highLimit: Double, isInRange: Boolean, listener: T) : super() {
        this.lowLimit = lowLimit
        this.highLimit = highLimit
        this.isInRange = isInRange
        // Writing the values into args lets the Bundle constructor restore them when Conductor
        // recreates this controller.
        args.putDouble("lowLimit", lowLimit)
        args.putDouble("highLimit", highLimit)
        args.putBoolean("isInRange", isInRange)
        // Kept as the target controller so the done handler can reach the listener later through a
        // cast.
        this.targetController = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View   = container._inflate(R.layout.controller_notification_edit_params_in_messages).apply {

        // The high value is filled in before the text listeners are attached, so setting it
        // triggers no visibility check.
        highValueTextView.setText(highLimit.toString())

        toolbar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }
        lowValueTextView.onTextChanged { text  ->
            setVisible(text.isNotBlank(), editDone)
            if (text.isNotBlank() && highValueTextView.text.isNotBlank()) {
                // A lone "-" or "." counts as 0, so a sign or decimal point typed partway through
                // does not fail to parse.
                val highValue = highValueTextView.text.toString().let{
                    if(it == "-" || it == ".") "0" else it
                }.toDouble()
                val lowValue = lowValueTextView.text.toString().let {
                    if(it == "-" || it == ".") "0"  else it
                }.toDouble()
                // For example, low "5" and high "3" hide the done button, while low "3" and high
                // "3" show it.
                setVisible(lowValue <= highValue, editDone)
            }
        }

        highValueTextView.onTextChanged { text  ->
            setVisible(text.isNotBlank(), editDone)
            if (text.isNotBlank() && lowValueTextView.text.isNotBlank()) {
                val highValue = highValueTextView.text.toString().let{
                    if(it == "-" || it == ".") "0" else it
                }.toDouble()
                val lowValue = lowValueTextView.text.toString().let {
                    if(it == "-" || it == ".") "0" else it
                }.toDouble()
                setVisible(highValue >= lowValue, editDone)
            }
        }

        highValueTextView.setOnFocusChangeListener { _, hasFocus ->
            if(!hasFocus) {
                val highValue = highValueTextView.text.toString().let{
                    if(it == "-" || it == ".") "0" else it
                }
                val lowValue = lowValueTextView.text.toString().let {
                    if(it == "-" || it == ".") "0" else it
                }

                // The empty check uses the raw text, so the "0" substitution only matters in the
                // comparison branch.
                if(highValueTextView.text.isEmpty()) { // if view is empty, set it to low value
                    highValueTextView.setText(lowValueTextView.text)
                } else { // if high value is lower than low value, set highValueTextView to the value in low value
                    // For example, leaving the high field with high "4" and low "10" copies "10"
                    // into the high field.
                    if(highValue.toDouble() < lowValue.toDouble()) {
                        highValueTextView.setText(lowValueTextView.text)
                    }
                }
            }
        }

        lowValueTextView.setOnFocusChangeListener { _, hasFocus ->
            if(!hasFocus) {
                val highValue = highValueTextView.text.toString().let{
                    if(it == "-" || it == ".") "0" else it
                }
                val lowValue = lowValueTextView.text.toString().let {
                    if(it == "-" || it == ".") "0" else it
                }

                if(lowValueTextView.text.isEmpty()) { // if view is empty, set it to high value
                    lowValueTextView.setText(highValueTextView.text)
                } else { // if low value is higher than high value, set lowValueTextView to the value in high value
                    // For example, leaving the low field with low "20" and high "10" copies "10"
                    // into the low field.
                    if(lowValue.toDouble() > highValue.toDouble()) {
                        lowValueTextView.setText(highValueTextView.text)
                    }
                }
            }
        }


        // The low value is set after the listeners are attached, so its text listener runs once
        // and sets the initial visibility of the done button.
        lowValueTextView.setText(lowLimit.toString())

        if(isInRange) inOutRadioGroup.check(R.id.inRadioButton)
        else inOutRadioGroup.check(R.id.outRadioButton)

        // Parses both fields with the same "-" and "." substitution as the listeners and reports
        // whether the "in" radio button is checked.
        editDone.setOnClickListener {
            hideKeyboard()
            val highValue = highValueTextView.text.toString().let{
                if(it == "-" || it == ".") "0" else it
            }.toDouble()
            val lowValue = lowValueTextView.text.toString().let {
                if(it == "-" || it == ".") "0" else it
            }.toDouble()
            (targetController as MessageParameterListener).parameterChanged(lowValue, highValue, ( inOutRadioGroup.checkedRadioButtonId == R.id.inRadioButton ))
        }

    }

    fun hideKeyboard() {
        // This throws when the controller is detached; otherwise it casts the activity to
        // MainActivity to hide the keyboard.
        if (activity == null) throw IllegalStateException("Not attached to Activity")
        (activity!! as MainActivity).hideSoftKeyboard()
    }
}
