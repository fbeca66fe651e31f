/*
 * A Conductor dialog that edits one end of a report interval, the start or the end, held in a
 * Calendar. The listener constructor saves its state into args, and the Bundle constructor
 * rebuilds that state when the dialog is recreated. onCreateView loads the value into the time and
 * date pickers, whose callbacks write back into the same Calendar. The switch button swaps which
 * picker is visible. Confirm delivers the millis and pops the dialog, while dismiss and a tap on
 * the frame only pop it.
 */
package app.reports

import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CalendarView
import android.widget.TimePicker
import appupdate.Event2
import androidx.transition.Fade
import androidx.transition.Transition
import androidx.transition.TransitionManager
import com.bluelinelabs.conductor.Controller
import com.jalberix.bravaro.presentation.MainActivity
import utils.TimeFormatter
import utils.ViewUtils
import online.iotplatform.iotsolution.R
import ui.binding.DateTimePickerBinding
import java.util.Calendar

class DateTimePickerDialog<T : Controller> : Controller where T: DateTimePickerDialog.DateTimeListener {

    companion object

    private var showingTime = true

    private var isFrom = false

    private lateinit var binding: DateTimePickerBinding

    /**
     * Both pickers write straight into this Calendar. Through the listener constructor it is the
     * caller's own instance, so the caller's object changes before any confirm.
     */
    private  lateinit var  dateTime : Calendar
    private  var minTime : Long? = null
    private  var maxTime : Long? = null

    constructor(args: Bundle) : super(args) {
        dateTime = args.getSerializable(".date_time") as Calendar
        isFrom = args.getBoolean(".is_from")
        // -1 marks an absent bound, because the listener constructor skips null bounds. A stored
        // -1 also reads back as null.
        minTime = args.getLong(".min_time", -1).let { if(it == -1L) null else it }
        maxTime = args.getLong(".max_time", -1).let { if(it == -1L) null else it }
    }

