package access

/**
 * Access rights the server grants the user on a unit (bits of the item's "uacl" value) that only
 * units have: connectivity settings and commands.
 */
enum class UnitPermissions(val value: Long) {
    /** See the device type, unique id and phone numbers. */
    VIEW_CONNECTIVITY_SETTINGS(0x100000),
    /** Send commands to the unit. */
    EXECUTE_COMMANDS(0x1000000),
    /** See the unit's commands. */
    VIEW_CMD(0x40000000),
    /** Create, edit and delete the unit's commands. */
    EDIT_CMD(0x80000000),
}
