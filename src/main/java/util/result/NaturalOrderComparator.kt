package util.result

import java.text.Collator
import java.util.Locale

/**
 * Compares strings so that embedded numbers are ordered by their numeric value.
 */
class NaturalOrderComparator : Comparator<String> {
    private fun charOrNull(value: String, index: Int): Char =
        if (index >= value.length) '\u0000' else value[index]

    /**
     * The run that ends first is the smaller number. For runs of equal length the first differing
     * digit decides, and equal runs give 0 so that compare keeps walking. For example, "2" vs "10"
     * gives -1 because the right run is longer, and "12" vs "19" gives -1 from the second digit.
     */
    private fun compareDigitRuns(left: String, right: String): Int {
        var leftIndex = 0
        var rightIndex = 0
        var diff = 0
        while (true) {
            val leftChar = charOrNull(left, leftIndex)
            val rightChar = charOrNull(right, rightIndex)
            if (!Character.isDigit(leftChar) && !Character.isDigit(rightChar)) break
            if (!Character.isDigit(leftChar)) return -1
            if (!Character.isDigit(rightChar)) return 1
            if (leftChar == '\u0000' && rightChar == '\u0000') return diff
            if (diff == 0) {
                diff = when {
                    leftChar < rightChar -> -1
                    leftChar > rightChar -> 1
                    else -> 0
                }
            }
            leftIndex++
            rightIndex++
        }
        return diff
    }

    override fun compare(s1: String, s2: String): Int {
        var left = s1
        var right = s2
        var leftIndex = 0
        var rightIndex = 0
        var leftLeadingZeros = 0
        var rightLeadingZeros = 0

        while (true) {
            var leftChar = charOrNull(left, leftIndex)
            var rightChar = charOrNull(right, rightIndex)

            // The counters restart on each pass, so the end tie-break sees only the zeros skipped
            // on the last pass: "a0" vs "a" gives 1, while "a01" and "a1" compare as 0.
            leftLeadingZeros = 0
            while (leftChar == '0') {
                leftLeadingZeros = if (leftChar == '0') leftLeadingZeros + 1 else 0
                leftIndex++
                leftChar = charOrNull(left, leftIndex)
            }

            rightLeadingZeros = 0
            while (rightChar == '0') {
                rightLeadingZeros = if (rightChar == '0') rightLeadingZeros + 1 else 0
                rightIndex++
                rightChar = charOrNull(right, rightIndex)
            }

            if (Character.isDigit(leftChar) && Character.isDigit(rightChar)) {
                val digitRunDiff = compareDigitRuns(left.substring(leftIndex), right.substring(rightIndex))
                if (digitRunDiff != 0) return digitRunDiff
            }

            // Spaces sort after other characters.
            if (Character.isSpaceChar(leftChar)) {
                leftChar = '\u00FF'
            }
            if (Character.isSpaceChar(rightChar)) {
                rightChar = '\u00FF'
            }

            if (leftChar == '\u0000' && rightChar == '\u0000') return leftLeadingZeros - rightLeadingZeros

            // The code-point test only detects a difference; the sign comes from the English
            // Collator, so 'B' vs 'a' gives a positive result.
            if (leftChar < rightChar) {
                return Collator.getInstance(Locale.ENGLISH)
                    .compare(leftChar.toString(), rightChar.toString())
            }
            if (leftChar > rightChar) {
                return Collator.getInstance(Locale.ENGLISH)
                    .compare(leftChar.toString(), rightChar.toString())
            }

            leftIndex++
            rightIndex++
        }
    }
}
