/*
 * Edits the parameters of a speed-based notification trigger in one of two modes: a fixed range
 * with separate minimum and maximum speed fields, or a road-based mode with a single tolerance
 * field. The trigger's JSON parameter string is parsed into the limit and tolerance fields, and
 * the mode decides which layout setup runs. A pushed type dialog reports back through typeChanged,
 * which reapplies the layout. Pressing done rebuilds the JSON for the current mode and hands both
 * the type and the parameter string to the target controller.
 */
package com.jalberix.bravaro.presentation.notifications.editing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jalberix.bravaro.R
import com.jalberix.bravaro.domain.entities.NotificationType
import com.jalberix.bravaro.presentation.MainActivity
import com.jalberix.bravaro.presentation.support._inflate
import com.jalberix.bravaro.presentation.support.gone
import com.jalberix.bravaro.presentation.support.hideSoftKeyboard
import com.jalberix.bravaro.presentation.support.onTextChanged
import com.jalberix.bravaro.presentation.support.setVisible
import com.jalberix.bravaro.presentation.support.visible

/**
 * T must be a Controller that also implements both listener interfaces, because the done handler
 * casts targetController to each interface in turn.
 */
class TriggerTypeSpeed<T>
    : Controller,
        TriggerTypeSpeedDialog.TypeListener
        where T : Controller, T : TriggerParameterListnerer, T : NotificationsTriggerTypeController.TypeListener {
    // Rebuilds state from the args that the other constructor wrote. parseParams is not called
    // here, so speedTolerance keeps its field initializer value.
    constructor(args: Bundle) : super(args) {
        lowLimit = args.getInt(ARG_LOW_SPEED)
        highLimit = args.getInt(ARG_HIGH_SPEED)
        params = args.getString(ARG_PARAMS) ?: "{}"
        speedType = args.getString(SPEED_TYPE) ?: SPEED_TYPE_LIMIT
        measure = args.getInt(ARG_MEASURE)
    }

    // Stores every value in args so that the Bundle constructor can restore this controller later,
    // and keeps the listener as targetController for the done callbacks.
    constructor(speedType: String, params: String, measure: Int, listener: T) : super() {
        this.params = params
        this.speedType = speedType
        this.measure = measure
        args.putString(ARG_PARAMS, params)
        args.putString(SPEED_TYPE, speedType)
        args.putInt(ARG_MEASURE, measure)
        targetController = listener
        parseParams()
    }

    // Malformed JSON falls back to an empty object, which leaves the field defaults (0, 100, "0")
    // in place.
    private fun parseParams() {
        val jObject = try {
            JsonParser().parse(params).asJsonObject
        } catch (e: Exception) {
            JsonObject()
        }

        // The limits are read only when both keys are present; if only one is present, both
        // defaults are kept.
        if (jObject.has("min_speed") && jObject.has("max_speed")) {
            try {
                lowLimit = jObject["min_speed"].asInt
                args.putInt(ARG_LOW_SPEED, lowLimit)
            } catch (e: NumberFormatException) {
                // A non-numeric value stores 0 in args, while the field keeps its earlier value.
                args.putInt(ARG_LOW_SPEED, 0)
            }
            try {
                highLimit = jObject["max_speed"].asInt
                args.putInt(ARG_HIGH_SPEED, highLimit)
            } catch (e: NumberFormatException) {
                args.putInt(ARG_HIGH_SPEED, 0)
            }
        }
        if (jObject.has("speeding_tolerance")) {
            // The tolerance is kept as text because it is written straight back into an EditText.
            speedTolerance =  jObject["speeding_tolerance"].asString
        }
    }

    private lateinit var params: String
    private lateinit var speedType: String
    // Property initializers run before the secondary constructor bodies, so these defaults apply
    // whenever the params lack the matching keys.
    private var speedTolerance = "0"
    private var lowLimit = 0
    private var highLimit = 100
    private var measure = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val v = container._inflate(R.layout.controller_notification_edit_speed, false)
        v.findViewById<FrameLayout>(R.id.controlType).setOnClickListener {
            showChangeTypeDialog()
        }
        v.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { activity?.onBackPressed() }
        // Any non-empty type other than SPEED_TYPE_LIMIT gets the road layout; an empty type gets
        // the fixed layout.
        if (speedType.isNotEmpty() && speedType != SPEED_TYPE_LIMIT) {
            setRoadType(v)
        } else {
            setFixedType(v)
        }

        v.findViewById<EditText>(R.id.lowSpeedTextView).onTextChanged {
            when (NotificationType.fromString(speedType) ?: NotificationType.SPEED) {
                // In fixed mode, done is shown only for a non-blank minimum.
                NotificationType.SPEED -> v.findViewById<ImageView>(R.id.editDone).setVisible(it.isNotBlank())
                NotificationType.SPEED_GIS -> {}
            }
            // When both fields are filled, done stays visible only if min < max. For example, 60
            // and 90 show it, while 90 and 60 or 70 and 70 hide it.
            if (it.isNotBlank() && v.findViewById<EditText>(R.id.highSpeedTextView).text.isNotBlank()) {
                v.findViewById<ImageView>(R.id.editDone).setVisible(
                        (v.findViewById<EditText>(R.id.lowSpeedTextView).text.toString().toInt()
                                < v.findViewById<EditText>(R.id.highSpeedTextView).text.toString().toInt()))
            }
        }
        // In fixed mode this applies the same check from the maximum side: done shows only if max
        // > min. In road mode nothing happens here.
        v.findViewById<EditText>(R.id.highSpeedTextView).onTextChanged {
            when (NotificationType.fromString(speedType) ?: NotificationType.SPEED) {
                NotificationType.SPEED_GIS -> {}
                NotificationType.SPEED -> {
                    v.findViewById<ImageView>(R.id.editDone).setVisible(it.isNotBlank())
                    if (it.isNotBlank() && v.findViewById<EditText>(R.id.lowSpeedTextView).text.isNotBlank()) {
                        v.findViewById<ImageView>(R.id.editDone).setVisible(
                                (v.findViewById<EditText>(R.id.highSpeedTextView).text.toString().toInt()
                                        > v.findViewById<EditText>(R.id.lowSpeedTextView).text.toString().toInt()))
                    }
                }
            }
        }
        v.findViewById<ImageView>(R.id.editDone).setOnClickListener {
            hideKeyboard()
            // This local shadows the field. A stored value of "" or the literal "null" starts from
            // an empty object instead of being parsed.
            val params = if (params.isNotEmpty() && params != "null") {
                JsonParser().parse(params).asJsonObject
            } else {
                JsonObject()
            }
            // Missing sensor, bound, driver and merge keys are filled with empty or zero defaults;
            // existing values are left untouched.
            if (!params.has("sensor_type")) {
                params.addProperty("sensor_type", "")
            }
            if (!params.has("sensor_name_mask")) {
                params.addProperty("sensor_name_mask", "")
            }
            if (!params.has("lower_bound")) {
                params.addProperty("lower_bound", 0)
            }
            if (!params.has("upper_bound")) {
                params.addProperty("upper_bound", 0)
            }
            if (!params.has("driver")) {
                params.addProperty("driver", 0)
            }
            if (!params.has("merge")) {
                params.addProperty("merge", 0)
            }
            // All speed keys are removed first, so only the keys of the currently chosen mode end
            // up in the result.
            if (params.has("min_speed")) {
                params.remove("min_speed")
            }
            if (params.has("max_speed")) {
                params.remove("max_speed")
            }
            if (params.has("speeding_tolerance")) {
                params.remove("speeding_tolerance")
            }
            when (NotificationType.fromString(speedType) ?: NotificationType.SPEED) {
                // Road mode stores the tolerance as a string; fixed mode below stores both limits
                // as integers.
                NotificationType.SPEED_GIS -> params.addProperty("speeding_tolerance", v.findViewById<EditText>(R.id.lowSpeedTextView).text.toString())
                else -> {
                    params.addProperty("min_speed", v.findViewById<EditText>(R.id.lowSpeedTextView).text.toString().toInt())
                    params.addProperty("max_speed", v.findViewById<EditText>(R.id.highSpeedTextView).text.toString().toInt())
                }
            }
            (targetController as NotificationsTriggerTypeController.TypeListener)
                    .typeChanged(NotificationType.fromString(speedType) ?: NotificationType.SPEED)
            (targetController as TriggerParameterListnerer).parametersChanged(params.toString())
        }
        return v
    }

    private fun showChangeTypeDialog() {
        // Pushes the type dialog with the current type and this controller as its listener, using
        // fade transitions both ways.
        router.pushController(
                RouterTransaction.with(TriggerTypeSpeedDialog(speedType, this))
                        .pushChangeHandler(FadeChangeHandler(false))
                        .popChangeHandler(FadeChangeHandler(true))
        )

    }

    // Must only be called while the view exists, because of view!!. Here only SPEED_TYPE_GIS
    // selects the road layout, and any other value gives the fixed layout.
    override fun typeChanged(currentType: String) {
        speedType = currentType
        if (currentType == SPEED_TYPE_GIS) {
            setRoadType(view!!)
        } else {
            setFixedType(view!!)
        }

    }

    // Sets the high value before attaching the focus listeners and sets the low value after them.
    private fun setFixedType(view: View) {
        view.findViewById<EditText>(R.id.highSpeedTextView).setText(highLimit.toString())
        // When the maximum loses focus, an empty or smaller value is replaced by the minimum. For
        // example, min 80 and max 50 becomes max 80.
        view.findViewById<EditText>(R.id.highSpeedTextView).setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                when {
                    view.findViewById<EditText>(R.id.highSpeedTextView).text.isEmpty() ->
                        view.findViewById<EditText>(R.id.highSpeedTextView).setText(view.findViewById<EditText>(R.id.lowSpeedTextView).text)
                    (view.findViewById<EditText>(R.id.highSpeedTextView).text.toString().toInt()
                            < view.findViewById<EditText>(R.id.lowSpeedTextView).text.toString().toInt()) ->
                        view.findViewById<EditText>(R.id.highSpeedTextView).setText(view.findViewById<EditText>(R.id.lowSpeedTextView).text)
                }
            }
        }
        // The maximum field must be shown again because setRoadType hides it.
        view.findViewById<TextInputLayout>(R.id.inputLayoutMax).visible()
        // Mirrors the rule above: an empty or larger minimum is replaced by the maximum when the
        // field loses focus.
        view.findViewById<EditText>(R.id.lowSpeedTextView).setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                when {
                    view.findViewById<EditText>(R.id.lowSpeedTextView).text.isEmpty() ->
                        view.findViewById<EditText>(R.id.lowSpeedTextView).setText(view.findViewById<EditText>(R.id.highSpeedTextView).text)
                    (view.findViewById<EditText>(R.id.lowSpeedTextView).text.toString().toInt()
                            > view.findViewById<EditText>(R.id.highSpeedTextView).text.toString().toInt()) ->
                        view.findViewById<EditText>(R.id.lowSpeedTextView).setText(view.findViewById<EditText>(R.id.highSpeedTextView).text)
                }
            }
        }

        view.findViewById<EditText>(R.id.lowSpeedTextView).setText(
                lowLimit.toString())
        view.findViewById<TextView>(R.id.permittedSpeedTextView).text = resources?.getString(R.string.notification_speed_control_type_fixed)
        // Both hints end with the unit text from getSpeedUnits.
        view.findViewById<TextInputLayout>(R.id.inputLayoutMin).hint = "${resources?.getString(R.string.value_from)}, ${getSpeedUnits()}"
        view.findViewById<TextInputLayout>(R.id.inputLayoutMax).hint = "${resources?.getString(R.string.value_to)}, ${getSpeedUnits()}"
        view.findViewById<TextView>(R.id.controlTypeHint).text = resources?.getString(R.string.notification_speed_control_type_fixed)

    }

    // The minimum field is reused to hold the speeding tolerance, and the maximum field is hidden.
    private fun setRoadType(view: View) {
        view.findViewById<TextView>(R.id.controlTypeHint).text = resources?.getString(R.string.notification_speed_control_type_road)
        view.findViewById<TextView>(R.id.permittedSpeedTextView).text = resources?.getString(R.string.notification_speed_control_type_road)
        view.findViewById<TextInputLayout>(R.id.inputLayoutMin).hint = ""
        view.findViewById<EditText>(R.id.lowSpeedTextView).setText(speedTolerance.toString())

        view.findViewById<TextInputLayout>(R.id.inputLayoutMax).gone()
        // Overwrites the label set a few lines above with the road hint followed by the speed
        // units.
        view.findViewById<TextView>(R.id.permittedSpeedTextView).text = "${resources?.getString(R.string.notification_speed_control_type_road_hint)}, ${getSpeedUnits()}"
    }

    // Measure values 0 and 3 give km/h, and every other value gives mph. Needs an attached
    // activity.
    private fun getSpeedUnits(): String =
            if (measure == 0 || measure == 3)
                activity!!.getString(R.string.km_h)
            else
                activity!!.getString(R.string.mph)

    // Throws IllegalStateException with the given message when detached, and expects the activity
    // to be a MainActivity.
    fun hideKeyboard() {
        checkNotNull(activity) { "Not attached to Activity" }
        (activity!! as MainActivity).hideSoftKeyboard()
    }

    // The ARG_ and SPEED_TYPE keys name the args entries, and the two SPEED_TYPE_ values are
    // compared with speedType to pick the mode.
    companion object {
        private const val ARG_PARAMS: String = ".params"
        private const val SPEED_TYPE: String = ".speedType"
        private const val ARG_LOW_SPEED: String = ".low_speed"
        private const val ARG_HIGH_SPEED: String = ".current_speed"
        private const val ARG_MEASURE: String = ".measure"
        private const val SPEED_TYPE_LIMIT: String = "speed"
        private const val SPEED_TYPE_GIS: String = "speeding_gis"
    }
}
