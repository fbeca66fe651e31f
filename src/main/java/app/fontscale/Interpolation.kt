/*
 * One pure function with no state that maps a value linearly from one range onto another.
 */
package app.fontscale

/** Linear mapping between ranges, as the font scale conversion uses it. */
internal object Interpolation {

    /**
     * Maps value from [valueMin, valueMax] onto [rangeMin, rangeMax]; values outside the source
     * range are clamped to its ends, and an empty source range maps to rangeMin.
     */
    fun mapRange(rangeMin: Float, rangeMax: Float, valueMin: Float, valueMax: Float, value: Float): Float {
        // e.g. mapping 5 from [0, 10] onto [1, 2] gives t = 0.5 and so 1.5, while 15 is clamped to
        // t = 1 and gives 2.
        val t = if (valueMin != valueMax) (value - valueMin) / (valueMax - valueMin) else 0f
        return rangeMin + (rangeMax - rangeMin) * t.coerceIn(0f, 1f)
    }
}
