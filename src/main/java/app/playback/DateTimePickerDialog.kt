/*
 * Shows a dialog for picking a date and passes the chosen instant, in milliseconds, to its target
 * controller, which must be both a dialog fragment and a TimeChangeListener. The first constructor
 * writes the calendar and an optional upper date bound into the arguments bundle, and the bundle
 * constructor reads them back. The view setup starts the pickers from the calendar and copies each
 * date change into it. Pressing OK reports the calendar's time and closes the dialog.
 */
package app.playback

import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import base.BaseDialogFragment
import online.iotplatform.iotsolution.R
import ui.binding.DateTimePickerBinding
import utils.ViewUtils
import java.util.Calendar

class DateTimePickerDialog<T> : BaseDialogFragment
        where T : BaseDialogFragment, T : DateTimePickerDialog.TimeChangeListener {

    // The one calendar the date picker edits in place and that OK reports as timeInMillis.
    private var dateTime: Calendar
    private var maxTime: Long? = null
    private lateinit var binding: DateTimePickerBinding
    private var pickersEnabled = true

    // The listener is kept as the target controller, not as a field, so the router can reach it
    // again after restore; the max time is stored only when non-null, which the restore
    // constructor checks with containsKey.
    constructor(dateTime: Calendar, maxTime: Long?, listener: T) {
        args.putSerializable(KEY_DATE_TIME, dateTime)
        this.dateTime = dateTime
        targetController = listener
        this.maxTime = maxTime
        if (maxTime != null) {
            args.putLong(KEY_MAX_TIME, maxTime)
        }
    }

    // Restore path: the calendar and, when present, the max time come back from the bundle (the
    // listener is the target controller, which the router restores).
    constructor(args: Bundle) : super(args) {
        dateTime = args.getSerializable(KEY_DATE_TIME) as Calendar
        if (args.containsKey(KEY_MAX_TIME)) {
            maxTime = args.getLong(KEY_MAX_TIME)
        }
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        binding = DateTimePickerBinding.inflate(inflater, container, false)

        ViewUtils.setupSwitchButton(binding.switchButton)

        // Only OK reports a result; the dismiss button and taps on the surrounding frame close the
        // dialog without calling the listener.
        binding.okButton.setOnClickListener {
            (targetController as? TimeChangeListener)?.onTimeSelected(dateTime.timeInMillis)
            router.popController(this)
        }
        binding.dismissButton.setOnClickListener { router.popController(this) }

        binding.frameContainer.setOnClickListener { router.popController(this) }

        // With no max time the date picker gets no upper limit.
        maxTime?.let {
            binding.datePicker.setMaxDate(it)
        }

        binding.titleTextView.setText(resources!!.getString(R.string.date))

        binding.timePicker.setHour(dateTime.get(Calendar.HOUR_OF_DAY))
        binding.timePicker.setMinute(dateTime.get(Calendar.MINUTE))
        binding.timePicker.setIs24HourView(DateFormat.is24HourFormat(binding.getRoot().context))
        // Time changes are not applied to the selected date
        binding.timePicker.setOnTimeChangedListener { _, _, _ -> }

        // Shift by the difference between the device's and the selected calendar's time zone
        val offset = Calendar.getInstance().timeZone.getRawOffset() - dateTime.getTimeZone().getRawOffset()
        // Example: if the device is at UTC+3 and the calendar at UTC, the offset is 10,800,000 ms,
        // so the picker gets a time three hours earlier; raw offsets leave out daylight saving.
        binding.datePicker.setDate(dateTime.timeInMillis - offset)
        // Only year, month and day are overwritten; hour, minute and smaller fields of dateTime
        // keep their values.
        binding.datePicker.setOnDateChangeListener({ view, year, month, dayOfMonth ->
            dateTime.set(Calendar.YEAR, year)
            dateTime.set(Calendar.MONTH, month)
            dateTime.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        })

        // pickersEnabled is never reassigned, so the time picker always receives false and the
        // date picker true.
        ViewUtils.setViewsVisibility(!pickersEnabled, binding.timePicker)
        ViewUtils.setViewsVisibility(pickersEnabled, binding.datePicker)
        return binding.root
    }

    override fun onViewDestroyed(view: View) {
        super.onViewDestroyed(view)
    }

    interface TimeChangeListener {
        fun onTimeSelected(time: Long)
    }

    companion object {
        private const val KEY_DATE_TIME = ".date_time"
        private const val KEY_MAX_TIME = ".max_time"
    }
}
