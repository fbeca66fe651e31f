package app.command2

import com.jalberix.bravaro.domain.entities.AppUnit

/**
 * Represents specific information about passed command
 */
class CommandSpec(
    val ids: LongArray = longArrayOf(),
    val name: String = "",
    val params: String = "",
    val isEnabled: Boolean = false,
    val notAvailableFor: List<AppUnit> = ArrayList()
)
