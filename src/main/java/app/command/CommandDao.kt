package app.command

import com.jalberix.bravaro.local.command.CommandEntity

/**
 * Persistence contract for commands; loading returns a mutable list that callers may change, while
 * saving accepts null.
 */
abstract class CommandDao {
    abstract fun loadCommands(id: Long): MutableList<CommandEntity>

    abstract fun saveCommands(list: MutableList<CommandEntity>?)
}
