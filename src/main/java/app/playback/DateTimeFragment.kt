/*
 * Lets the user pick either the start or the end of an interval, keeping one Calendar that the
 * time and date picker listeners change in place. The constructor that takes a listener saves the
 * calendar, the start/end flag and any bounds both in fields and in args, so the Bundle
 * constructor can rebuild them when the controller is restored. onCreateView inflates the layout,
 * applies the bounds and seeds the pickers from the calendar. Only OK sends the calendar's millis
 * to the target controller; cancel and a tap on the frame just pop this controller.
 */
package app.playback

import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CalendarView
import android.widget.TimePicker
import com.bluelinelabs.conductor.Controller
import online.iotplatform.iotsolution.R
import java.util.Calendar
import ui.binding.DateTimePickerBinding
import utils.hide
import utils.setVisible

/**
 * T must be a Controller that implements DateTimeListener, so the target controller can receive
 * the result.
 */
class DateTimeFragment<T> : Controller where T : Controller, T : DateTimeFragment.DateTimeListener {

    companion object

    private var minTime: Long? = null
    private var maxTime: Long? = null
    private lateinit var binding: DateTimePickerBinding
    private lateinit var dateTime: Calendar
    private var showDatePicker = false
    private var isFromStart: Boolean = true

    /**
     * A bound that is absent is left out of args, and the Bundle constructor finds it missing
     * through its -1 default.
     */
    constructor(dateTime: Calendar, isFromStart: Boolean, minTime: Long?, maxTime: Long?, listener: T): super() {
        this.isFromStart = isFromStart
        this.dateTime = dateTime
        this.minTime = minTime
        this.maxTime = maxTime
        args.apply {
            putSerializable(".date_time", dateTime)
            putBoolean(".is_from", isFromStart)
            minTime?.let { putLong(".min_time", it) }
            maxTime?.let { putLong(".max_time", it) }
        }
        // The listener is kept only as targetController; onOkClicked casts it back to
        // DateTimeListener and skips the callback if the cast fails.
        targetController = listener
    }

    constructor(args: Bundle): super(args) {
        this.dateTime = args.getSerializable(".date_time") as Calendar
        this.isFromStart = args.getBoolean(".is_from")
        // A stored -1 looks the same as a missing key and leaves the bound null.
        val minTime = args.getLong(".min_time", -1)
        if (minTime != -1L) {
            this.minTime = minTime
        }
        val maxTime = args.getLong(".max_time", -1)
        if (maxTime != -1L) {
            this.maxTime = maxTime
        }
    }

    /**
     * Sends the start/end flag and the calendar's epoch millis as last changed by the picker
     * listeners, then pops this controller.
     */
    private fun onOkClicked(view: View){
        val fragment = targetController as? DateTimeListener
        fragment?.onDateTimeSelected(isFromStart, dateTime.timeInMillis)
        router.popController(this)
    }

    private fun onCancelClicked(view: View) {
        router.popController(this)
    }

    private fun onClearClicked(view: View) {
        router.popController(this)
    }

    /**
     * If a minimum exists and falls on the same day of month as the selection, an hour before the
     * minimum's hour resets the picker to the minimum's hour and minute and leaves the calendar
     * unchanged. For example, with a minimum of 09:30, picking 08:45 jumps back to 09:30, while
     * 09:10 is accepted because only hours are compared.
     */
    private fun onTimeChanged(view: TimePicker?, hour: Int, minute: Int) {
        var isTimeChanged = true
        minTime?.let { minTime ->
            val calendar = Calendar.getInstance().also { it.timeInMillis = minTime }
            val minCalendarHour = calendar.get(Calendar.HOUR_OF_DAY)
            val minCalendarMin = calendar.get(Calendar.MINUTE)
            val isSameDay = calendar.get(Calendar.DATE) == dateTime.get(Calendar.DATE)
            if (isSameDay && hour < minCalendarHour) {
                binding.timePicker.hour = minCalendarHour
                binding.timePicker.minute = minCalendarMin
                isTimeChanged = false
            }
        }
        if (isTimeChanged) {
            dateTime.apply {
                this.set(Calendar.HOUR_OF_DAY, hour)
                this.set(Calendar.MINUTE, minute)
                // Seconds: 59 for the end of the range, 0 for the start
                this.set(Calendar.SECOND, if (isFromStart) 0 else 59)
            }
        }
    }

    /**
     * Changes only the year, month and day, so the chosen time is kept; CalendarView gives the
     * month zero-based, the same as Calendar.MONTH.
     */
    private fun onDateChanged(view: CalendarView, year: Int, month: Int, dayOfMonth: Int) {
        dateTime.apply {
            this.set(Calendar.YEAR, year)
            this.set(Calendar.MONTH, month)
            this.set(Calendar.DATE, dayOfMonth)
        }
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        binding = DateTimePickerBinding.inflate(inflater, container, false)
        binding.apply {
            switchButton.hide()
            okButton.setOnClickListener { onOkClicked(it) }
            dismissButton.setOnClickListener { onCancelClicked(it) }
            frameContainer.setOnClickListener { onClearClicked(it) }
        }
        // The bounds limit which days the date picker offers; the time picker has no limit apart
        // from the check in onTimeChanged.
        maxTime?.let { binding.datePicker.maxDate = it }
        minTime?.let { binding.datePicker.minDate = it }
        binding.titleTextView.text = resources!!.getString(
            if (isFromStart) R.string.start_of_interval
            else R.string.end_of_interval)
        binding.timePicker.apply {
            hour = dateTime.get(Calendar.HOUR_OF_DAY)
            minute = dateTime.get(Calendar.MINUTE)
            setIs24HourView(DateFormat.is24HourFormat(binding.root.context))
            setOnTimeChangedListener { view, hour, minute -> onTimeChanged(view, hour, minute) }
        }
        // Shifts the instant by the gap between the raw UTC offsets of the device zone and the
        // calendar's zone. For example, with the device at +2h and the calendar at +0h, 2h is
        // subtracted before the instant reaches the date picker. rawOffset leaves out daylight
        // saving.
        val currentTimeOffset = Calendar.getInstance().timeZone.rawOffset
        val postedTimeOffset = dateTime.timeZone.rawOffset
        val timeToDate = dateTime.timeInMillis - (currentTimeOffset - postedTimeOffset)
        binding.datePicker.apply {
            date = timeToDate
            setOnDateChangeListener { view, year, month, dayOfMonth ->
                onDateChanged(view, year, month, dayOfMonth)
            }
        }
        // Exactly one of the two pickers is shown, chosen by showDatePicker.
        setVisible(!showDatePicker, binding.timePicker)
        setVisible(showDatePicker, binding.datePicker)
        return binding.root
    }

    override fun onDetach(view: View) {
        super.onDetach(view)
    }

    /**
     * isFromDate repeats the flag given to the constructor.
     */
    interface DateTimeListener {
        fun onDateTimeSelected(isFromDate: Boolean, timeMillis: Long)
    }

}
