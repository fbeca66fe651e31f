/*
 * Extension helpers that turn a raw sensor reading string into display text by formatting numbers,
 * checking a digital type, matching interval text or picking one half of the metrics.
 */
package com.jalberix.bravaro.domain.entities

fun Sensor.formatedValue(value: String): String {
    // Non-numeric input comes back unchanged; "3.14159" becomes "3.14" in the default locale.
    return try{ "%.2f".format(value.toDouble())} catch (e: Exception) {value}
}

fun Sensor.isDigital(): Boolean{
    return type in listOf(
        "digital", "engine operation", "private mode", "real-time motion sensor", "cargo load", "engine efficiency", "alarm trigger"
    )
}

fun Sensor.textForInterval(value: String): String {
    return if (areTextParams) {
        intervalDescriptions.firstOrNull { it.value == value }?.text ?: ""
    } else {
        try {
            val doubleValue = value.toDouble()
            // interval values are lower bounds: the last interval the value reaches wins
            intervalDescriptions.reversed().firstOrNull {
                // A "-Infinity" bound matches every number, and a bound that fails to parse never
                // matches.
                if (it.value == "-Infinity") doubleValue >= Double.NEGATIVE_INFINITY
                else try { doubleValue >= it.value.toDouble() } catch (e: Exception) { false }
            }?.text ?: ""

        } catch (e: Exception) {
            ""
        }
    }

}

fun Sensor.valueForDigital(value: String): String {
    return (metrics ?: "").let {
        val values = it.split("/")
        val index = try {
            // Zero picks the second half of the metrics and any other number the first, so
            // "On/Off" gives "Off" for 0. Without exactly two halves or a number, the value and
            // metrics are joined.
            if (value.toDouble() == 0.0) 1 else 0
        } catch (e: Exception) {
            null
        }
        if (values.size == 2 && index != null) {
            values[index]
        }else {
            "$value $it"
        }
    }
}
