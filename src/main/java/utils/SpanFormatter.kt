package utils

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.TextAppearanceSpan
import androidx.annotation.StyleRes
import online.iotplatform.iotsolution.R
import java.text.NumberFormat
import java.util.Locale

/**
 * Texts of a value with its unit, styled in two text appearances: the numbers in the primary one,
 * the words (units) in the secondary one. Measure systems: 0 metric, 1 U.S., 2 imperial, 3 metric
 * with U.S. gallons (as the server numbers them); the non-metric ones show feet and miles.
 */
object SpanFormatter {

    private const val KM_PER_MILE = 1.609344
    private const val FEET_PER_METER = 3.28084
    private const val MINUTE = 60_000L
    private const val HOUR = 60 * MINUTE
    private const val DAY = 24 * HOUR

    private fun isMetric(measure: Int?): Boolean = measure == null || measure == 0 || measure == 3

    private fun number(value: Number, maxDecimals: Int = 2): String =
        NumberFormat.getInstance(Locale.getDefault()).apply { maximumFractionDigits = maxDecimals }.format(value)

    /** Each word of [text] styled: words that start with a digit (or sign) in [primaryStyle], the others in [secondaryStyle]. */
    @JvmStatic
    fun formatStyledText(context: Context, text: String, @StyleRes primaryStyle: Int, @StyleRes secondaryStyle: Int): Spanned {
        val out = SpannableStringBuilder()
        Regex("\\S+|\\s+").findAll(text).forEach { m ->
            val word = m.value
            val start = out.length
            out.append(word)
            if (word.isNotBlank()) {
                val numeric = word.first().isDigit() || (word.length > 1 && word.first() in "-+" && word[1].isDigit())
                out.setSpan(TextAppearanceSpan(context, if (numeric) primaryStyle else secondaryStyle), start, out.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        return out
    }

    @JvmStatic fun formatStyled(context: Context, text: String, @StyleRes primaryStyle: Int, @StyleRes secondaryStyle: Int): Spanned =
        formatStyledText(context, text, primaryStyle, secondaryStyle)

    @JvmStatic fun formatWithStyles(context: Context, text: String, @StyleRes primaryStyle: Int, @StyleRes secondaryStyle: Int): Spanned =
        formatStyledText(context, text, primaryStyle, secondaryStyle)

    @JvmStatic fun styleValueWithUnit(context: Context, text: String, @StyleRes primaryStyle: Int, @StyleRes secondaryStyle: Int): Spanned =
        formatStyledText(context, text, primaryStyle, secondaryStyle)

    /** A date and time text: the first word (the date) in [primaryStyle], the rest in [secondaryStyle]. */
    @JvmStatic
    fun styleDateTime(context: Context, text: String, @StyleRes primaryStyle: Int, @StyleRes secondaryStyle: Int): Spanned {
        val out = SpannableStringBuilder(text)
        val cut = text.indexOf(' ').let { if (it < 0) text.length else it }
        out.setSpan(TextAppearanceSpan(context, primaryStyle), 0, cut, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        if (cut < text.length) out.setSpan(TextAppearanceSpan(context, secondaryStyle), cut, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return out
    }

    /**
     * A duration as "5 s", "12 min", "1 h 2 min", or, from [unitMs] on (a day by default), "1 d 1 h".
     */
    @JvmStatic
    fun formatDuration(context: Context, timeMs: Long, @StyleRes primaryStyle: Int, @StyleRes secondaryStyle: Int, unitMs: Long = DAY): Spanned {
        val ms = Math.abs(timeMs)
        val sign = if (timeMs < 0) "-" else ""
        val text = when {
            ms < MINUTE -> context.getString(R.string.events_interval_seconds, number(ms / 1000))
            ms < HOUR -> context.getString(R.string.events_interval_minutes, number(ms / MINUTE))
            ms < unitMs -> context.getString(R.string.events_interval_hours_minutes, number(ms / HOUR), number(ms % HOUR / MINUTE))
            else -> context.getString(R.string.events_interval_days_hours, number(ms / DAY), number(ms % DAY / HOUR))
        }
        return formatStyledText(context, sign + text, primaryStyle, secondaryStyle)
    }

    /** Altitude in meters, shown in feet for non-metric measure systems. */
    @JvmStatic
    fun formatAltitude(measure: Int, altitude: Int, context: Context): String =
        if (isMetric(measure)) "${number(altitude)} ${context.getString(R.string.unit_meters)}"
        else "${number(Math.round(altitude * FEET_PER_METER))} ${context.getString(R.string.unit_feet)}"

    /** Area in square meters: km² from 1 km² on (mi² for non-metric systems), else m² (ft²). */
    @JvmStatic
    fun formatArea(area: Number?, measure: Int?, context: Context): String {
        val m2 = area?.toDouble() ?: 0.0
        return if (isMetric(measure)) {
            if (m2 >= 1_000_000) "${number(m2 / 1_000_000)} ${context.getString(R.string.unit_square_km)}"
            else "${number(m2, 0)} ${context.getString(R.string.unit_square_meters)}"
        } else {
            val ft2 = m2 * FEET_PER_METER * FEET_PER_METER
            val mi2 = m2 / (KM_PER_MILE * KM_PER_MILE * 1_000_000)
            if (mi2 >= 1) "${number(mi2)} ${context.getString(R.string.unit_square_miles)}"
            else "${number(ft2, 0)} ${context.getString(R.string.unit_square_feet)}"
        }
    }

    /** Perimeter in meters: km from 1 km on (mi for non-metric systems), else m (ft). */
    @JvmStatic
    fun formatPerimeter(perimeter: Number?, measure: Int?, context: Context): String {
        val m = perimeter?.toDouble() ?: 0.0
        return if (isMetric(measure)) {
            if (m >= 1000) "${number(m / 1000)} ${context.getString(R.string.km)}"
            else "${number(m, 0)} ${context.getString(R.string.unit_meters)}"
        } else {
            val mi = m / (KM_PER_MILE * 1000)
            if (mi >= 1) "${number(mi)} ${context.getString(R.string.mi)}"
            else "${number(m * FEET_PER_METER, 0)} ${context.getString(R.string.unit_feet)}"
        }
    }

    @JvmStatic fun kmToMiles(km: Double): Double = km / KM_PER_MILE
    @JvmStatic fun milesToKm(miles: Double): Double = miles * KM_PER_MILE
    @JvmStatic fun kmToMiles(km: Int): Int = Math.round(km / KM_PER_MILE).toInt()
    @JvmStatic fun milesToKm(miles: Int): Int = Math.round(miles * KM_PER_MILE).toInt()
}
