@file:JvmName("IndicatorTexts")

package unitcard

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import gi.Sensor
import gi.UnitIndicators
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.NumberFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.roundToInt
import utils.DateTimeUtils
import utils.ViewUtils
import online.iotplatform.iotsolution.R
import theme.AppTheme
import theme.smallTextSize

/**
 * Join the names of the attached drivers.
 *
 * @return Comma-separated driver names or null if there is no driver list.
 */
fun formatAttachedDrivers(indicator: UnitIndicators): String? {
    // An empty driver list gives an empty string, not null.
    return indicator.attachedDrivers?.joinToString(", ") { it.name }
}

@Composable
fun formatDuration(
    input: Long,
    context: Context,
    firstFontColor: Color = AppTheme.colors.himalaya,
    secondFontColor: Color = AppTheme.colors.ironside
): AnnotatedString {
    var result = input
    val sign = if (result < 0) "-" else ""
    if (result < 0) result = -result

    return when {
        result < 60 * 1000 -> {
            val seconds = ViewUtils.formatNumber(result / 1000)
            formatTwoFonts(
                String.format(sign + context.getString(R.string.events_interval_seconds), seconds)
            )
        }

        result < 60 * 60 * 1000 -> {
            val minutes = ViewUtils.formatNumber(result / (60 * 1000))
            formatTwoFonts(
                String.format(sign + context.getString(R.string.events_interval_minutes), minutes)
            )
        }

        result < 24 * 60 * 60 * 1000 -> {
            val hours = result / (60 * 60 * 1000)
            // For 3,723,000 ms, hours is 1 and minutes is 62 - 60 = 2.
            val minutes = ViewUtils.formatNumber(result / 60000 - 60 * hours)
            val formattedHours = NumberFormat.getInstance(Locale.getDefault()).format(hours)
            val timeStr = String.format(sign + context.getString(R.string.events_interval_hours_minutes), formattedHours, minutes)
            val parts = timeStr.split(" ")
            // A four-word result such as "1 h 2 min" alternates the two styles: numbers in the
            // first, units in the second. Any other word count falls back to formatTwoFonts.
            if (parts.size == 4) {
                buildAnnotatedString {
                    withStyle(SpanStyle(color = firstFontColor, fontSize = smallTextSize, fontWeight = FontWeight.Medium)) { append(parts[0]) }
                    append(" ")
                    withStyle(SpanStyle(color = secondFontColor, fontSize = smallTextSize, fontWeight = FontWeight.Normal)) { append(parts[1]) }
                    append(" ")
                    withStyle(SpanStyle(color = firstFontColor, fontSize = smallTextSize, fontWeight = FontWeight.Medium)) { append(parts[2]) }
                    append(" ")
                    withStyle(SpanStyle(color = secondFontColor, fontSize = smallTextSize, fontWeight = FontWeight.Normal)) { append(parts[3]) }
                }
            } else {
                formatTwoFonts(String.format(sign + context.getString(R.string.events_interval_hours_minutes), formattedHours, minutes))
            }
        }

        else -> {
            val days = result / (24 * 60 * 60 * 1000)
            // For 90,000,000 ms, days is 1 and hours is 25 - 24 = 1.
            val hours = ViewUtils.formatNumber(result / (60 * 60 * 1000) - 24 * days)
            val formattedDays = NumberFormat.getInstance(Locale.getDefault()).format(days)
            val timeStr = String.format(sign + context.getString(R.string.events_interval_days_hours), formattedDays, hours)
            val parts = timeStr.split(" ")
            if (parts.size == 4) {
                buildAnnotatedString {
                    withStyle(SpanStyle(color = firstFontColor, fontSize = smallTextSize, fontWeight = FontWeight.Medium)) { append(parts[0]) }
                    append(" ")
                    withStyle(SpanStyle(color = secondFontColor, fontSize = smallTextSize, fontWeight = FontWeight.Normal)) { append(parts[1]) }
                    append(" ")
                    withStyle(SpanStyle(color = firstFontColor, fontSize = smallTextSize, fontWeight = FontWeight.Medium)) { append(parts[2]) }
                    append(" ")
                    withStyle(SpanStyle(color = secondFontColor, fontSize = smallTextSize, fontWeight = FontWeight.Normal)) { append(parts[3]) }
                }
            } else {
                formatTwoFonts(String.format(sign + context.getString(R.string.events_interval_days_hours), formattedDays, hours))
            }
        }
    }
}

