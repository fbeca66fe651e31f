package commands

/**
 * One input field of a command template; value keeps its raw JSON text.
 */
data class CommandField(
    val label: String?,
    val type: String?,
    val title: String?,
    val defaultValue: String?,
    val validate: String?,
    val min: Double?,
    val max: Double?,
    val maxLength: Int?,
    val required: Boolean,
    val value: String?,
    val id: String?
)
