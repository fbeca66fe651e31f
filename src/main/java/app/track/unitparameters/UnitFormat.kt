/*
 * Turns nullable distance and speed values into display strings with a unit label, or returns null
 * when the value is null. Metric systems format the value as given, while other systems divide by
 * the mile factor and round up to two decimals first.
 */
package app.track.unitparameters

import android.content.Context
import java.math.BigDecimal
import java.math.RoundingMode
import utils.ViewUtils
import online.iotplatform.iotsolution.R

// Unit systems 0 and 3 (and a missing one) are metric; 1.609344 km make one mile
fun formatDistance(context: Context, distance: Double?, unitSystem: Int?): String? =
    if (distance == null) {
        // A null value yields no string rather than an empty one.
        null
    } else if ((unitSystem ?: 0) == 0 || (unitSystem ?: 0) == 3) {
        "${ViewUtils.formatNumber(distance)} ${context.getString(R.string.km)}"
    } else {
        "${
            ViewUtils.formatNumber(
                BigDecimal.valueOf(
                    distance / 1.609344
                ).setScale(2, RoundingMode.UP).toDouble()
            )
        } ${context.getString(R.string.mi)}"
    }

/**
 * Speed is an Int, but dividing it by 1.609344 gives a Double, so 100 km/h becomes 62.137... and
 * rounds up to 62.14 mph.
 */
fun formatSpeed(context: Context, speed: Int?, unitSystem: Int?): String? =
    if (speed == null) {
        null
    } else if ((unitSystem ?: 0) == 0 || (unitSystem ?: 0) == 3) {
        "${ViewUtils.formatNumber(speed)} ${context.getString(R.string.km_h)}"
    } else {
        "${
            ViewUtils.formatNumber(
                BigDecimal.valueOf(
                    speed / 1.609344
                ).setScale(2, RoundingMode.UP).toDouble()
            )
        } ${context.getString(R.string.mph)}"
    }