/**
 * Format sensor value with volume unit.
 *
 * @param sensor The sensor data.
 * @param userMeasureSystem The user's measurement system.
 * @param context Android context for resources.
 * @return Formatted value string.
 */
fun formatSensorVolume(sensor: Sensor, userMeasureSystem: Int, context: Context): String {
    // A value that doesn't parse as a number is returned unchanged. Only the unit label depends on
    // the measure system, and the number is never converted.
    return sensor.value.toDoubleOrNull()?.let {
        String.format(
            "%.0f %s",
            it,
            if (userMeasureSystem == 0) context.getString(R.string.sensor_lt) else context.getString(R.string.sensor_gal)
        )
    } ?: sensor.value
}

/**
 * Get formatted total fuel.
 *
 * @param indicator The indicator data.
 * @param context Android context for resources
 */
fun formatTotalFuel(indicator: UnitIndicators, context: Context): String? {
    // Negative fuel levels are dropped before summing. If none remain, the result is null.
    val fuelData = indicator.trip?.fuelLevels?.filterValues { it.toDouble() >= 0 }

    return if (fuelData.isNullOrEmpty()) null
    else {
        // A missing measure system counts as litres.
        val measureSystem = indicator.userMeasureSystem ?: 0
        // The sum is rounded to whole units. For example, 12.4 and 30.3 give "43".
        String.format(
            "%.0f %s",
            fuelData.values.sumOf { it.toDouble() },
            if (measureSystem == 0) context.getString(R.string.sensor_lt) else context.getString(R.string.sensor_gal)
        )
    }
}

/**
 * Format last message time for display.
 *
 * @param indicator The indicator data.
 * @param context Android context for resources.
 * @return Formatted elapsed time with its color, or null.
 */
@Composable
fun formatLastMessageTime(indicator: UnitIndicators, context: Context): ColoredText? {
    var uiData: ColoredText? = null
    val resources = context.resources

    val currentTimeMillis = indicator.currentTime
    val packetTimeMillis = indicator.lastMessageTime

    if (currentTimeMillis == null || packetTimeMillis == null) return null

    // lastMessageTime is in seconds and currentTime in milliseconds, hence the multiplication. A
    // message stamped later than currentTime is clamped to zero and shows as zero seconds.
    var difference = currentTimeMillis - packetTimeMillis * 1000
    if (difference < 0) {
        difference = 0
    }

    val s = when {
        difference < 60000 -> String.format(
            resources.getString(R.string.events_interval_seconds),
            ViewUtils.formatNumber(difference / 1000)
        )

        difference < 60 * 60000 -> String.format(
            resources.getString(R.string.events_interval_minutes),
            ViewUtils.formatNumber(difference / 60000)
        )

        difference < 24 * 60 * 60000 -> String.format(
            resources.getString(R.string.hours_ago),
            ViewUtils.formatNumber(difference / (60 * 60000))
        )

        else -> {
            String.format(
                resources.getString(R.string.days_ago),
                ViewUtils.formatNumber(difference / (24 * 60 * 60000))
            )
        }
    }

    val color = when {
        // The colour uses the unclamped difference, so a future timestamp still counts as recent.
        // The bands are up to 5 minutes, up to an hour, up to a day, then older.
        currentTimeMillis - packetTimeMillis * 1000 <= 300000 -> AppTheme.colors.recentMessage
        currentTimeMillis - packetTimeMillis * 1000 <= 60 * 60000 -> AppTheme.colors.hourOldMessage
        currentTimeMillis - packetTimeMillis * 1000 <= 24 * 60 * 60000 -> AppTheme.colors.dayOldMessage
        else -> AppTheme.colors.oldMessage
    }
    uiData = ColoredText(s, color)

    return uiData
}

/**
 * Format mileage for display.
 *
 * @param indicator The indicator data.
 * @param context Android context for resources.
 * @return Formatted mileage string or null.
 */
