package commands

/**
 * A command ready to be filled in and sent: its name and, when the unit's device type has one, the
 * template of its input fields.
 */
class Command2(
    val name: String,
    val template: CommandTemplate?
)
