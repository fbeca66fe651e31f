package commands

/**
 * A command a unit accepts: its name and type, the channel it goes over (linkType), the access
 * level the user needs, its parameters and, when known, the template of its input fields.
 */
data class Command(
    val name: String?,
    val commandType: String?,
    val linkType: String?,
    val accessLevel: Long?,
    val params: String?,
    val commandTemplate: CommandTemplate? = null
)