fun formatMileage(indicator: UnitIndicators, context: Context): String? {
    // Mileage is shown only while the trip state is 1 or 2, or when a mileage source is set.
    if (indicator.trip?.state != 1 && indicator.trip?.state != 2 && indicator.trip?.mileageSource == null) return null
    val eStr = indicator.trip?.mileage?.split(" ")
    // The mileage text must be exactly "value unit". Any other shape gives null.
    return if (eStr?.size == 2) {
        val value = eStr[0].toIntOrNull() ?: eStr[0].toDoubleOrNull()
        val u: String = eStr[1]

        val userMeasureSystem = indicator.userMeasureSystem
        val km = userMeasureSystem == 0 || userMeasureSystem == 3

        if (value == null) null
        else if (value != 0) {
            var result: String?
            val t = userMeasureSystem
            // Non-metric users get kilometres converted to miles
            if (t != null && !km && u.contains(context.getString(R.string.km))) {
                // The result is rounded up to two decimals, so 100 km becomes 62.1371 and is shown
                // as 62.14 mi.
                val scaledValue = BigDecimal((value.toFloat() / 1.609344).toString()).setScale(
                    2,
                    RoundingMode.UP
                ).toFloat()

                result =
                    ViewUtils.formatNumber(scaledValue) + " " + context.getString(R.string.mi)
            } else {
                result = ViewUtils.formatNumber(value) + " " + u
            }
            result
        } else if (isStale(indicator) != false) {
            val c = indicator.position?.time
            val prev = indicator.currentTime
            if (c != null && prev != null && prev - c * 1000 < 7 * 24 * 60 * 60 * 1000) ViewUtils.formatNumber(
                value
            ) + " " + u
            else null
        } else null
    } else null
}

/**
 * Calculate difference between two timestamps.
 *
 * @return Time difference in milliseconds or null.
 */
fun getElapsedTime(indicator: UnitIndicators): Long? {
    val stEpoch = indicator.trip?.stateStartTime
    val etEpoch = indicator.currentTime

    return when {
        // A start time of 0 counts as absent. Both values are in milliseconds.
        stEpoch != null && stEpoch != 0L && etEpoch != null -> etEpoch - stEpoch
        else -> null
    }
}

/**
 * Format timestamp range information.
 *
 * @param indicator The indicator data.
 * @param context Android context for resources.
 * @return Formatted timestamp range string or null.
 */
fun formatTimestampRange(indicator: UnitIndicators, context: Context): String? {
    val st = indicator.trip?.stateStartTime
    val et = indicator.currentTime
    if (st == null || st == 0L || et == null) return null

    val tz = indicator.timeZone ?: return null

    val startPart = Calendar.getInstance(tz)
    startPart.time = Date(st)

    val endPart = Calendar.getInstance(tz)
    endPart.time = Date(et)

    // Days are compared in the unit's time zone, not the device's. A start on an earlier day gets
    // the full date and time.
    return if (startPart[Calendar.ERA] != endPart[Calendar.ERA] || startPart[Calendar.YEAR] != endPart[Calendar.YEAR] || startPart[Calendar.DAY_OF_YEAR] != endPart[Calendar.DAY_OF_YEAR]) {
        DateTimeUtils.formatDateTime(st, tz)
    } else {
        val d = DateTimeUtils.formatDayTime(context, st, tz)
        val t = DateTimeUtils.formatTime(st, tz)

        val d1 = d.lowercase()
        val t1 = t.lowercase()

        val amPmIndex = d1.indexOf(t1)
        // The text is cut just after the first occurrence of the time, and the time's whitespace
        // is removed. For example, "today 10:30 am" becomes "today 10:30am". If the time isn't
        // found, the lowercased text is returned whole.
        if (amPmIndex != -1) d1.substringBefore(t1) + t1.replace(
            Regex("\\s"),
            ""
        ) else d1
    }
}

private fun buildSingleFontText(value: String, color: Color): AnnotatedString {
    return buildAnnotatedString {
        withStyle(SpanStyle(color, fontSize = smallTextSize, fontWeight = FontWeight.Medium)) {
            append(value)
        }
    }
}

