package utils

import android.content.Context
import android.text.format.DateUtils
import com.jalberix.bravaro.domain.entities.ServerTime
import java.text.DateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** Dates and times as the screens show them, in the given (server or unit) time zone and the device's locale. */
object TimeFormatter {

    private fun DateFormat.inZone(tz: TimeZone): DateFormat = apply { timeZone = tz }

    /** Date, e.g. "Mar 5, 2024". */
    @JvmStatic fun formatDate(context: Context, timeMs: Long, tz: TimeZone): String =
        android.text.format.DateFormat.getMediumDateFormat(context).inZone(tz).format(Date(timeMs))

    /** The date in the given pattern (e.g. "EEE, d MMMM") and the device's locale. */
    @JvmStatic fun formatDate(timeMs: Long, pattern: String, tz: TimeZone): String =
        java.text.SimpleDateFormat(pattern, Locale.getDefault()).inZone(tz).format(Date(timeMs))

    /** The time of day, 24-hour or 12-hour as the device is set. */
    @JvmStatic fun formatTime(context: Context, timeMs: Long, tz: TimeZone): String =
        android.text.format.DateFormat.getTimeFormat(context).inZone(tz).format(Date(timeMs))

    @JvmStatic fun formatDateTime(context: Context, timeMs: Long, tz: TimeZone): String =
        "${formatDate(context, timeMs, tz)} ${formatTime(context, timeMs, tz)}"

    /** [time] in seconds, as the server sends it, shown in the server's time zone. */
    @JvmStatic fun formatDateTime(context: Context, time: Long, serverTime: ServerTime): String =
        formatDateTime(context, time * 1000, serverTime.timeZone)

    /**
     * [timeStamp] in seconds: only the time of day when it falls on the server's current day, else
     * only the date.
     */
    @JvmStatic fun formatToTime(context: Context, timeStamp: Long, serverTime: ServerTime): String {
        val tz = serverTime.timeZone
        val ms = timeStamp * 1000
        return if (sameDay(ms, serverTime.timeInMs, tz)) formatTime(context, ms, tz) else formatDate(context, ms, tz)
    }

    internal fun sameDay(a: Long, b: Long, tz: TimeZone): Boolean {
        val ca = Calendar.getInstance(tz).apply { timeInMillis = a }
        val cb = Calendar.getInstance(tz).apply { timeInMillis = b }
        return ca[Calendar.ERA] == cb[Calendar.ERA] && ca[Calendar.YEAR] == cb[Calendar.YEAR] &&
            ca[Calendar.DAY_OF_YEAR] == cb[Calendar.DAY_OF_YEAR]
    }
}

/** Date and time texts of unit cards and track setup (times in ms). */
object DateTimeUtils {
    @JvmStatic fun formatDate(context: Context, timeMs: Long, tz: TimeZone): String = TimeFormatter.formatDate(context, timeMs, tz)

    @JvmStatic fun formatTime(context: Context, timeMs: Long, tz: TimeZone): String = TimeFormatter.formatTime(context, timeMs, tz)

    @JvmStatic fun formatTime(timeMs: Long, tz: TimeZone): String =
        DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault()).apply { timeZone = tz }.format(Date(timeMs))

    @JvmStatic fun formatDateTime(timeMs: Long, tz: TimeZone): String =
        DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, Locale.getDefault()).apply { timeZone = tz }.format(Date(timeMs))

    /** The day relative to now ("Today", "Yesterday", or the date) followed by the time. */
    @JvmStatic fun formatDayTime(context: Context, timeMs: Long, tz: TimeZone): String {
        val now = System.currentTimeMillis()
        val day = if (TimeFormatter.sameDay(timeMs, now, tz)) DateUtils.getRelativeTimeSpanString(timeMs, now, DateUtils.DAY_IN_MILLIS).toString()
        else formatDate(context, timeMs, tz)
        return "$day ${formatTime(timeMs, tz)}"
    }
}
