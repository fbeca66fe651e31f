/*
 * One flag bit, ORed into a unit's data flag mask when parameters are needed.
 */
package flags

/** The unit data flag that brings the parameters of the unit's last message ("prms"). */
enum class ParamFlags(val value: Long) {
    MESSAGE_PARAMS(0x100)
}
