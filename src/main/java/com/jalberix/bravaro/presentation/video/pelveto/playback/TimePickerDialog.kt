/*
 * Shows a dialog for editing one end of a time interval, returning the result to the controller
 * that opened it. The direct constructor copies the calendar, the end flag and the optional bounds
 * into fields and into the arguments Bundle, and the Bundle constructor reads them back when the
 * controller is rebuilt. onCreateView wires the pickers to change the shared dateTime Calendar in
 * place. OK sends its milliseconds to the target controller through OnTimeChanged and pops the
 * dialog. Dismiss and a tap on the surrounding window pop it without reporting anything.
 */
package com.jalberix.bravaro.presentation.video.pelveto.playback

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CalendarView
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.TimePicker
import com.bluelinelabs.conductor.Controller
import com.jalberix.bravaro.R
import com.jalberix.bravaro.presentation.support._inflate
import com.jalberix.bravaro.presentation.support.gone
import utils.setVisible
import java.util.Calendar
import java.util.Calendar.DATE
import java.util.Calendar.HOUR_OF_DAY
import java.util.Calendar.MINUTE
import java.util.Calendar.SECOND

/**
 * The listener type must be both a Controller and an OnTimeChanged, so it can be stored as the
 * target controller and later cast back to the callback.
 */
class TimePickerDialog<T> : Controller
        where T : Controller, T : TimePickerDialog.OnTimeChanged {

    // An absent min or max key reads back as -1 and becomes null; this matches the constructor
    // below, which writes a bound only when it is present.
    constructor(args: Bundle) : super(args) {
        dateTime = args.getSerializable(ARG_DATE_TIME) as Calendar
        isFrom = args.getBoolean(ARG_IS_FROM)
        minTime = args.getLong(ARG_MIN_TIME, -1)
        if (minTime == -1L) minTime = null
        maxTime = args.getLong(ARG_MAX_TIME, -1)
        if (maxTime == -1L) maxTime = null
    }

    constructor(
            dateTime: Calendar,
            isFrom: Boolean,
            minTime: Long?,
            maxTime: Long?,
            listener: T
    ) : super() {
        this@TimePickerDialog.isFrom = isFrom
        this@TimePickerDialog.dateTime = dateTime
        this@TimePickerDialog.minTime = minTime
        this@TimePickerDialog.maxTime = maxTime
        with(args) {
            putSerializable(ARG_DATE_TIME, dateTime)
            putBoolean(ARG_IS_FROM, isFrom)
            minTime?.let { putLong(ARG_MIN_TIME, it) }
            maxTime?.let { putLong(ARG_MAX_TIME, it) }
        }
        // The listener is kept as the target controller rather than in a field; the OK handler
        // casts it back to OnTimeChanged.
        this@TimePickerDialog.targetController = listener
    }

    @SuppressLint("NewApi")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val view = container._inflate(R.layout.controller_date_time_picker)
        val switchButton = view.findViewById<Button>(R.id.switchButton)
        val timePicker = view.findViewById<TimePicker>(R.id.timePicker)
        val datePicker = view.findViewById<CalendarView>(R.id.datePicker)
        with(view) {

            switchButton.gone()

            findViewById<Button>(R.id.btn_ok).setOnClickListener {
                (targetController as OnTimeChanged).timeChanged(
                        isFrom,
                        dateTime.timeInMillis)

                router.popController(this@TimePickerDialog)
            }

            findViewById<Button>(R.id.btn_dismiss).setOnClickListener {
                router.popController(this@TimePickerDialog)
            }
            findViewById<FrameLayout>(R.id.dialog_window).setOnClickListener {
                router.popController(this@TimePickerDialog)
            }

            // These bounds limit only the calendar; the time picker is checked against minTime in
            // its own listener below.
            maxTime?.let { datePicker.maxDate = it }
            minTime?.let { datePicker.minDate = it }

            findViewById<TextView>(R.id.tv_title).text = if (isFrom) this@TimePickerDialog.resources!!.getString(R.string.start_of_interval)
            else
                this@TimePickerDialog.resources!!.getString(R.string.end_of_interval)

            // The hour and minute setters exist from API 23; older versions use currentHour and
            // currentMinute.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                timePicker.hour = dateTime.get(HOUR_OF_DAY)
                timePicker.minute = dateTime.get(MINUTE)
            } else {
                timePicker.currentHour = dateTime.get(HOUR_OF_DAY)
                timePicker.currentMinute = dateTime.get(MINUTE)
            }

            timePicker.setIs24HourView(DateFormat.is24HourFormat(context))

            timePicker.setOnTimeChangedListener { view1, hour, min ->

                var isRight = true
                // Example: with minTime at 09:30 on the same day of the month, picking 09:15 moves
                // the picker back to 09:30, and dateTime keeps its earlier hour and minute. Only
                // Calendar.DATE is compared, not the month or year.
                minTime?.let {

                    val minTimeCal = Calendar.getInstance()
                    minTimeCal.timeInMillis = minTime!!

                    val hourFrom = minTimeCal.get(HOUR_OF_DAY)
                    val minFrom = minTimeCal.get(MINUTE)

                    // On the day of the minimum time, a time before it is reset to the minimum
                    if ( minTimeCal.get(DATE) == dateTime.get(DATE) && (hour < hourFrom || (hour == hourFrom && min < minFrom))) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            view1.hour = hourFrom
                            view1.minute = minFrom
                        } else {
                            view1.currentHour = hourFrom
                            view1.currentMinute = minFrom
                        }
                        isRight = false
                    }
                }
                if (isRight) {
                    dateTime.set(HOUR_OF_DAY, hour)
                    dateTime.set(MINUTE, min)
                    // The start snaps to second 0 and the end to second 59, so an end at 10:45
                    // covers the interval through 10:45:59.
                    dateTime.set(SECOND, if (isFrom) 0 else 59)
                }
            }

            // This is the difference in raw offsets between the device zone and the calendar's
            // zone. Example: a device at +3 h and a calendar in UTC give 10,800,000 ms, so the
            // calendar is positioned three hours earlier. Daylight saving is not included, because
            // only raw offsets are used.
            val zoneOffset = Calendar.getInstance().getTimeZone().getRawOffset() - dateTime.getTimeZone().getRawOffset()
            datePicker.date = dateTime.timeInMillis - zoneOffset
            // Only year, month and day change here; the hour, minute and second chosen in the time
            // picker are kept.
            datePicker.setOnDateChangeListener { datePicker, y, m, d ->
                dateTime.set(Calendar.YEAR, y)
                dateTime.set(Calendar.MONTH, m)
                dateTime.set(Calendar.DATE, d)
            }

            // Exactly one picker is shown, chosen by isDateMode.
            setVisible(!isDateMode, timePicker)
            setVisible(isDateMode, datePicker)
        }
        return view
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
    }

    override fun onDetach(view: View) {
        super.onDetach(view)
    }

    // Receives whether the start or the end was edited, together with the chosen moment in epoch
    // milliseconds.
    interface OnTimeChanged {
        fun timeChanged(isFrom: Boolean, dateTime: Long)
    }

    // When created through the direct constructor, this is the caller's own Calendar object, so
    // both pickers change that instance.
    private lateinit var dateTime: Calendar
    private var minTime: Long? = null
    private var maxTime: Long? = null
    private var isFrom = true
    private var isDateMode = false

    companion object {
        /**
         * These keys are read and written only in this controller's arguments Bundle.
         */
        private const val ARG_DATE_TIME = ".date_time"
        private const val ARG_IS_FROM = ".is_from"
        private const val ARG_MIN_TIME = ".min_time"
        private const val ARG_MAX_TIME = ".max_time"
    }


}
