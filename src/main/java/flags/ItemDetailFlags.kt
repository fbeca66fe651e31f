/*
 * Detail flag bits, ORed with one another or with other flag values into one Long.
 */
package flags

/**
 * Data flags of one item kind: the sensors of a unit, the notifications of a resource; BASE is
 * the base flag again, for combining with them.
 */
enum class ItemDetailFlags(val value: Long) {
    BASE(0x1),
    NOTIFICATIONS(0x400),
    SENSORS(0x1000)
}
