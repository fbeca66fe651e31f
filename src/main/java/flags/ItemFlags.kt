/*
 * Bit values that are ORed into one Long mask; ALL_FIELDS sets the low 62 bits.
 */
package flags

/**
 * Data flags of core/search_items and core/update_data_flags that every item kind has.
 */
enum class ItemFlags(val value: Long) {
    BASE(0x1),
    CUSTOM_PROPERTIES(0x8),
    IMAGE(0x10),
    /** Every data flag at once. */
    ALL_FIELDS(0x3FFFFFFFFFFFFFFF)
}
