/*
 * Loads a unit's commands through the Room DAO and maps each stored entity to CommandData for
 * CommandSource callers.
 */
package app.command

import com.jalberix.bravaro.data.model.CommandData
import mapper.toCommandDataList
import prefs.PreferenceStore
import source.CommandSource

class CommandRepository(
    private val preferenceStore: PreferenceStore,
    private val commandDao: CommandDao
) : CommandSource {

    override fun loadCommands(id: Long): MutableList<CommandData> =
        commandDao.loadCommands(id).toCommandDataList()

}