/**
 * Format speed value with unit.
 *
 * @param indicator The indicator data.
 * @param context Android context for resources.
 * @return Formatted speed string or null.
 */
fun formatSpeed(indicator: UnitIndicators, context: Context): String? {
    val snsor = indicator.position
    if (snsor != null) {
        val currentTimeMillis = indicator.currentTime
        // position.time is in seconds. No speed is shown once the position is a week old or more,
        // or when currentTime is absent.
        if (currentTimeMillis == null || currentTimeMillis - snsor.time * 1000 >= 7 * 24 * 60 * 60 * 1000) {
            return null
        }
    } else return null

    return indicator.position?.let { g ->
        val userMeasureSystem = indicator.userMeasureSystem
        val km =
            (((userMeasureSystem == null || userMeasureSystem == 0)) || userMeasureSystem == 3)
        // 0.62137 converts km/h to mph, so 100 km/h becomes 62.137 before rounding.
        ViewUtils.formatNumber(if (km) g.speed else (g.speed * 0.62137).roundToInt()) + " " + (if (km) context.getString(
            R.string.km_h
        ) else context.getString(R.string.mph))
    }
}

/**
 * Format the given input string to have the first part of the text in one font
 * and the second part in another font within the parentheses.
 *
 * @param input The input string to be formatted.
 * @param firstFontColor The font color for the first part of the text.
 * @param secondFontColor The font color for the second part of the text.
 * @return The formatted [AnnotatedString] with two different fonts.
 */
@Composable
fun formatTwoFonts(
    input: String, firstFontColor: Color = AppTheme.colors.himalaya,
    secondFontColor: Color = AppTheme.colors.ironside
): AnnotatedString {
    // The text splits at the first " (". The parenthesised rest, with its "(" restored, takes the
    // second style. Without a " (", exactly one space splits it, and otherwise the whole text uses
    // the first style.
    val annotatedString = with(input.split(" (", limit = 2)) {
        if (this.size == 2) buildTwoFontText(
            this[0],
            "(${this[1]}",
            firstFontColor,
            secondFontColor
        )
        else with(input.split(" ")) {
            if (this.size == 2) buildTwoFontText(this[0], this[1], firstFontColor, secondFontColor)
            else buildSingleFontText(input, firstFontColor)
        }
    }

    return annotatedString
}

private fun buildTwoFontText(
    leftText: String,
    rightText: String,
    firstFontColor: Color,
    secondFontColor: Color
): AnnotatedString {
    return buildAnnotatedString {
        withStyle(SpanStyle(color = firstFontColor, fontSize = smallTextSize, fontWeight = FontWeight.Medium)) {
            append(leftText)
        }
        // The single space keeps the two parts apart once styled.
        append(" ")
        withStyle(SpanStyle(color = secondFontColor, fontSize = smallTextSize, fontWeight = FontWeight.Normal)) {
            append(rightText)
        }
    }
}

/**
 * Get current engine state.
 *
 * @return Engine state or null if undefined.
 */
fun getEngineState(indicator: UnitIndicators): Boolean? {
    // A start time of 0 counts as no trip state, so the engine state is hidden.
    if ((indicator.trip?.stateStartTime) != null && indicator.trip?.stateStartTime != 0L) {
        return indicator.trip?.engineState
    }
    return null
}

/**
 * Assess data freshness by timestamp difference.
 *
 * @return True if the state is 1 or 2 or the last message is at least a week old,
 * null if the state or a timestamp is absent.
 */
fun isStale(indicator: UnitIndicators): Boolean? {
    val packetType = indicator.trip?.state
    // A null state gives null. State 1 or 2 is stale at once, whatever the timestamps.
    return packetType?.let {
        if (it == 1 || packetType == 2) return@let true
        // These returns leave isStale itself, not just the let block.
        val prev = indicator.currentTime ?: return null
        val lu = indicator.lastMessageTime ?: return null
        (prev - lu * 1000) / 1000 >= 7 * 24 * 60 * 60
    }
}

fun hasNoLocation(indicator: UnitIndicators): Boolean {
    // True when there is no last message, or when there is neither a position nor a trip start
    // time.
    return (indicator.lastMessageTime == null) || (indicator.position == null && indicator.trip?.stateStartTime == null)
}
