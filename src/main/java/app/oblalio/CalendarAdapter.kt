/*
 * Shows one button per day above the history and marks the chosen day. The adapter holds three
 * things: the list of days, the offset of the selected day and a lock flag. setDates replaces the
 * list, setOffset marks a day and scrolls to it, and setLocked controls whether taps are taken. A
 * tap on an unlocked button runs setOffset before it tells the listener, so the strip already
 * shows the new day when the listener starts its work.
 */
package app.oblalio

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.bravaro.databinding.ItemHistoryCalendarBinding
import online.iotplatform.iotsolution.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Told which day of the calendar strip was tapped. */
interface CalendarDateListener {
    fun onDateSelected(calendarDate: CalendarDate)
}

/**
 * The strip of days above a unit's history or video files: one button per [CalendarDate], today
 * and yesterday by name, older days by date in the day's own time zone. The selected day is
 * marked; while locked (a load is running) taps are ignored.
 */
class CalendarAdapter(
    private val recycler: RecyclerView,
    private val listener: CalendarDateListener
) : RecyclerView.Adapter<CalendarAdapter.DateHolder>() {

    /**
     * Replaced as a whole by setDates. Adapter positions index this list directly.
     */
    private var dates: List<CalendarDate> = emptyList()
    /**
     * Compared with CalendarDate.offset, not with a position, so the selection still applies after
     * setDates brings a new list. Null marks no day.
     */
    private var selectedOffset: Int? = null
    /**
     * Read only inside the click listener, when the tap happens, so changing it needs no rebind.
     */
    private var locked = false

    inner class DateHolder(private val binding: ItemHistoryCalendarBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(date: CalendarDate) {
            val context = binding.root.context
            // Offsets 0 and -1 get names. Every other offset, including a positive one, is shown
            // as day and short month, such as "05 Mar". The format uses the time zone of that
            // day's ServerTime, not the device's, so the label names the server's day.
            binding.itemButton.text = when (date.offset) {
                0 -> context.getString(R.string.today)
                -1 -> context.getString(R.string.yesterday)
                else -> SimpleDateFormat("dd MMM", Locale.getDefault())
                    .apply { timeZone = date.time.timeZone }
                    .format(Date(date.time.timeInMs))
            }
            val selected = date.offset == selectedOffset
            binding.itemButton.isSelected = selected
            binding.root.isSelected = selected
            // The listener is set again on every bind, so a recycled holder always acts for the
            // date it now shows.
            binding.itemButton.setOnClickListener {
                if (locked) return@setOnClickListener
                setOffset(date.offset)
                listener.onDateSelected(date)
            }
        }
    }

    fun setDates(dates: List<CalendarDate>) {
        this.dates = dates
        // Every visible holder rebinds and reads selectedOffset again.
        notifyDataSetChanged()
    }

    /** Marks the day [offset] days from today as selected and scrolls the strip to it. */
    fun setOffset(offset: Int) {
        selectedOffset = offset
        notifyDataSetChanged()
        // indexOfFirst gives -1 when the offset is not in the list or the list is empty. The
        // scroll is then skipped, but the offset stays selected, so the day is marked once a list
        // that contains it arrives.
        val position = dates.indexOfFirst { it.offset == offset }
        if (position >= 0) recycler.scrollToPosition(position)
    }

    fun setLocked(locked: Boolean) {
        this.locked = locked
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DateHolder =
        DateHolder(ItemHistoryCalendarBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: DateHolder, position: Int) {
        holder.bind(dates[position])
    }

    override fun getItemCount(): Int = dates.size
}
