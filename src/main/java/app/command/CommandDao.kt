package app.command

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.jalberix.bravaro.local.command.CommandEntity

/**
 * Persistence contract for commands; loading returns a mutable list that callers may change.
 * Room takes no nullable list to insert, so saving needs a list (its one caller always has one).
 */
@Dao
abstract class CommandDao {
    @Query("select * from commands where unitId = :id")
    abstract fun loadCommands(id: Long): MutableList<CommandEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun saveCommands(list: MutableList<CommandEntity>)
}
