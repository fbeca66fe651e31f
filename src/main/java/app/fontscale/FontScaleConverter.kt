/*
 * Maps font sizes from sp to dp and back through two paired anchor tables, interpolating between
 * neighbouring anchors and scaling by the last pair's ratio beyond them. Both directions run one
 * companion interpolate routine with the tables swapped, and equality and hashing compare the
 * tables by content.
 */
package app.fontscale

import androidx.compose.ui.unit.fontscaling.FontScaleConverter as FontScaleMapping
import java.util.Arrays
import kotlin.math.abs
import kotlin.math.sign

class FontScaleConverter(
    private val fromSpValues: FloatArray,
    private val toDpValues: FloatArray,
) : FontScaleMapping {

    /**
     * Only the lengths are checked here, yet binarySearch needs each array ascending, and
     * convertDpToSp searches toDpValues, so both tables must be sorted.
     */
    init {
        require(fromSpValues.size == toDpValues.size && fromSpValues.isNotEmpty()) {
            "Array lengths must match and be nonzero"
        }
    }

    override fun convertSpToDp(sp: Float): Float = interpolate(sp, fromSpValues, toDpValues)
    override fun convertDpToSp(dp: Float): Float = interpolate(dp, toDpValues, fromSpValues)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FontScaleConverter) return false
        return fromSpValues.contentEquals(other.fromSpValues) && toDpValues.contentEquals(other.toDpValues)
    }

    override fun hashCode(): Int = 31 * fromSpValues.contentHashCode() + toDpValues.contentHashCode()

    override fun toString(): String =
        "FontScaleConverter{fromSpValues=${fromSpValues.contentToString()}, toDpValues=${toDpValues.contentToString()}}"

    companion object {
        /**
         * Searches on the magnitude and puts the sign back at the end. With fromSp [8, 10] and
         * toDp [12, 15]: 10 hits exactly and gives 15; 4 has no lower anchor, so it is bracketed
         * by (0, 0) and (8, 12); -20 gives binarySearch -3 and insertionPoint 1, then -(20 * 15 /
         * 10) = -30.
         */
        private fun interpolate(sp: Float, minSp: FloatArray, minDp: FloatArray): Float {
            val key = abs(sp)
            val sign = sign(sp)

            val index = Arrays.binarySearch(minSp, key)
            if (index >= 0) return minDp[index] * sign

            // Anchor just below the value, or -1 if the value lies below the first anchor
            val insertionPoint = -(index + 1) - 1

            // Beyond the last anchor the last pair's ratio is extended, and a last anchor of 0
            // returns 0 rather than dividing by zero.
            if (insertionPoint >= minSp.lastIndex) {
                val smallestMinSp = minSp.last()
                val smallestMinDp = minDp.last()
                return if (smallestMinSp == 0f) 0f else key * (smallestMinDp / smallestMinSp) * sign
            }

            val lowerSp: Float
            val upperSp: Float
            val lowerDp: Float
            val upperDp: Float

            if (insertionPoint == -1) {
                lowerSp = 0f
                upperSp = minSp[0]
                lowerDp = 0f
                upperDp = minDp[0]
            } else {
                lowerSp = minSp[insertionPoint]
                upperSp = minSp[insertionPoint + 1]
                lowerDp = minDp[insertionPoint]
                upperDp = minDp[insertionPoint + 1]
            }

            return Interpolation.mapRange(lowerDp, upperDp, lowerSp, upperSp, key) * sign
        }
    }
}
