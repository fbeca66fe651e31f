/*
 * Describes one device type's command input form; the fields list is filled after the object is
 * built.
 */
package commands

/**
 * The input form of a command for a device type: the command type, the device format code and
 * the fields in their order.
 */
class CommandTemplate(
    val type: String?,
    val hwFormat: Int?
) {
    /**
     * Starts empty; GetCommand appends the fields in the server's order of the template's props.
     */
    val fields: MutableList<CommandField> = mutableListOf()

    /** The device format code under the name the command form reads it. */
    val maxCount: Int?
        get() = hwFormat
}
