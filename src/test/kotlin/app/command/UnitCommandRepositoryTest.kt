/*
 * Tests UnitCommandRepository's rights filter over a fixed in-memory command list.
 */
package app.command

import com.jalberix.bravaro.local.command.CommandEntity
import org.junit.Assert.assertEquals
import org.junit.Test

class UnitCommandRepositoryTest {

    /**
     * Returns the same two commands for any unit id and ignores saves.
     */
    private val dao = object : CommandDao() {
        override fun loadCommands(id: Long) = mutableListOf(
            CommandEntity(unitId = id, name = "Set interval", commandType = "set_interval", linkType = "", param = "", accessLevel = 0x10),
            CommandEntity(unitId = id, name = "Block engine", commandType = "engine_block", linkType = "", param = "", accessLevel = 0x30),
        )

        override fun saveCommands(list: MutableList<CommandEntity>) = Unit
    }

    /** A command is offered only when the user's access level on the unit holds all its bits. */
    @Test
    fun offersOnlyCommandsTheUserHasTheRightsFor() {
        val repository = UnitCommandRepository(dao)
        // Level 0x11 holds the bit 0x10 but not all of 0x30 (0x30 and 0x11 share only 0x10), so
        // only Set interval passes. -1 has every bit set, so it passes both commands.
        assertEquals(listOf("Set interval"), repository.getSensorEvents(301, 0x11).map { it.name })
        assertEquals(listOf("Set interval", "Block engine"), repository.getSensorEvents(301, -1).map { it.name })
    }
}
