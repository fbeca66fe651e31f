/*
 * Shows a dialog controller where the user edits one end of a time interval, with a date on a
 * calendar and a time on a clock picker, and sends the result to the controller that opened it.
 * The listener becomes the target controller, and the constructor that takes a Bundle reads back
 * what the other constructor writes into args. Both pickers write directly into one shared
 * Calendar, and a switch button toggles which picker is visible. Only the OK button reports back,
 * passing the interval side flag and the chosen millis before popping the dialog.
 */
package com.jalberix.bravaro.presentation.reports

import android.os.Build
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CalendarView
import android.widget.TimePicker

import androidx.transition.Fade
import androidx.transition.TransitionManager

import com.bluelinelabs.conductor.Controller
import com.jalberix.bravaro.R
import com.jalberix.bravaro.presentation.support.TimeUtils
import com.jalberix.bravaro.presentation.support._inflate
import com.jalberix.bravaro.presentation.support.setVisible
import kotlinx.android.synthetic.main.controller_date_time_picker.view.*

import java.util.Calendar

/**
 * T must be both a Controller and a listener, so one object can be the target controller and also
 * receive the callback.
 */
class DateTimePickerDialog<T> : Controller
        where T : Controller, T : DateTimePickerDialog.OnDateTimeChanged {

    // Both picker listeners change this in place, and its own time zone, not the device's, decides
    // which instant the set fields mean.
    private var dateTime: Calendar
    private var minTime: Long?
    private var maxTime: Long?
    private var isDateMode = true
    // True for the start of the interval. It picks the title, sets the seconds to 0 instead of 59,
    // and is passed back to the listener.
    private var isFrom: Boolean = true

    companion object {
        private const val ARG_DATE_TIME = ".date_time"
        private const val ARG_MIN_TIME = ".min_time"
        private const val ARG_MAX_TIME = ".max_time"
        private const val ARG_IS_FROM = ".is_from"
    }

    constructor(args: Bundle) : super(args) {
        dateTime = args.getSerializable(ARG_DATE_TIME) as Calendar
        isFrom = args.getBoolean(ARG_IS_FROM)
        // A missing bound reads back as -1 and is mapped to null, because the other constructor
        // writes no key for a null bound.
        minTime = args.getLong(ARG_MIN_TIME, -1L)
        if (minTime == -1L) minTime = null
        maxTime = args.getLong(ARG_MAX_TIME, -1L)
        if (maxTime == -1L) maxTime = null
    }

    constructor(
        dateTime: Calendar, isFrom: Boolean, minTime: Long?, maxTime: Long?,
        listener: T
    ) : super() {
        this.isFrom = isFrom
        this.dateTime = dateTime
        this.minTime = minTime
        this.maxTime = maxTime

        args.putSerializable(ARG_DATE_TIME, dateTime)
        args.putBoolean(ARG_IS_FROM, isFrom)
        minTime?.let { args.putLong(ARG_MIN_TIME, it) }
        maxTime?.let { args.putLong(ARG_MAX_TIME, it) }

        // The listener is stored as the target controller so the OK handler can reach it through
        // targetController.
        targetController = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        val dialog = this@DateTimePickerDialog
        val view = container._inflate(R.layout.controller_date_time_picker)

        // The button labels the hidden view, so in the starting date mode it shows the time.
        view.switchButton.text =
            TimeUtils.timeFormat(view.context, dateTime.timeInMillis, dateTime.timeZone)

        // Only OK reports back. Dismiss and a tap on the outside window pop the dialog without
        // calling the listener.
        view.btn_ok.setOnClickListener {
            (dialog.targetController as DateTimePickerDialog.OnDateTimeChanged).dateTimeChanged(
                isFrom,
                dateTime.timeInMillis
            )
            router.popController(dialog)
        }

        view.btn_dismiss.setOnClickListener {
            router.popController(dialog)
        }

        view.dialog_window.setOnClickListener {
            router.popController(dialog)
        }

        // Both bounds limit the calendar, but the time listener below checks only the lower bound.
        maxTime?.apply {
            view.datePicker.maxDate = this
        }
        minTime?.apply {
            view.datePicker.minDate = this
        }

        view.tv_title.text =
            resources!!.getString(if (isFrom) R.string.start_of_interval else R.string.end_of_interval)


        // The hour and minute setters exist from API 23, and earlier versions use currentHour and
        // currentMinute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            view.timePicker.hour = dateTime.get(Calendar.HOUR_OF_DAY)
            view.timePicker.minute = dateTime.get(Calendar.MINUTE)
        } else {
            view.timePicker.currentHour = dateTime.get(Calendar.HOUR_OF_DAY)
            view.timePicker.currentMinute = dateTime.get(Calendar.MINUTE)
        }
        view.timePicker.setIs24HourView(
            DateFormat.is24HourFormat(view.context)
        )

        // On the day of the lower bound, a time before it is reset to the bound
        view.timePicker.setOnTimeChangedListener { picker, hourOfDay, minute ->
            var isValidValue = true
            // Year and day of year are compared, so the bound limits only its own date.
            minTime?.let { minTime ->
                val time = Calendar.getInstance().apply {
                    timeInMillis = minTime
                }
                val minHour = time.get(Calendar.HOUR_OF_DAY)
                val minMinute = time.get(Calendar.MINUTE)
                // Example: with a bound of 09:15 on the chosen day, picking 09:10 sets the picker
                // back to 09:15, and 09:10 is not stored.
                if (time.get(Calendar.YEAR) == dateTime.get(Calendar.YEAR) &&
                    time.get(Calendar.DAY_OF_YEAR) ==
                    dateTime.get(Calendar.DAY_OF_YEAR) &&
                    (hourOfDay < minHour ||
                            hourOfDay == minHour &&
                            minute < minMinute)
                ) {
                    isValidValue = false
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        picker.timePicker.hour = minHour
                        picker.timePicker.minute = minMinute
                    } else {
                        picker.timePicker.currentHour = minHour
                        picker.timePicker.currentMinute = minMinute
                    }
                }
            }
            if (isValidValue) {
                dateTime.set(Calendar.HOUR_OF_DAY, hourOfDay)
                dateTime.set(Calendar.MINUTE, minute)
                // End times get 59 seconds so the end covers its whole minute, and 17:30 is stored
                // as 17:30:59.
                dateTime.set(Calendar.SECOND, if (isFrom) 0 else 59)
            }
        }

        // CalendarView works in the device time zone, so shift by the zone difference
        val timeZoneOffset =
            Calendar.getInstance().timeZone.rawOffset - dateTime.timeZone.rawOffset
        // Example: a device at UTC+2 with dateTime in UTC gives an offset of 7,200,000 ms, so the
        // calendar gets millis two hours earlier. rawOffset leaves out daylight saving.
        view.datePicker.date = dateTime.timeInMillis - timeZoneOffset
        view.datePicker.setOnDateChangeListener { view, year, month, dayOfMonth ->
            dateTime.set(Calendar.YEAR, year)
            dateTime.set(Calendar.MONTH, month)
            dateTime.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        }

        view.findViewById<Button>(R.id.switchButton).setOnClickListener {
            // Each picker gets its own 300 ms fade inside dialog_container before its visibility
            // changes.
            dialog.isDateMode = !dialog.isDateMode

            val transitionTime = Fade().apply {
                duration = 300
                addTarget(R.id.timePicker)
            }
            TransitionManager.beginDelayedTransition(
                view.findViewById(R.id.dialog_container),
                transitionTime
            )
            view.findViewById<TimePicker>(R.id.timePicker).setVisible(
                !dialog.isDateMode
            )

            val transitionDate = Fade().apply {
                duration = 300
                addTarget(R.id.datePicker)
            }
            TransitionManager.beginDelayedTransition(
                view.findViewById(R.id.dialog_container),
                transitionDate
            )
            view.findViewById<CalendarView>(R.id.datePicker).setVisible(
                dialog.isDateMode
            )
            // The label is rebuilt from dateTime, so it shows any edits made in the picker that
            // was just hidden.
            if (dialog.isDateMode) {
                view.findViewById<Button>(R.id.switchButton).text =
                    TimeUtils.timeFormat(
                        view.context,
                        dialog.dateTime.timeInMillis,
                        dialog.dateTime.timeZone
                    )
            } else {
                (it as Button).text = TimeUtils.dateFormat(
                    view.context,
                    dialog.dateTime.timeInMillis,
                    dialog.dateTime.timeZone
                )
            }
        }

        return view
    }

    // Both lifecycle overrides only call super.
    override fun onDetach(view: View) {
        super.onDetach(view)
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
    }

    // Receives which end of the interval was edited and the chosen instant in epoch milliseconds.
    interface OnDateTimeChanged {
        fun dateTimeChanged(isFrom: Boolean, dateTime: Long)
    }
}
