package access

/**
 * Access rights the server grants the user on a unit (the bits of an item's "uacl" value): rights
 * every item kind has.
 */
enum class UnitAccessFlags(val value: Long) {
    /** See the item and its basic properties. */
    VIEW(0x1),
    /** See its detailed properties. */
    VIEW_PROPERTIES(0x2),
    /** Edit the properties no other right covers. */
    EDIT_OTHER(0x80),
    /** Run reports and load its messages. */
    EXEC_REPORTS(0x200);

    /** The right's bit. */
    fun flag(): Long = value
}
