/*
 * Adapter that shows unit events in a RecyclerView, choosing each row's layout from the event's
 * raw type code. The speeding code gets a speeding row and the fuel consumption code gets a fuel
 * row. Any other code also gets a speeding row. Both holders are inner classes, so they read the
 * adapter's events list, selection fields and click listener directly. Assigning events redraws
 * every row. Only speeding-layout rows set a click handler, and that handler reports a row only
 * when its position differs from the last pressed one.
 */
package app.oblalio

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import app.trackmap.EventType
import utils.EventBindable
import common.EventSwapListener
import utils.SpanFormatter
import utils.TimeFormatter
import utils.ViewUtils
import com.jalberix.bravaro.data.model.Event
import com.jalberix.bravaro.domain.entities.UnitEvent
import java.text.DecimalFormat
import online.iotplatform.iotsolution.R
import ui.binding.ItemFuelConsumptionEventHistoryBinding
import com.jalberix.bravaro.databinding.ItemSpeedingEventHistoryBinding

/**
 * Shows unit events as speeding or fuel consumption rows.
 */
class UnitEventAdapter2 : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  /**
   * Assigning a new list triggers a full notifyDataSetChanged with no diffing, so every visible
   * row is rebound.
   */
  var events: List<UnitEvent> = listOf()
    set(value) {
      field = value
      notifyDataSetChanged()
    }

  var clickListener: EventSwapListener<UnitEvent>? = null
  var selectedEvent: UnitEvent? = null
  /**
   * -1 means none. This value is never changed here; it is only passed on to the click listener.
   */
  var selectedPosition: Int = -1
  /**
   * The last clicked adapter position. Clicking the same row again is ignored until another row is
   * clicked.
   */
  var pressedPosition: Int = -1

  override fun getItemCount(): Int = events.size

  override fun getItemViewType(position: Int): Int {
    // The event's type code serves as the view type, which onCreateViewHolder compares against the
    // Event state constants.
    return events[position].type
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    if (holder !is EventBindable<*>)
      return

    // Hidden events are not bound; their row is made invisible so a recycled holder does not
    // show the content of whatever row it showed before.
    if (events[position].isVisible) {
      holder.itemView.visibility = View.VISIBLE
      (holder as EventBindable<UnitEvent>).bind(events[position], position)
    } else {
      holder.itemView.visibility = View.INVISIBLE
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    // An unrecognised type code falls back to the speeding layout, so every event still gets a
    // row.
    return if (viewType == Event.STATE_SPEEDING) {
      val binding = ItemSpeedingEventHistoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
      return SpeedingViewHolder(binding)
    } else if (viewType == Event.STATE_FUEL_CONSUMPTION) {
      val binding = ItemFuelConsumptionEventHistoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
      return FuelConsumptionViewHolder(binding)
    } else {
      val binding = ItemSpeedingEventHistoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
      SpeedingViewHolder(binding)
    }
  }

  inner class FuelConsumptionViewHolder(private val binding: ItemFuelConsumptionEventHistoryBinding) : RecyclerView.ViewHolder(binding.root), EventBindable<UnitEvent> {

    private lateinit var event: UnitEvent

    val view: View
      get() = binding.root

    override fun bind(obj: UnitEvent, position: Int) {
      event = obj
      // The "0.0" pattern keeps one decimal, for example 12.345 becomes "12.3". The comma replace
      // turns a locale decimal comma, as in "12,3", into a point.
      val df = DecimalFormat("0.0")
      val consumptionValue = df.format(obj.totalConsumption).replace(",", ".")
      val distanceValue = df.format(obj.consumptionPerDistance).replace(",", ".")

      var units = ""
      // 0 gives litres with the litre icon, and 1 or 2 give gallons with the mpg icon. 3 gives
      // gallons with the litre icon. Any other value leaves units empty and keeps whatever icon a
      // recycled row had.
      when (obj.userMeasure) {
        0 -> {
          units = view.context.getString(R.string.sensor_lt)
          binding.consumptionPerDistanceTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_liter, 0, 0, 0)
        }
        1, 2 -> {
          units = view.context.getString(R.string.sensor_gal)
          binding.consumptionPerDistanceTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_mpg, 0, 0, 0)
        }
        3 -> {
          units = view.context.getString(R.string.sensor_gal)
          binding.consumptionPerDistanceTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_liter, 0, 0, 0)
        }
      }

      val spannable = SpanFormatter.styleValueWithUnit(view.context, "$consumptionValue $units", R.style.Subheading2Default, R.style.Caption2Default)
      // No unit is appended to the per-distance value; only the compound icon accompanies it.
      val spannable1 = SpanFormatter.styleValueWithUnit(view.context, distanceValue, R.style.Subheading2Default, R.style.Caption2Default)
      binding.fuelConsumptionValueTextView.setText(spannable)
      binding.consumptionPerDistanceTextView.setText(spannable1)
    }
  }

  inner class SpeedingViewHolder(private val binding: ItemSpeedingEventHistoryBinding) : RecyclerView.ViewHolder(binding.root), EventBindable<UnitEvent> {

    private lateinit var unitEvent: UnitEvent

    val view: View
      get() = binding.root

    private fun styleBadge(view: TextView, backgroundRes: Int, @ColorRes colorRes: Int) {
      view.background = ResourcesCompat.getDrawable(this.view.resources, backgroundRes, null)
      view.setTextColor(ResourcesCompat.getColor(this.view.resources, colorRes, null))
    }

    override fun bind(obj: UnitEvent, position: Int) {
      unitEvent = obj

      val eventType = EventType.fromCode(obj.type)
      // The start time and badge styling are applied only when the code maps to SPEEDING. Fallback
      // rows of other types keep those views as a recycled holder left them.
      if (eventType == EventType.SPEEDING) {
        if (obj.from != null) {
          // serverTime is force-unwrapped whenever from is present, so it must be non-null in that
          // case.
          val timeText = TimeFormatter.formatDateTime(view.context, obj.from!!.timeMs, obj.serverTime!!.timeZone)
          binding.speedingStartTextView.setText(SpanFormatter.styleDateTime(view.context, timeText, R.style.Subheading2Default, R.style.Caption2Default))
          // A zero diffTime together with a zero start timestamp clears the start text that was
          // just formatted.
          if (obj.diffTime == 0L && obj.from!!.timeMs == 0L) {
            binding.speedingStartTextView.text = ""
          }
        }

        // Selection is read from the adapter's current list at this position rather than from obj.
        // When called from onBindViewHolder, these are the same element.
        val event1 = events[position]
        if (event1 != null && event1.isSelected) {
          binding.speedingEventIconTextView.let {
            // A selected badge is a red circle with white text, scaled to 1.2 over 500 ms.
            // Unselected rows animate back to 1.0, so a recycled holder loses the enlargement.
            styleBadge(it, R.drawable.red_circle, R.color.white)
            it.animate().scaleX(1.2f).scaleY(1.2f).setDuration(500)
          }
        } else {
          binding.speedingEventIconTextView.let {
            styleBadge(it, R.drawable.speeding_icon_not_selected_back, R.color.black)
            it.animate().scaleX(1.0f).scaleY(1.0f).setDuration(500)
          }
        }
      }

      view.setOnClickListener {
        // adapterPosition is read at click time, so it reflects any moves made after binding.
        if (pressedPosition != adapterPosition) {
          pressedPosition = adapterPosition
          clickListener?.onSubItemClick(selectedEvent, unitEvent, it, selectedPosition, adapterPosition)
        }
      }

      var speedValueText = ""
      var limitedTimeText = ""
      var units = view.context.getString(R.string.km_h)

      // The metric strings are split on spaces and only the first token is parsed, for example "87
      // km/h" gives 87. Any failure is swallowed and leaves the text empty, so the row shows only
      // the units.
      try {
        val maxSpeedWithMetrics = obj.maxSpeedWithMetrics
        if (maxSpeedWithMetrics != null) {
          speedValueText = ViewUtils.formatNumber(Integer.parseInt(maxSpeedWithMetrics.split(" ")[0]))
        }
      } catch (e: Exception) {
      }

      try {
        val speedingValueWithMetrics = obj.speedingValueWithMetrics
        if (speedingValueWithMetrics != null) {
          limitedTimeText = ViewUtils.formatNumber(Integer.parseInt(speedingValueWithMetrics.split(" ")[0]))
        }
      } catch (e: Exception) {
      }

      // Units stay km/h unless userMeasure is 1 or 2.
      if (obj.userMeasure == 1 || obj.userMeasure == 2) {
        units = view.context.getString(R.string.mph)
      }

      val spannable = SpanFormatter.styleValueWithUnit(view.context, "$speedValueText $units", R.style.Subheading2Default, R.style.Caption2Default)
      val spannable1 = SpanFormatter.styleValueWithUnit(view.context, "$limitedTimeText $units", R.style.Caption2Default, R.style.Caption2Default)

      // The speeding value is prefixed with a caption-styled "+ ". For example, a value of 12
      // shows as "+ 12 km/h".
      val spannable2 = SpannableString("+ ")
      spannable2.setSpan(TextAppearanceSpan(view.context, R.style.Caption2Default), 0, spannable2.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)

      val spannableTemp = SpannableStringBuilder()
      spannableTemp.append(spannable2)
      spannableTemp.append(spannable1)

      binding.maxSpeedTextView.text = spannable
      binding.speedingValueTextView.text = spannableTemp
      // The badge shows the formatted limit, or is cleared when limit is null.
      binding.speedingEventIconTextView.text = obj.limit?.let { ViewUtils.formatNumber(it) }
    }
  }
}
