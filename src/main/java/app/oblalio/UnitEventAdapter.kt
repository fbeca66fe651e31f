/*
 * Shows a list of UnitEvent rows in a RecyclerView, picking a view holder layout from each event's
 * type code. Each holder implements EventBindable and is filled by onBindViewHolder only when the
 * event's isVisible is true. The holders are inner classes that share the adapter's events list,
 * selectedPosition, expandedLevel and lastClickTime. They read neighbouring events by index to
 * decide dividers, and they read each event's isSelected and isExpanded flags to draw selection
 * and expansion. Clicks and selectItem change those flags and the selection index, then call
 * notifyItemChanged so that the affected rows are bound again. setEvents replaces the list and
 * clears every flag before it triggers a full refresh.
 */
package app.oblalio

import android.os.SystemClock
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import utils.EventBindable
import common.EventSwapListener
import common.ItemClickListener
import utils.SpanFormatter
import utils.TimeFormatter
import utils.ViewUtils.formatNumber
import utils.gone
import utils.setInvisible
import utils.setVisibilityIf
import utils.hasText
import utils.setVisible
import app.trackmap.EventType

import com.jalberix.bravaro.data.model.Event
import com.jalberix.bravaro.data.model.TriggerType
import com.jalberix.bravaro.domain.entities.UnitEvent
import com.jalberix.bravaro.presentation.support.views.AddressTextView
import com.jalberix.bravaro.presentation.support.views.PushToUpdateRecyclerView

import java.math.BigDecimal
import java.math.RoundingMode

import kotlin.math.roundToInt

import online.iotplatform.iotsolution.R

import ui.binding.EventDividerBinding
import ui.binding.ItemEventBinding
import ui.binding.ItemIgnitionTotalsBinding
import ui.binding.ItemRegisteredEventBinding
import ui.binding.ItemSpeedingBinding
import ui.binding.ItemTripBinding
import ui.binding.ItemTripSummaryBinding

