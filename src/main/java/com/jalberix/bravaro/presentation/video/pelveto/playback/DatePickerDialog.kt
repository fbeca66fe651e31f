/*
 * A Conductor dialog lets the user pick a calendar day, edits a Calendar in place as the day
 * changes, and hands its epoch milliseconds to the target controller on OK. The Calendar and the
 * optional maximum date are written into args, so the Bundle constructor can rebuild the dialog
 * when it is restored. isDateMode stays true, so the calendar is shown and the time picker is
 * seeded but hidden, along with the switch button.
 */
package com.jalberix.bravaro.presentation.video.pelveto.playback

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

/**
 * T must be a Controller that implements OnDateChanged. It is stored as targetController and cast
 * back to the listener when OK is pressed.
 */
class DatePickerDialog<T> : Controller where T : Controller, T : DatePickerDialog.OnDateChanged {
  private lateinit var dateTime: Calendar
  /**
   * This is an upper limit in milliseconds applied to the calendar's maxDate. A null value means
   * there is no limit.
   */
  private var maxTime: Long? = null
  /**
   * Nothing here sets this to false, so the calendar is always the visible picker.
   */
  private var isDateMode = true

  interface OnDateChanged {
    fun dateChanged(dateTime: Long)
  }

  companion object {
    private const val ARG_DATE_TIME = ".date_time"
    private const val ARG_MAX_TIME = ".max_time"
  }

  /**
   * ARG_MAX_TIME is stored only when a limit was given, so a missing key restores maxTime as null.
   */
  constructor(args: Bundle) : super(args) {
    dateTime = args.getSerializable(ARG_DATE_TIME) as Calendar
    if (args.containsKey(ARG_MAX_TIME)) {
      maxTime = args.getLong(ARG_MAX_TIME)
    }
  }

  constructor(dateTime: Calendar, maxTime: Long?, listener: T) {
    this.dateTime = dateTime
    // The value is kept in args so the Bundle constructor can recreate the same state.
    args.putSerializable(ARG_DATE_TIME, dateTime)
    targetController = listener
    this.maxTime = maxTime
    this.maxTime?.let {
      args.putLong(ARG_MAX_TIME, it)
    }
  }

  override fun onDetach(view: View) {
    super.onDetach(view)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
    val view = container._inflate(R.layout.controller_date_time_picker)
    val switchButton = view.findViewById<Button>(R.id.switchButton)
    switchButton.gone()

    view.findViewById<Button>(R.id.btn_ok).setOnClickListener {
      (targetController as OnDateChanged).dateChanged(dateTime.timeInMillis)
      router?.popController(this)
    }
    view.findViewById<Button>(R.id.btn_dismiss).setOnClickListener {
      router?.popController(this)
    }
    view.findViewById<FrameLayout>(R.id.dialog_window).setOnClickListener {
      router?.popController(this)
    }
    maxTime?.let { view.findViewById<CalendarView>(R.id.datePicker).maxDate = it }
    view.findViewById<TextView>(R.id.tv_title).text = resources!!.getString(R.string.date)

    // The hour and minute properties need API 23. Older versions use the currentHour and
    // currentMinute setters.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      view.findViewById<TimePicker>(R.id.timePicker).hour = dateTime.get(Calendar.HOUR_OF_DAY)
      view.findViewById<TimePicker>(R.id.timePicker).minute = dateTime.get(Calendar.MINUTE)
    } else {
      view.findViewById<TimePicker>(R.id.timePicker).currentHour = dateTime.get(Calendar.HOUR_OF_DAY)
      view.findViewById<TimePicker>(R.id.timePicker).currentMinute = dateTime.get(Calendar.MINUTE)
    }
    view.findViewById<TimePicker>(R.id.timePicker).setIs24HourView(DateFormat.is24HourFormat(view.context))
    // The listener does nothing, so changes to the time are never written to dateTime.
    view.findViewById<TimePicker>(R.id.timePicker).setOnTimeChangedListener { _, _, _ -> }

    // Shift the shown date so the calendar displays the day in the date's own time zone
    val unitTz = Calendar.getInstance().timeZone.rawOffset
    val timeZone = dateTime.timeZone.rawOffset
    // This uses raw offsets only, ignoring daylight saving. For example, a device at UTC+3 and a
    // date in UTC give a difference of 10800000, so the calendar is set 3 hours earlier.
    val diffBetwinTiemZone = unitTz - timeZone
    view.findViewById<CalendarView>(R.id.datePicker).date = dateTime.timeInMillis - diffBetwinTiemZone
    // Only the year, month and day are replaced. The time of day in dateTime is kept.
    view.findViewById<CalendarView>(R.id.datePicker).setOnDateChangeListener { calendarView, year, month, dayOfMonth ->
      dateTime.set(Calendar.YEAR, year)
      dateTime.set(Calendar.MONTH, month)
      dateTime.set(Calendar.DAY_OF_MONTH, dayOfMonth)
    }

    // Exactly one of the two pickers is shown, depending on isDateMode.
    setVisible(!isDateMode, view.findViewById<TimePicker>(R.id.timePicker))
    setVisible(isDateMode, view.findViewById<CalendarView>(R.id.datePicker))

    return view
  }

  override fun onAttach(view: View) {
    super.onAttach(view)
  }
}
