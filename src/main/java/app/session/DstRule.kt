/*
 * Holds a daylight saving rule's start and end as plain fields that only the setters change, plus
 * two adjustments counted in weeks or days. The only value it works out is yearlyShift.
 */
package app.session

/**
 * A daylight saving rule in java.util.SimpleTimeZone terms (zero-based month, day, day of week,
 * time of day in ms); dstSavings is one hour. weekOffset and shift move the rule by whole weeks.
 */
class DstRule {
    var startMonth = 0
        private set
    var startDay = 0
        private set
    var startDayOfWeek = 0
        private set
    var startTime = 0
        private set
    var endMonth = 0
        private set
    var endDay = 0
        private set
    var endDayOfWeek = 0
        private set
    var endTime = 0
        private set
    val dstSavings = 3600000
    var weekOffset = 0
        private set
    var shift = 0
        private set

    /**
     * Leaving out the time means the start of the day: startTime becomes 0 ms.
     */
    fun setStartRule(month: Int, day: Int, dayOfWeek: Int) = setStartRuleWithTime(month, day, dayOfWeek, 0)

    fun setEndRule(month: Int, day: Int, dayOfWeek: Int) = setEndRuleWithTime(month, day, dayOfWeek, 0)

    /**
     * Values are stored as given, without checks, so callers pass SimpleTimeZone-style values such
     * as zero-based months.
     */
    fun setStartRuleWithTime(month: Int, day: Int, dayOfWeek: Int, time: Int) {
        startMonth = month
        startDay = day
        startDayOfWeek = dayOfWeek
        startTime = time
    }

    fun setEndRuleWithTime(month: Int, day: Int, dayOfWeek: Int, time: Int) {
        endMonth = month
        endDay = day
        endDayOfWeek = dayOfWeek
        endTime = time
    }

    /**
     * weekOffset and shift are independent, and setting one leaves the other as it was.
     */
    fun setWeekOffset(weeks: Int) {
        weekOffset = weeks
    }

    /** The shift in days that the week offset gives. */
    fun yearlyShift(): Int = weekOffset * 7

    /**
     * Stores a day count directly. For example, setWeekOffset(2) gives a yearlyShift of 14, while
     * setShift(14) leaves yearlyShift at 0.
     */
    fun setShift(days: Int) {
        shift = days
    }
}