    constructor(dateTime: Calendar, isFrom: Boolean, minTime: Long?, maxTime: Long?, listener: T) {

        this.isFrom = isFrom
        this.dateTime = dateTime
        this.minTime = minTime
        this.maxTime = maxTime
        args.putSerializable(".date_time", dateTime)
        args.putBoolean(".is_from", isFrom)
        minTime?.let { args.putLong(".min_time", it) }
        maxTime?.let { args.putLong(".max_time", it) }
        targetController = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {

        binding = DateTimePickerBinding.inflate(inflater,container, false)
        binding.switchButton.text = TimeFormatter.formatTime(binding.root.context, dateTime.timeInMillis, dateTime.timeZone)
        binding.okButton.setOnClickListener { onConfirmClicked(it) }
        binding.dismissButton.setOnClickListener { onDismissClicked(it) }
        binding.frameContainer.setOnClickListener { onCloseClicked(it) }
        // The bounds only limit the date picker. The time picker is checked against minTime in
        // onTimeChanged, and maxTime goes nowhere else.
        maxTime?.let { binding.datePicker.maxDate = it }
        minTime?.let { binding.datePicker.minDate = it }
        // resources must be non-null here or this throws.
        binding.titleTextView.text = resources!!.getString((if(isFrom) R.string.start_of_interval else R.string.end_of_interval))

        binding.timePicker.hour = dateTime.get(Calendar.HOUR_OF_DAY)
        binding.timePicker.minute = dateTime.get(Calendar.MINUTE)
        binding.timePicker.setIs24HourView(DateFormat.is24HourFormat(binding.root.context))

        binding.timePicker.setOnTimeChangedListener { picker, hour, minute -> onTimeChanged(picker, hour, minute) }
        // difference between the device time zone and the time zone of the edited value
        val offset = Calendar.getInstance().timeZone.rawOffset - dateTime.timeZone.rawOffset

        // With the device at UTC+3 and the value at 00:30 UTC on day D, offset is 3 h. The picker
        // gets 21:30 UTC on D-1, which the device reads as 00:30 on D, so the value's own day is
        // shown. Daylight saving is not counted.
        binding.datePicker.date = dateTime.timeInMillis - offset

        binding.datePicker.setOnDateChangeListener{ view, year, month, dayOfMonth -> onDateChanged(view,   year,   month,   dayOfMonth) }

        binding.switchButton.setOnClickListener { onToggleViewClicked(it) }
        return binding.root
    }



    override fun onDestroyView(view: View) {
        super.onDestroyView(view)


    }

    /**
     * showingTime starts true, and each tap flips it. A fade starts on the dialog container before
     * each visibility change. The time picker gets !showingTime and the date picker gets
     * showingTime, and the switch label shows the time while showingTime is true.
     */
    private fun onToggleViewClicked(view: View) {
        showingTime = !showingTime
        var myFade: Transition = Fade()
        myFade.setDuration(300)
        myFade.addTarget(R.id.timePicker)
        TransitionManager.beginDelayedTransition(binding.dialogContainer, myFade)
        ViewUtils.setVisible(!showingTime, binding.timePicker)
        val dateFade = Fade()
        myFade.setDuration(300)
        myFade.addTarget(R.id.datePicker)
        TransitionManager.beginDelayedTransition(binding.dialogContainer, dateFade)
        ViewUtils.setVisible(showingTime, binding.datePicker)
        if(showingTime) binding.switchButton.text = TimeFormatter.formatTime(binding.root.context, dateTime.timeInMillis, dateTime.timeZone)
        else binding.switchButton.text = TimeFormatter.formatDate(binding.root.context, dateTime.timeInMillis, dateTime.timeZone)
    }

    /**
     * Sends the millis two ways: as an OnDateTimeChangedEvent when the activity is MainActivity,
     * and to the target controller when it is a DateTimeListener. It pops the dialog whether or
     * not either one receives it.
     */
    private fun onConfirmClicked(view: View) {

        (activity as? MainActivity)?.navigationState?.dispatch(OnDateTimeChangedEvent(isFrom, dateTime.timeInMillis))

        (targetController as? DateTimeListener)?.onDateTimeSelected(isFrom, dateTime.timeInMillis)
        router.popController(this)

    }

    private fun onDismissClicked(view: View) {
        router.popController(this)
    }

    private fun onCloseClicked(view: View) {

       router.popController(this)
    }

    private fun onTimeChanged(picker: TimePicker, hour: Int, minute: Int) {
        var setTime = true
        minTime?.let {
            val cal = Calendar.getInstance()
            cal.timeInMillis = it
            val minHour = cal.get(Calendar.HOUR_OF_DAY)
            val minMinute = cal.get(Calendar.MINUTE)
            // The check uses the minimum's hour in the device zone and compares the year, month and
            // day of month. Minutes under the minimum within the same hour pass.
            if(cal.get(Calendar.YEAR) == dateTime.get(Calendar.YEAR) && cal.get(Calendar.MONTH) == dateTime.get(Calendar.MONTH) &&
                cal.get(Calendar.DAY_OF_MONTH) == dateTime.get(Calendar.DAY_OF_MONTH) && hour < minHour) {
                //reset the picker to the minimum time
                binding.timePicker.hour = minHour
                binding.timePicker.minute = minMinute
                setTime = false
            }
        }

       if(setTime) {
           dateTime.set(Calendar.HOUR_OF_DAY, hour)
           dateTime.set(Calendar.MINUTE, minute)
           // A start gets 0 seconds and an end gets 59, so an end picked as 14:30 becomes 14:30:59
           // and covers the whole minute. Milliseconds keep their old value.
           dateTime.set(Calendar.SECOND, if (isFrom) 0 else 59)
       }
    }

    /**
     * Only the day changes, and the hour, minute and second stay as they were. CalendarView's
     * zero-based month matches Calendar.MONTH.
     */
    private fun onDateChanged(view: CalendarView, year: Int, month: Int, dayOfMonth: Int) {
        dateTime.set(Calendar.YEAR, year)
        dateTime.set(Calendar.MONTH, month)
        dateTime.set(Calendar.DAY_OF_MONTH, dayOfMonth)

    }

    data class OnDateTimeChangedEvent(val isFrom: Boolean, val dateTime: Long): Event2

    interface DateTimeListener {
        fun onDateTimeSelected(isFrom: Boolean, timeMillis: Long)
    }


}