class UnitEventAdapter(val recycler: PushToUpdateRecyclerView) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Replaced whole by setEvents and never changed in size here. The holders index into it by
     * adapter position, including position - 1 and position + 1 for dividers, so it must match
     * what the RecyclerView last saw.
     */
    private var events: List<UnitEvent> = ArrayList()
    /**
     * Called by row clicks with the bound event, the clicked view and the holder's adapterPosition
     * at click time.
     */
    var itemClickListener: ItemClickListener<UnitEvent>? = null
    /**
     * Adapter position of the currently selected row, or NO_POSITION. It is written by selectItem,
     * by resetSelection and setEvents, and by the click handlers of the summary, speeding and
     * registered-event holders.
     */
    var selectedPosition = RecyclerView.NO_POSITION
    /**
     * Receives the previously selected position each time a summary, speeding or registered-event
     * row is clicked.
     */
    var expandedLevel = RecyclerView.NO_POSITION
    /**
     * Not called here; it is handed to every child adapter that a trip row creates, as that
     * adapter's clickListener.
     */
    var itemLongClickListener: EventSwapListener<UnitEvent>? = null

    /**
     * One timestamp shared by selectItem and every holder that throttles clicks, so a tap on any
     * row also blocks taps on other rows for clickThrottleMs.
     */
    private var lastClickTime = 0L
    private var clickThrottleMs = 300L  // Настройте по необходимости
    /**
     * Marks a row, or one child of a row, as selected and unmarks the previous row. It does
     * nothing if it is called within 300 ms of the last recorded click. Example: with row 3
     * selected, selectItem(5) clears row 3 and its children, sets row 5, rebinds rows 5 and 3, and
     * stores 5. selectItem(5, 1) instead clears row 5 and its children and sets only child 1. The
     * isSelected flags are what the holders' bind methods later read to choose icons and badges.
     */
    fun selectItem(position: Int? = null, childPosition: Int? = null) {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClickTime < clickThrottleMs) return
        if(position != null && childPosition != null) {
            val parent = events[position]
            parent.isSelected = false
            parent.childEvents?.forEach { it?.isSelected = false }

            // A null child entry, or a null childEvents list, leaves nothing selected under this
            // parent.
            val target = parent.childEvents?.get(childPosition)
            target?.isSelected = true

        }
        if (position != null && childPosition == null) {
            val parent = events[position]
            parent.isSelected = true
            parent.childEvents?.forEach { it?.isSelected = false }
        }

        // The old row is cleared only when it is a different row, so moving between a parent and
        // its child on the same row keeps the flags set just above.
        if(selectedPosition != RecyclerView.NO_POSITION && (position == null || selectedPosition != position)){
            events[selectedPosition].isSelected = false
            events[selectedPosition].childEvents?.forEach { it?.isSelected = false }
        }

        // Both the new and the old row are rebound so each one redraws from its updated isSelected
        // flag. When they are the same row it is notified twice.
        notifyItemChanged(position!!)
        notifyItemChanged(selectedPosition )
        selectedPosition = position
        // The stamp is taken after the work, so the throttle window starts when the selection
        // finishes.
        lastClickTime = SystemClock.elapsedRealtime()
    }

    /**
     * Resets the flags on the event objects in place but notifies nothing, so the caller must
     * refresh the views itself, as setEvents does.
     */
    fun clearSelection() {
        events.forEach {
            it.isSelected = false
            it.isExpanded = false
            it.childEvents?.forEach { child -> child?.isSelected = false }
        }
    }

    /**
     * Rebinds the old row and forgets its index. The isSelected flags on the events are left as
     * they are.
     */
    fun resetSelection() {
        notifyItemChanged(selectedPosition)
        selectedPosition = RecyclerView.NO_POSITION
    }

    /**
     * Order matters here. The old selected row is notified before the list is swapped, while its
     * index still refers to the old data. clearSelection then resets the flags on the incoming
     * event objects, including isExpanded, which changes the caller's instances.
     * notifyDataSetChanged finally rebinds every row.
     */
    fun setEvents(events: List<UnitEvent>) {
        notifyItemChanged(selectedPosition)
        selectedPosition = RecyclerView.NO_POSITION
        this.events = events
        clearSelection()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = events.size

    /**
     * The event's own type code doubles as the view type, so onCreateViewHolder must recognise
     * every code that can appear.
     */
    override fun getItemViewType(position: Int): Int = events[position].type

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Rows whose isVisible is false are not bound; they are made invisible so a recycled
        // holder does not show what it last showed.
        if (holder is EventBindable<*> && events[position].isVisible) {
            holder.itemView.visibility = View.VISIBLE
            // Every holder created by onCreateViewHolder implements EventBindable<UnitEvent>,
            // which is what makes this cast hold.
            @Suppress("UNCHECKED_CAST")
            (holder as EventBindable<UnitEvent>).bind(events[position], position)
        } else {
            holder.itemView.visibility = View.INVISIBLE
        }
    }

    /**
     * Branches are tested in order. The first one catches every code at or below
     * EventType.TOTAL.code, so all of those get the summary layout. REGISTERED_EVENT and
     * TOTAL_REGISTERED_EVENT share one holder, and any code not matched falls back to
     * EventViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when {
            viewType <= EventType.TOTAL.code -> TripSummaryViewHolder(
                ItemTripSummaryBinding.inflate(inflater, parent, false)
            )
            viewType == EventType.SPEEDING.code -> SpeedingViewHolder(
                ItemSpeedingBinding.inflate(inflater, parent, false)
            )
            viewType == EventType.TRIP.code -> TripViewHolder(
                ItemTripBinding.inflate(inflater, parent, false)
            )
            viewType == EventType.TOTAL_IGNITION.code -> IgnitionTotalsViewHolder(
                ItemIgnitionTotalsBinding.inflate(inflater, parent, false)
            )
            viewType == EventType.REGISTERED_EVENT.code -> RegisteredEventViewHolder(
                ItemRegisteredEventBinding.inflate(inflater, parent, false)
            )
            viewType == EventType.TOTAL_REGISTERED_EVENT.code -> RegisteredEventViewHolder(
                ItemRegisteredEventBinding.inflate(inflater, parent, false)
            )
            viewType == EventType.EVENT_DIVIDER.code -> DateHeaderViewHolder(
                EventDividerBinding.inflate(inflater, parent, false)
            )
            else -> EventViewHolder(ItemEventBinding.inflate(inflater, parent, false))
        }
    }

    /**
     * Wraps SpanFormatter.formatDuration with the list's context. The default unit is one day in
     * milliseconds, 1000 × 60 × 60 × 24 = 86,400,000, and it is passed as unitMs. The style
     * defaults are the OnPrimary pair, but every caller here overrides them.
     */
    private fun formatDurationSpan(
        time: Long,
        divisor: Long = 1000 * 60 * 60 * 24, // Тип уже Long
        primaryStyle: Int = R.style.Subheading2OnPrimary,
        secondaryStyle: Int = R.style.Caption2OnPrimary
    ): Spanned {
        return SpanFormatter.formatDuration(
            context = recycler.context,
            timeMs = time,
            primaryStyle = primaryStyle,
            secondaryStyle = secondaryStyle,
            unitMs = divisor
        )
    }

    /**
     * Styles a time string with the default subheading and caption pair; it is used for start and
     * event times.
     */
    private fun buildStyledText(text: String): Spanned {
        return SpanFormatter.formatStyled(
            context = recycler.context,
            text = text,
            primaryStyle = R.style.Subheading2Default,
            secondaryStyle = R.style.Caption2Default
        )
    }

    /**
     * Formats the event's start time in the server's time zone. Both from and serverTime must be
     * non-null, because the !! operator throws otherwise.
     */
    private fun formatTime(event: UnitEvent): String{
        return TimeFormatter.formatDateTime(recycler.context, event.from!!.timeMs, event.serverTime!!.timeZone)
    }


    /**
     * Binds generic event rows and branches on the event type. Theft and fueling show an amount
     * and difference coordinates, parking and ignition show durations, and ignition also shows a
     * sensor name. Because holders are recycled, bind first resets the address, ignition and
     * duration views and then turns on only what the current type needs.
     */
    inner class EventViewHolder(private val binding: ItemEventBinding) :
        RecyclerView.ViewHolder(binding.root), EventBindable<UnitEvent> {

        private var currentEvent: UnitEvent? = null

        /**
         * Hides the top divider when the row above has type -1 and shows it otherwise; at position
         * 0 the divider is left untouched. The outer size check always passes for a valid
         * position, so the inner test decides. Example: with 5 events, position 4 has size ==
         * position + 1, so the bottom divider is hidden.
         */
        private fun updateDividers(position: Int) {
            if (position > 0) {
                if (events[position - 1].type == -1)
                    binding.aboveDivider.setInvisible()
                else binding.aboveDivider.setVisible()
            }
            if (events.size >= position + 1) {
                if (events.size != position + 1) {
                    if (events[position + 1].type == -1)
                        binding.belowDivider.setInvisible()
                    else binding.belowDivider.setVisible()
                } else binding.belowDivider.setInvisible()
            }
        }

        /**
         * Selection is read from events[position] rather than from the event passed in. fromCode
         * must return a known type, because the !! operator throws on null.
         */
        private fun updateIcon(position: Int, event: UnitEvent) {
            val eventType = EventType.fromCode(event.type)

            if (events[position].isSelected)
                binding.iconImageView.setImageResource(EventIcons.selectedIcon(eventType!!))
            else binding.iconImageView.setImageResource(EventIcons.unselectedIcon(eventType!!))
        }

        /**
         * A new listener that captures this event is installed on every bind. lastClickTime is
         * refreshed even when a tap is ignored, so taps that keep arriving less than 300 ms apart
         * are all ignored after the first one that passes.
         */
        private fun bindClick(event: UnitEvent) {
            itemView.setOnClickListener { v ->
                if (SystemClock.elapsedRealtime() - lastClickTime >= clickThrottleMs)
                    if (itemClickListener != null) itemClickListener!!.onItemClick(
                        event, v, adapterPosition
                    )
                lastClickTime = SystemClock.elapsedRealtime()
            }
        }


        override fun bind(obj: UnitEvent, position: Int) {
            updateIcon(position, obj)
            updateDividers(position)

            bindClick(obj)

            // These views are reset first so a recycled holder does not keep another event's
            // address, ignition or duration.
            binding.addressTextView.text = ""
            binding.ignitionTextView.gone()
            binding.durationTextView.gone()

            currentEvent = obj

            if (obj.from != null) {
                obj.from!!.timeMs
                var time = formatTime(obj)

                val eventType = EventType.fromCode(obj.type)
                // For theft, ignition, and fueling with a non-zero timeDiff, the shown time comes
                // from timeDiff in seconds instead of the start time. It is multiplied by 1000 to
                // give milliseconds; for example, 1,700,000,000 s becomes 1,700,000,000,000 ms.
                if (eventType == EventType.THEFT ||
                    (eventType == EventType.FUELING && obj.timeDiff != 0L) ||
                    eventType == EventType.IGNITION) {
                    time = TimeFormatter.formatDateTime(
                        itemView.context, obj.timeDiff * 1000, obj.serverTime!!.timeZone)
                }

                binding.startTimeTextView.text = buildStyledText(time)
                // When both diffTime and the start time are zero, the time field is blanked
                // instead of showing a formatted zero.
                if (obj.diffTime == 0L && obj.from!!.timeMs == 0L)
                    binding.startTimeTextView.text = ""

                if (obj.latitude != null && obj.longitude != null ||
                    obj.latDiff != null && obj.lonDiff != null
                ) {
                    // Theft and fueling rows prefer the difference coordinates latDiff and
                    // lonDiff; every other case uses latitude and longitude. A pair that is
                    // exactly 0.0, 0.0 is shown as the no_data string instead of an address.
                    if ((eventType == EventType.THEFT ||
                                eventType == EventType.FUELING) &&
                        obj.latDiff != null &&
                        obj.lonDiff != null
                    ) {
                        if (obj.latDiff == 0.0 && obj.lonDiff == 0.0) {
                            binding.addressTextView.text = itemView.context.getString(R.string.no_data)
                        } else {
                            binding.addressTextView.setCoordinates(
                                obj.latDiff!!, obj.lonDiff!!
                            )
                        }
                    } else {
                        if (obj.latitude == 0.0 && obj.longitude == 0.0) {
                            binding.addressTextView.text = itemView.context.getString(R.string.no_data)
                        } else {
                            binding.addressTextView.setCoordinates(
                                obj.latitude!!, obj.longitude!!
                            )
                        }
                    }
                } else {
                    binding.addressTextView.text = ""
                }
            }

            // Reformats the amount: the first token of formattedValue is parsed as an Int, or else
            // as a Float, then passed to formatNumber, and the second token is kept as the unit.
            // Example: "12.5 L" gives 12.5f and the unit "L". A missing second token gives an
            // empty unit. Any other failure, such as a null value or a first token that is not a
            // number, keeps the raw formattedValue.
            if (EventType.fromCode(obj.type) == EventType.THEFT || EventType.fromCode(obj.type) == EventType.FUELING) {
                var valueText = obj.formattedValue
                try {
                    val value = obj.formattedValue!!.split(" ")
                    val number =
                        value[0].toIntOrNull() ?: value[0].toFloatOrNull()
                    val formatted = formatNumber(number!!)

                    // Единица измерения или пустая строка
                    val unit = try {
                        value[1]
                    } catch (e: Exception) {
                        ""
                    }
                    valueText = "$formatted $unit"
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                binding.volumeTextView.setVisible()
                // With a null formattedValue the volume view is made visible but its text is left
                // as it was.
                if (obj.formattedValue != null)
                    binding.volumeTextView.text = buildStyledSpan(valueText ?: "")
            }

            if (EventType.fromCode(obj.type) != EventType.THEFT && EventType.fromCode(obj.type) != EventType.FUELING) {
                // diffTime is in seconds; for example, 5400 becomes 5,400,000 ms before
                // formatting.
                if (obj.diffTime != 0L) {
                    binding.durationTextView.setVisible()
                    binding.durationTextView.text = SpanFormatter.formatDuration(itemView.context, obj.diffTime * 1000, R.style.Subheading2Default, R.style.Caption2Default, 1000*60*60*24)
                } else {
                    binding.durationTextView.gone()
                }
            }

            // These parking rules run after the generic duration step, so they can override it. A
            // parking that did not start this day shows only its duration, unless the start
            // latitude is missing or zero, in which case both duration and time are hidden.
            // noTripsFurther then hides the duration, and firstAfterNothing hides both time and
            // duration. Ignition time appears only when it is non-null and non-zero.
            if (EventType.fromCode(obj.type) == EventType.PARKING) {
                if (obj.startedThisDay == false) {
                    binding.durationTextView.setVisible()
                    binding.startTimeTextView.gone()
                    if (obj.from?.latitude == 0.0 || obj.from?.latitude == null) {
                        binding.addressTextView.text = itemView.context.getString(R.string.no_data)
                        binding.startTimeTextView.gone()
                        binding.durationTextView.gone()
                    }
                } else {
                    if (obj.diffTime != 0L)
                        binding.durationTextView.setVisible()
                    else binding.durationTextView.gone()
                    binding.startTimeTextView.setVisible()
                    if (obj.from?.latitude == 0.0 || obj.from?.latitude == null) {
                        binding.addressTextView.text = itemView.context.getString(R.string.no_data)
                    }
                }
                if (obj.noTripsFurther == true)
                    binding.durationTextView.gone()
                if (obj.firstAfterNothing == true) {
                    binding.startTimeTextView.gone()
                    binding.durationTextView.gone()
                }
                if (obj.ignitionDuration != null && obj.ignitionDuration != 0L) {
                    binding.ignitionTextView.setVisible()
                    binding.ignitionTextView.text = SpanFormatter.formatDuration(itemView.context, obj.ignitionDuration!! * 1000, R.style.Subheading2Default, R.style.Caption2Default, 1000*60*60*24)
                } else {
                    binding.ignitionTextView.gone()
                }
            }

            // Ignition rows replace the address with the sensor name. startedThisDay != false is
            // true for both true and null, so only an explicit false, or a start before the last
            // parking other than false, takes the duration-only layout. Unlike parking, an
            // ignitionDuration of zero is still shown.
            if (EventType.fromCode(obj.type) == EventType.IGNITION) {
                binding.addressTextView.setInvisible()
                binding.sensorNameTextView.setVisible()
                binding.sensorNameTextView.text = obj.sensorName

                if (obj.startedThisDay != false && obj.ignitionStartedBeforeLastParking == false) {
                    if (obj.diffTime != 0L) binding.durationTextView.setVisible()
                    else binding.durationTextView.gone()
                    binding.startTimeTextView.setVisible()
                } else {
                    binding.durationTextView.setVisible()
                    binding.startTimeTextView.gone()
                }

                if (obj.ignitionDuration != null) {
                    binding.ignitionTextView.setVisible()
                    binding.ignitionTextView.text = SpanFormatter.formatDuration(itemView.context, obj.ignitionDuration!! * 1000, R.style.Subheading2Default, R.style.Caption2Default, 1000*60*60*24)
                } else {
                    binding.ignitionTextView.gone()
                }
            }
        }

        val containerView: View
            get() = binding.root
    }


    /**
     * Binds a daily summary row with distance, trip time, parking time and optional fuel figures.
     * Without data it becomes non-clickable and only its dividers and the no-data view are
     * updated.
     */
    inner class TripSummaryViewHolder(private val binding: ItemTripSummaryBinding) :
        RecyclerView.ViewHolder(binding.root), EventBindable<UnitEvent> {

        /**
         * Set in bind and read by the click listener installed in init, which is created once per
         * holder.
         */
        private lateinit var unitEvent: UnitEvent
        /**
         * Cleared in bind when the event has no start or no distance, so clicks on empty summaries
         * do nothing.
         */
        private var clickable = true

        init {
            // There is no throttle here. The listener is called before selectedPosition moves, so
            // it still sees the old selection. The old row is then rebound, expandedLevel keeps
            // the old index, and the clicked row becomes selected and is rebound.
            itemView.setOnClickListener { v ->
                if (clickable) {
                    if (itemClickListener != null) itemClickListener!!.onItemClick(
                        unitEvent, v, adapterPosition
                    )
                    notifyItemChanged(selectedPosition)
                    expandedLevel = selectedPosition
                    selectedPosition = adapterPosition
                    notifyItemChanged(selectedPosition)
                }
            }
        }


        /**
         * The divider test is the opposite of the generic rows: the top divider shows only when
         * the row above has type -1. The bottom divider hides only when the next row has type -1,
         * a start and a distance, or when this is the last row. The return@run leaves only the run
         * block, so the bottom-divider check still runs.
         */
        private fun updateDividers(position: Int) {
            run {
                if (position < 0) return@run
                if (position == 0 || events[position - 1].type != -1) {
                    binding.aboveDivider.setInvisible()
                } else {
                    binding.aboveDivider.setVisible()
                }
            }
            if (events.size >= position + 1) {
                if (events.size != position + 1) {
                    if (events[position + 1].type != -1 || events[position + 1].from == null) {
                        binding.belowDivider.setVisible()
                    } else if (events[position + 1].from != null && events[position + 1].distanceWithMetrics == null) {
                        binding.belowDivider.setVisible()
                    } else binding.belowDivider.setInvisible()
                } else binding.belowDivider.setInvisible()
            }
        }

        /**
         * All three values must be present and non-zero. Distance is the first token of
         * distanceWithMetrics with a comma changed to a dot; for example, "12,5 km" gives 12.5.
         */
        private fun hasFuelData(event: UnitEvent): Boolean {
            val distance = event.distanceWithMetrics
                ?.split(" ")
                ?.getOrNull(0)?.replace(",", ".")
                ?.toDoubleOrNull()
            val absolute = event.absoluteFuelConsumptionByDay
            val average = event.averageFuelConsumptionByDay
            return (distance != null && distance != 0.0) &&
                    (absolute != null && absolute != 0.0) &&
                    (average != null && average != 0.0)
        }

        /**
         * userMeasure 0 uses the litre label, 1 to 3 use the gallon label, and any other value
         * uses no unit. Values of 10 or more are rounded to a whole number, so 23.6 gives "24".
         * Smaller values keep one decimal through String.format in the default locale, so 7.24
         * gives "7.2", or "7,2" in locales that use a decimal comma.
         */
        private fun updateAbsoluteFuel(event: UnitEvent) {
            val absolute = event.absoluteFuelConsumptionByDay
            if (absolute != null && absolute != 0.0) {
                val currentMeasure = event.userMeasure

                // Определяем единицу измерения
                val unit = when (currentMeasure) {
                    0 -> itemView.context.getString(R.string.sensor_lt)
                    1, 2, 3 -> itemView.context.getString(R.string.sensor_gal)
                    else -> ""
                }

                // Округляем значение если нужно
                val formattedValue = if (absolute >= 10) {
                    absolute.roundToInt().toString()
                } else {
                    String.format("%.1f", absolute)
                }

                binding.absoluteFuelTextView.text = SpanFormatter.formatStyledText(
                    itemView.context,
                    "$formattedValue $unit",
                    R.style.Caption2Default,
                    R.style.Caption2Secondary
                )
            }
        }

        /**
         * Measures 0 and 3 get the litre icon, and 1 and 2 get the mpg icon. Other measures keep
         * whatever drawable the view had. The text is the Double's own toString, so 8.5 shows as
         * "8.5".
         */
        private fun updateAverageFuel(event: UnitEvent) {
            val average = event.averageFuelConsumptionByDay
            if (average != null && average != 0.0) {
                // Устанавливаем иконки в зависимости от единиц измерения
                when (event.userMeasure) {
                    0, 3 -> binding.averageFuelTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_liter, 0, 0, 0)
                    1, 2 -> binding.averageFuelTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_mpg, 0, 0, 0)
                }
                binding.averageFuelTextView.text = average.toString()
            }
        }

        /**
         * Passes true for the no-data view, while the data branch of bind passes false for the
         * same view.
         */
        private fun hideNoData(event: UnitEvent) {
            setVisibilityIf(true, binding.noDataTextView)
        }

        /**
         * Converts to miles only when a measure is set, it is not 0 or 3, the number parses, and
         * the text contains the localised km label. The value is divided by 1.609344 and rounded
         * up to two decimals, so "10 km" gives 6.2137… and then 6.22 mi. Every other case shows
         * the text's own number: an Int if the first token is whole, otherwise the Float parsed
         * after the comma fix. The unit is the second token, the km label if that token is empty
         * or the parts are null, and empty if there is only one token.
         */
        private fun updateDistance(event: UnitEvent) {
            val measure = event.userMeasure
            val distanceStr = event.distanceWithMetrics
            val distance = try {
                event.distanceWithMetrics?.split(" ")?.getOrNull(0)?.replace(",", ".")?.toDoubleOrNull()
            } catch (e: Exception) {
                null
            }

            // Конвертация в мили (если нужно)
            val isKm = measure == 0 || measure == 3

            if (measure != null && distanceStr != null && distance != null && !isKm) {
                if (distanceStr.contains(itemView.context.getString(R.string.km))) {
                    val miles = BigDecimal((distance / 1.609344).toString())
                        .setScale(2, RoundingMode.UP)
                        .toDouble()
                    val formattedDistance = formatNumber(miles) + " " +
                            itemView.context.getString(R.string.mi)

                    binding.distanceTextView.text = SpanFormatter.formatStyledText(
                        itemView.context,
                        formattedDistance,
                        R.style.TextDefault,
                        R.style.Caption2Secondary
                    )
                    return
                }
            }
            // Форматирование для км
            val parts = event.distanceWithMetrics?.split(" ")
            var number: Number? = parts?.get(0)?.replace(",", ".")?.toFloatOrNull()
            if(parts != null)
                number = parts[0].toIntOrNull() ?: number
            val numberStr = number?.let { formatNumber(it) }
            val unit = try {
                val u = parts?.get(1)
                if (u.isNullOrEmpty()) itemView.context.getString(R.string.km) else u
            } catch (e: Exception) {
                ""
            }

            binding.distanceTextView.text = SpanFormatter.formatStyledText(
                itemView.context,
                "$numberStr $unit",
                R.style.Caption2Default,
                R.style.Caption2Secondary
            )
        }

        /**
         * tripTime is passed to the formatter without multiplying by 1000, unlike diffTime
         * elsewhere in this adapter.
         */
        private fun updateTripTime(event: UnitEvent) {
            binding.tripTimeTextView.text = formatDurationSpan(
                time = event.tripTime,
                primaryStyle = R.style.Caption2Default,
                secondaryStyle = R.style.Caption2Secondary
            )
        }

        /**
         * The one-day unit passed here equals formatDurationSpan's default.
         */
        private fun updateParkingTime(event: UnitEvent) {
            binding.parkingTimeTextView.text = formatDurationSpan(
                event.parkingTime,
                1000 * 60 * 60 * 24,
                primaryStyle = R.style.Caption2Default,
                secondaryStyle = R.style.Caption2Secondary
            )
        }

        /**
         * Three outcomes are possible. With a start and a distance, the row is filled and made
         * clickable, and the fuel block appears only when hasFuelData passes. With a start but no
         * distance, or with no start, the row is non-clickable, the fuel block is hidden, and only
         * the no-data view and dividers are updated.
         */
        override fun bind(obj: UnitEvent, position: Int) {
            unitEvent = obj
            if (obj.from != null) {
                obj.from!!.timeMs
                if (obj.distanceWithMetrics != null) {
                    setVisibilityIf(false, binding.noDataTextView)
                    clickable = true
                    updateDistance(obj)
                    updateTripTime(obj)
                    updateParkingTime(obj)
                    if (hasFuelData(obj)) {
                        binding.totalFuelConsumptionView.setVisible()
                        updateAbsoluteFuel(obj)
                        updateAverageFuel(obj)
                    } else {
                        binding.totalFuelConsumptionView.gone()
                    }
                } else {
                    clickable = false
                    binding.totalFuelConsumptionView.gone()
                    hideNoData(obj)
                    updateDividers(position)
                }
            } else {
                clickable = false
                binding.totalFuelConsumptionView.gone()
                hideNoData(obj)
                updateDividers(position)
            }
        }

        val containerView: View
            get() = binding.root
    }

    /**
     * Fills up to three fixed slots. All slots are hidden first, then one slot per ignitionTotals
     * entry is shown with its title and its duration in seconds, multiplied by 1000. A null list
     * leaves all three slots hidden.
     */
    inner class IgnitionTotalsViewHolder(private val binding: ItemIgnitionTotalsBinding) :
        RecyclerView.ViewHolder(binding.root), EventBindable<UnitEvent> {

        override fun bind(obj: UnitEvent, position: Int) {
            val ignitionTitles = obj.ignitionTotals
            val durationViews = listOf(binding.firstDuration, binding.secondDuration, binding.thirdDuration)
            val titleViews = listOf(binding.firstTitle, binding.secondTitle, binding.thirdTitle)
            val containers = listOf(binding.firstIgnition, binding.secondIgnition, binding.thirdIgnition)

            containers.forEach { it.gone() }

            ignitionTitles?.forEachIndexed { index, (_, title, duration) ->
                containers[index].setVisible()
                titleViews[index].text = title
                durationViews[index].text = formatDurationSpan(
                    duration * 1000,
                    primaryStyle = R.style.Caption2Default,
                    secondaryStyle = R.style.Caption2Secondary
                )
            }
        }
    }

    /**
     * Uses formatStyledText, unlike buildStyledText, with the same subheading and caption styles;
     * it is shared by the amount, distance and speed texts.
     */
    private fun buildStyledSpan(text: String): Spanned {
        return SpanFormatter.formatStyledText(recycler.context, text,
            primaryStyle = R.style.Subheading2Default,
            secondaryStyle = R.style.Caption2Default)
    }

    /**
     * Binds a trip row that can expand to show its child events in a nested list, together with
     * time, distance, maximum speed, duration and a speeding badge.
     */
    inner class TripViewHolder(private val binding: ItemTripBinding) :
        RecyclerView.ViewHolder(binding.root), EventBindable<UnitEvent> {

        /**
         * Replaced by a fresh adapter on every bind that has children.
         */
        private var childAdapter: UnitEventAdapter2? = null

        /**
         * Rows without children hide the chevron and the nested list. Otherwise every bind builds
         * a new layout manager and a new UnitEventAdapter2, which gets the parent's position as
         * its selectedPosition and itemLongClickListener as its click listener, and then receives
         * this event and its children. When expanded, the last row in the list is scrolled to so
         * that its children come into view.
         */
        private fun updateChildren(item: UnitEvent, position: Int) {
            if (item.childEvents.isNullOrEmpty()) {
                binding.frameChevron.gone()
                binding.childRecycler.gone()
                return
            }

            with(binding) {
                frameChevron.setVisible()
                childRecycler.apply {
                    layoutManager = LinearLayoutManager(context)
                    childAdapter = UnitEventAdapter2().apply {
                        selectedPosition = position
                        clickListener = itemLongClickListener
                    }
                    adapter = childAdapter
                }

                childAdapter!!.selectedEvent = item
                childAdapter!!.events = item.childEvents!!

                if (item.isExpanded) {
                    expandArrow.setImageResource(R.drawable.arrow_expanded)
                    childRecycler.setVisible()

                    if (adapterPosition == events.size - 1) {
                        recycler.smoothScrollToPosition(adapterPosition)
                    }
                } else {
                    expandArrow.setImageResource(R.drawable.arrow_collapsed)
                    childRecycler.gone()
                }
            }
        }

        /**
         * Same rule as the generic rows: a neighbour of type -1 hides the matching divider, and
         * the last row always hides its bottom divider.
         */
        private fun updateDividers(position: Int) {
            if (position > 0) {
                if (events[position - 1].type == -1) {
                    binding.aboveDivider.setInvisible()
                } else binding.aboveDivider.setVisible()
            }
            if (events.size >= position + 1) {
                if (events.size != position + 1) {
                    if (events[position + 1].type == -1) {
                        binding.belowDivider.setInvisible()
                    } else binding.belowDivider.setVisible()
                } else binding.belowDivider.setInvisible()
            }
        }



        /**
         * Reads isSelected from the events list, and the type must map to a known EventType,
         * because the !! operator throws otherwise.
         */
        private fun updateIcon(position: Int, event: UnitEvent) {
            val eventType = EventType.fromCode(event.type)
            if (events[position].isSelected)
                binding.iconImageView.setImageResource(EventIcons.selectedIcon(eventType!!))
            else binding.iconImageView.setImageResource(EventIcons.unselectedIcon(eventType!!))
        }
        /**
         * Only true shows the start time; false or null make it invisible, so it keeps its space
         * in the layout.
         */
        private fun updateStartTime(event: UnitEvent){
            if (event.startedThisDay == true) {
                binding.startTimeTextView.setVisible()
            } else {
                binding.startTimeTextView.setInvisible()
            }
        }

        /**
         * Runs only when the start is present. With a null start the text from an earlier bind
         * remains.
         */
        private fun updateTime(event: UnitEvent){
            updateStartTime(event)
            if (event.from != null) {
                event.from!!.timeMs
                binding.startTimeTextView.text = if (event.diffTime == 0L && event.from!!.timeMs == 0L) "" else
                    buildStyledText(formatTime(event))
            }
        }

        /**
         * Toggles isExpanded on the event at the position captured during bind, and the rebind
         * lets updateChildren show or hide the nested list.
         */
        private fun setExpandClick(position: Int) {
            binding.frameChevron.setOnClickListener {
                events[position].isExpanded = !events[position].isExpanded
                notifyItemChanged(position)
            }
        }

        /**
         * Same shared throttle as the generic rows, and it also refreshes lastClickTime on ignored
         * taps.
         */
        private fun bindRowClick(event: UnitEvent) {
            itemView.setOnClickListener { v ->
                if (SystemClock.elapsedRealtime() - lastClickTime >= clickThrottleMs)
                    itemClickListener?.onItemClick(event, v, adapterPosition)
                lastClickTime = SystemClock.elapsedRealtime()
            }
        }

        /**
         * The badge shows only if some child has type Event.STATE_SPEEDING. The fallback after ?:
         * applies only when childEvents is null, and in that case it evaluates to false.
         */
        private fun updateSpeedingBadge(event: UnitEvent) {
            // Проверяем, есть ли дочерние события типа SPEEDING
            val hasSpeeding = event.childEvents?.any { child ->
                child?.type == Event.STATE_SPEEDING
            } ?: event.childEvents?.isNotEmpty() == true

            if (hasSpeeding) {
                binding.speedingsBadge.setVisible()
            } else {
                binding.speedingsBadge.gone()
            }
        }

        /**
         * Current trips need a measure and a parsable distance; otherwise the method returns and
         * the earlier text stays. Measures 0 and 3 keep kilometres, and others divide by 1.609344
         * and round up to two decimals, so 10 gives 6.22 mi. Finished trips show the text's own
         * first token as an Int or a comma-fixed Float, with the second token as the unit, or an
         * empty unit if it is missing.
         */
        private fun updateDistance(event: UnitEvent) {
            if (event.isCurrentTrip) {
                val measure = event.userMeasure ?: return
                val distance = event.distanceWithMetrics?.split(" ")?.getOrNull(0)?.replace(",", ".")?.toDouble() ?: return

                val isKmMeasure = measure == 0 || measure == 3
                // Конвертация в мили (1 км = 0.62137 мили)
                val formattedDistance = BigDecimal(
                    (if (isKmMeasure) distance else distance / 1.609344).toString()
                )
                    .setScale(2, RoundingMode.UP)
                    .toDouble()

                val unit = if (isKmMeasure) {
                    itemView.context.getString(R.string.km)
                } else {
                    itemView.context.getString(R.string.mi)
                }

                binding.distanceTextView.text = buildStyledSpan(
                    "${formatNumber(formattedDistance)} $unit"
                )
            } else {
                // Для поездки, которая не является текущей
                val number = event.distanceWithMetrics?.split(" ")?.get(0)?.toIntOrNull() ?:
                event.distanceWithMetrics?.split(" ")?.get(0)?.replace(",", ".")?.toFloatOrNull()
                val numberFormatted = number?.let { formatNumber(it) }
                val unit = try {
                    event.distanceWithMetrics!!.split(" ")[1]
                } catch (e: Exception) {
                    ""
                }

                binding.distanceTextView.text = buildStyledSpan("$numberFormatted $unit")
            }
        }

        /**
         * Uses a two-day unit of 172,800,000 ms, where the other rows use one day.
         */
        private fun formatDuration(time: Long): Spanned {
            return formatDurationSpan(
                time,
                1000 * 60 * 60 * 24 * 2,  // 48 часов
                R.style.Subheading2Default,
                R.style.Caption2Default
            )
        }

        /**
         * diffTime is in seconds and is multiplied by 1000. A zero diffTime leaves the duration
         * text untouched.
         */
        private fun updateDuration(event: UnitEvent) {
            event.diffTime.takeIf { it != 0L }?.let {
                binding.durationTextView.text = formatDuration(it * 1000)
            }
        }

        /**
         * Current trips in non-kilometre measures are converted by 0.62137 and rounded, so 100
         * km/h gives 62.137 and then 62 mph. Missing measure or speed returns early. Other trips
         * show the first token as an Int with the second token, or an empty unit, taken from the
         * text itself.
         */
        private fun updateMaxSpeed(event: UnitEvent) {
            if (event.isCurrentTrip) {
                val measure = event.userMeasure ?: return
                val speed =
                    event.maxSpeedWithMetrics?.split(" ")?.getOrNull(0)?.toInt() ?: return

                val isKmMeasure = measure == 0 || measure == 3
                val formattedSpeed = if (isKmMeasure) {
                    speed
                } else {
                    // Конвертация в милю/ч (1 км/ч = 0.62137 миль/ч)
                    (speed * 0.62137).roundToInt()
                }

                val unit = if (isKmMeasure) {
                    itemView.context.getString(R.string.km_h)
                } else {
                    itemView.context.getString(R.string.mph)
                }

                binding.speedTextView.text = buildStyledSpan(
                    "${formatNumber(formattedSpeed)} $unit"
                )
            } else {
                val parts = event.maxSpeedWithMetrics?.split(" ")
                val text = parts?.let {
                    "${formatNumber(it[0].toInt())} ${it.getOrElse(1) { "" }}"
                }
                binding.speedTextView.text = buildStyledSpan(text ?: "")
            }
        }

        /**
         * updateChildren runs before setExpandClick, so the nested list already reflects the
         * current isExpanded value when the toggle is installed.
         */
        override fun bind(obj: UnitEvent, position: Int) {

            updateIcon(position, obj)
            updateDividers(position)

            bindRowClick(obj)

            updateTime(obj)

            updateChildren(obj, position)

            updateSpeedingBadge(obj)

            updateMaxSpeed(obj)

            updateDistance(obj)

            updateDuration(obj)

            setExpandClick(position)

        }

        val containerView: View
            get() = binding.root
    }

    /**
     * Binds a speeding row with the limit badge, the maximum speed and the amount over the limit.
     * A click moves the selection the same way as a summary row, with no throttle.
     */
    inner class SpeedingViewHolder(private val binding: ItemSpeedingBinding) :
        RecyclerView.ViewHolder(binding.root), EventBindable<UnitEvent> {

        private lateinit var unitEvent: UnitEvent
        private var clickable = true

        init {
            itemView.setOnClickListener { v ->
                if (clickable) {
                    if (itemClickListener != null) itemClickListener!!.onItemClick(
                        unitEvent, v, adapterPosition
                    )
                    notifyItemChanged(selectedPosition)
                    expandedLevel = selectedPosition
                    selectedPosition = adapterPosition
                    notifyItemChanged(selectedPosition)
                }
            }
        }


        /**
         * Measures 1 and 2 are labelled mph; everything else, including null, is labelled km/h.
         */
        private fun getUnitLabel(event: UnitEvent): String {
            return when (event.userMeasure) {
                1, 2 -> itemView.context.getString(R.string.mph)
                else -> itemView.context.getString(R.string.km_h)
            }
        }

        /**
         * A selected row gets a red circle with white text and grows to 1.2× over 500 ms. An
         * unselected row returns to the neutral background, black text and 1× scale. A null limit
         * sets null text.
         */
        private fun updateSpeedBadge(position: Int, event: UnitEvent) {
            if (events[position].isSelected) {
                binding.limitTextView.apply {
                    background = ResourcesCompat.getDrawable(
                        itemView.resources, R.drawable.red_circle, null
                    )
                    setTextColor(
                        ResourcesCompat.getColor(itemView.resources, R.color.white, null)
                    )
                    animate().scaleX(1.2f).scaleY(1.2f).setDuration(500)
                }
            } else {
                binding.limitTextView.apply {
                    background = ResourcesCompat.getDrawable(
                        itemView.resources, R.drawable.speeding_icon_not_selected_back, null
                    )
                    setTextColor(
                        ResourcesCompat.getColor(itemView.resources, R.color.black, null)
                    )
                    animate().scaleX(1f).scaleY(1f).setDuration(500)
                }
            }
            binding.limitTextView.text = event.limit?.let { formatNumber(it) }
        }


        /**
         * The first token must be an integer. A null text or a value such as "62.5" gives an empty
         * number, while the unit label is still appended.
         */
        private fun updateMaxSpeed(event: UnitEvent) {
            val speed = try {
                formatNumber(event.maxSpeedWithMetrics!!.split(" ")[0].toInt())
            } catch (e: Exception) {
                ""
            }
            binding.maxSpeedTextView.text = buildStyledSpan("$speed ${getUnitLabel(event)}")
        }

        private fun updateTime(event: UnitEvent) {
            if(event.from != null) {
                event.from!!.timeMs
                binding.eventTimeTextView.text = if (event.diffTime == 0L && event.from!!.timeMs == 0L) "" else buildStyledText(
                    formatTime(event)
                )
            }
        }


        /**
         * Builds "+ " followed by the styled value and unit; for example, 15 with measure 0 gives
         * "+ 15" plus the km/h label. The prefix span covers both of its characters.
         */
        private fun updateSpeedingValue(event: UnitEvent) {
            val speedValue = try {
                val rawValue = event.speedingValueWithMetrics!!.split(" ")[0].toInt()
                formatNumber(rawValue)
            } catch (e: Exception) {
                ""
            }
            val styledText = SpanFormatter.formatStyledText(
                itemView.context,
                "$speedValue ${getUnitLabel(event)}",
                R.style.Caption2Default, R.style.Caption2Default
            )
            val prefix = SpannableString("+ ").apply {
                setSpan(
                    TextAppearanceSpan(
                        itemView.context,
                        R.style.Caption2Default
                    ),
                    0,
                    length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
            }

            binding.speedingTextView.text = SpannableStringBuilder().apply {
                append(prefix)
                append(styledText)
            }

        }

        /**
         * unitEvent is stored first because the click listener from init reads it.
         */
        override fun bind(obj: UnitEvent, position: Int) {
            unitEvent = obj
            updateTime(obj)
            updateSpeedBadge(position, obj)
            updateMaxSpeed(obj)
            updateSpeedingValue(obj)
        }

        val containerView: View
            get() = binding.root
    }

    /**
     * Binds trigger-based events that have optional free text, or a default title and address when
     * there is no text. A chevron expands the text beyond two lines.
     */
    inner class RegisteredEventViewHolder(private val binding: ItemRegisteredEventBinding) :
        RecyclerView.ViewHolder(binding.root), EventBindable<UnitEvent> {

        private var currentEvent: UnitEvent? = null
        private var clickable = true

        init {
            // Unlike the summary and speeding holders, this click is throttled by the shared
            // lastClickTime, and the stamp is refreshed even when the tap is ignored.
            itemView.setOnClickListener { v ->
                if (SystemClock.elapsedRealtime() - lastClickTime >= clickThrottleMs && clickable) {
                    currentEvent?.let { itemClickListener?.onItemClick(it, v, adapterPosition) }
                    notifyItemChanged(selectedPosition)
                    expandedLevel = selectedPosition
                    selectedPosition = adapterPosition
                    notifyItemChanged(selectedPosition)
                }
                lastClickTime = SystemClock.elapsedRealtime()
            }
        }

        /**
         * triggerType must be non-null and must map to a TriggerType, because the !! operator
         * throws otherwise. Selection enlarges the icon to 1.1×.
         */
        private fun updateIcon(position: Int, event: UnitEvent) {

            if (events[position].isSelected) {
                binding.registeredEventIconImageView.apply {
                    setImageResource(EventIcons.triggerIcon(TriggerType.fromString(event.triggerType!!)!!, true))
                    animate().scaleX(1.1f).scaleY(1.1f).setDuration(500)
                }
            } else {
                binding.registeredEventIconImageView.apply {
                    setImageResource(EventIcons.triggerIcon(TriggerType.fromString(event.triggerType!!)!!, false))
                    animate().scaleX(1f).scaleY(1f).setDuration(500)
                }
            }
        }

        /**
         * The formatted time is set first and then blanked when both diffTime and the start time
         * are zero, so formatTime still needs serverTime to be present.
         */
        private fun updateTime(event: UnitEvent) {
            if(event.from != null) {
                binding.eventTimeTextView.apply {
                    text = buildStyledText(formatTime(event))
                    if (event.diffTime == 0L && event.from!!.timeMs == 0L) text = ""
                }
            }
        }

        /**
         * The chevron listener toggles isExpanded for the position captured at bind. Non-blank
         * text is shown. When the text is blank and coordinates exist, the trigger title and the
         * address take its place. Blank text without coordinates leaves all three hidden.
         */
        override fun bind(obj: UnitEvent, position: Int) {
            binding.registeredEventFrameChevron.setOnClickListener {
                events[position].isExpanded = !events[position].isExpanded

                notifyItemChanged(position)
            }
            currentEvent = obj
            updateIcon(position, obj)
            updateTime(obj)

            val triggeredEventTitle = binding.root.context?.getString(
                EventIcons.triggerTitle(TriggerType.fromString(obj.triggerType!!)!!)
            )

            val text = obj.text
            val isTextEmpty = text.isNullOrBlank()
            val hasCoordinates = obj.latitude != null && obj.longitude != null

            binding.textTextView.isVisible = !isTextEmpty
            if (!isTextEmpty) binding.textTextView.text = obj.text

            val showDefaultTitle = isTextEmpty && hasCoordinates
            binding.defaultTextView.isVisible = showDefaultTitle
            if (showDefaultTitle) {
                binding.defaultTextView.text = triggeredEventTitle
            }

            binding.triggeredEventAddressTextView.isVisible = showDefaultTitle
            if (showDefaultTitle) {
                binding.triggeredEventAddressTextView.setCoordinates(obj.latitude!!, obj.longitude!!)
            }

            // Deferred with post so it runs after this bind has finished. The chevron shows
            // whenever the text view is visible with text, and otherwise only while the row is
            // expanded, so it can still be collapsed.
            binding.textTextView.post {
                if(binding.textTextView.hasText() && binding.textTextView.isVisible)
                    binding.registeredEventFrameChevron.setVisible()
                else {
                    if(!obj.isExpanded)
                        binding.registeredEventFrameChevron.setInvisible()
                    else binding.registeredEventFrameChevron.setVisible()
                }
            }

            // Collapsed rows limit the text to two lines; expanded rows lift the limit.
            binding.textTextView.maxLines = if (obj.isExpanded) Int.MAX_VALUE else 2
            binding.eventChevron.setImageResource(
                if (obj.isExpanded) R.drawable.arrow_expanded else R.drawable.arrow_collapsed
            )
        }

        val containerView: View
            get() = binding.root
    }

    /**
     * Binds a date header row. It formats currentDay if it is non-zero, and otherwise the start
     * time, in the server's time zone. When neither value is usable or the zone is missing, the
     * text from the previous bind stays.
     */
    inner class DateHeaderViewHolder(private val binding: EventDividerBinding) :
        RecyclerView.ViewHolder(binding.root), EventBindable<UnitEvent> {

        override fun bind(event: UnitEvent, position: Int) {
            val day = event.currentDay ?: 0L
            val time = event.from?.timeMs
            val zone = event.serverTime?.timeZone

            when {
                day != 0L && zone != null -> {
                    binding.textView.text = TimeFormatter.formatDate(
                        day, "EEE, d MMMM", zone
                    )
                }
                time != null && time != 0L && zone != null -> {
                    binding.textView.text = TimeFormatter.formatDate(
                        time, "EEE, d MMMM", zone
                    )
                }
            }
        }
    }
}
