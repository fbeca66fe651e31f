/*
 * Constants for reading a packed time zone int by masking. AND the value with ruleMask and compare
 * the result with a ruleN, test dstFlag, and compare the low bits under flagMask with flagValue.
 */
package app.session

/**
 * Bits of the user's time zone rule ("tz"): the low 16 bits hold the UTC offset in seconds, bit 30
 * says daylight saving applies and bits 24-28 pick one of the DST rules by number.
 */
object DstConstants {
    const val dstFlag: Int = 0x40000000
    const val ruleMask: Int = 0x1F000000

    /**
     * Each ruleN is N moved into bits 24-28. For example, rule3 = 3 shl 24 = 0x03000000, and (tz
     * and ruleMask) == rule3 selects it; 17 still fits the five-bit field.
     */
    const val rule1: Int = 1 shl 24
    const val rule2: Int = 2 shl 24
    const val rule3: Int = 3 shl 24
    const val rule4: Int = 4 shl 24
    const val rule5: Int = 5 shl 24
    const val rule6: Int = 6 shl 24
    const val rule7: Int = 7 shl 24
    const val rule8: Int = 8 shl 24
    const val rule9: Int = 9 shl 24
    const val rule10: Int = 10 shl 24
    const val rule11: Int = 11 shl 24
    const val rule12: Int = 12 shl 24
    const val rule13: Int = 13 shl 24
    const val rule14: Int = 14 shl 24
    const val rule15: Int = 15 shl 24
    const val rule16: Int = 16 shl 24
    const val rule17: Int = 17 shl 24

    /** Offset bits that, all set, move the rule by two weeks. */
    const val flagMask: Int = 0x0000FFFF
    /**
     * Equal to flagMask, so (tz and flagMask) == flagValue holds only when all 16 low bits are
     * set.
     */
    const val flagValue: Int = 0x0000FFFF
}
