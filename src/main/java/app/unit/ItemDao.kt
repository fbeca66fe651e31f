/*
 * Room data access for the locally cached server items: whole-table clears, unit reads joined to
 * the monitoring lists, and transactional writes of positions, sensors, profile fields,
 * parameters, commands and groups. Room generates the abstract queries. The open @Transaction
 * methods chain them so each batch is written atomically. The RoomDatabase is kept only to run
 * insertUnits' raw column updates on the writable database.
 */
package app.unit

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RoomDatabase
import androidx.room.Transaction
import androidx.sqlite.db.SupportSQLiteQuery
import com.jalberix.bravaro.local.command.CommandEntity
import com.jalberix.bravaro.local.composite.UnitWithPosition
import com.jalberix.bravaro.local.item.GroupEntity
import com.jalberix.bravaro.local.item.PositionEntity
import com.jalberix.bravaro.local.item.UnitEntity
import com.jalberix.bravaro.local.parameters.ParameterEntity
import com.jalberix.bravaro.local.sensor.ProfileFieldEntity
import com.jalberix.bravaro.local.sensor.SensorEntity

/** The cached server items; the session empties every kind on reset. */
@Dao
abstract class ItemDao(private val db: RoomDatabase) {
    /**
     * Each clear has no WHERE clause and empties its whole table.
     */
    @Query("delete from items")
    abstract fun clearItems()

    @Query("delete from units")
    abstract fun clearUnits()

    @Query("delete from unit_groups")
    abstract fun clearGroups()

    @Query("delete from users")
    abstract fun clearUsers()

    @Query("delete from mobile_apps")
    abstract fun clearMobileApps()

    @Query("delete from profiles")
    abstract fun clearProfiles()

    @Query("delete from maps")
    abstract fun clearMaps()

    @Query("delete from resources")
    abstract fun clearResources()

    // Units of the monitoring list, with their positions, sensors, profile fields and parameters

    @Query("select count(*) from units")
    abstract fun countUnits(): Long

    /**
     * Null when no unit with that id is stored.
     */
    @Query("select * from units where id = :unitId")
    abstract fun getUnitEntity(unitId: Long): UnitEntity?

    @Query("select * from units order by name")
    abstract fun getUnitEntities(): List<UnitEntity>

    @Transaction
    @Query("select * from units where id = :unitId")
    abstract fun getUnitWithPosition(unitId: Long): UnitWithPosition?

    /** The units listed directly in the web (isWeb) or the mobile monitoring list. */
    @Transaction
    @Query("select * from units where id in (select unit_id from monitoring where is_group = 0 and is_web = :isWeb) order by name")
    abstract fun getUnitsWithPosition(isWeb: Boolean): List<UnitWithPosition>

    /** The units of the web (isWeb) or the mobile monitoring list, each without its position. */
    fun getUnitsWithoutPosition(isWeb: Boolean): List<UnitWithPosition> = getUnitsWithPosition(isWeb).map { UnitWithPosition(it.unit, null) }

    /** The units that have a stored position. */
    @Transaction
    @Query("select * from units where id in (select unitId from positions) order by name")
    abstract fun getActiveUnitsWithPosition(): List<UnitWithPosition>

    /**
     * Results come sorted by name, not in the order of unitIds. Ids with no stored unit are simply
     * absent.
     */
    @Transaction
    @Query("select * from units where id in (:unitIds) order by name")
    abstract fun getUnitsWithPositionByIds(unitIds: List<Long>): List<UnitWithPosition>

    @Query("select * from sensors where unitId = :unitId")
    abstract fun getSensorsOfUnit(unitId: Long): List<SensorEntity>

    @Query("select * from sensors")
    abstract fun getAllSensorEntities(): List<SensorEntity>

    /** The sensors of the stored units. */
    @Query("select * from sensors where unitId in (select id from units)")
    abstract fun getUnitSensorEntities(): List<SensorEntity>

    @Query("select * from profile_fields where unitId = :unitId")
    abstract fun getUnitProfileFields(unitId: Long): List<ProfileFieldEntity>

    @Query("select * from parameters where unitId = :unitId")
    abstract fun getUnitParameters(unitId: Long): List<ParameterEntity>

    /**
     * Each update method changes one column and does nothing when no unit has the id.
     */
    @Query("update units set name = :name where id = :id")
    abstract fun updateUnitName(id: Long, name: String)

    @Query("update units set iconUrl = :iconUrl where id = :id")
    abstract fun updateIconUrl(id: Long, iconUrl: String)

    @Query("update units set property = :property where id = :id")
    abstract fun updateProperty(id: Long, property: String)

    /**
     * Deletes only unit rows; replaceUnitEntities pairs it with deletePositions for the same ids.
     */
    @Query("delete from units where id in (:ids)")
    abstract fun deleteUnitsByIds(ids: List<Long>)

    @Query("delete from positions where unitId in (:ids)")
    abstract fun deletePositions(ids: List<Long>)

    @Query("delete from commands where unitId in (:unitIds)")
    abstract fun deleteCommandsOf(unitIds: List<Long>)

    /**
     * REPLACE makes every insert an upsert: a row whose key already exists is deleted and written
     * anew.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertUnitEntities(units: List<UnitEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertPositions(positions: List<PositionEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertSensors(sensors: List<SensorEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertProfileFields(fields: List<ProfileFieldEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertParameters(parameters: List<ParameterEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertCommands(commands: List<CommandEntity>)

    /**
     * Writes an update of known units: their positions, sensors, profile fields and parameters,
     * the column updates of updateQuery (a script of UPDATE statements, each ending in "; "), and
     * the commands of the units in commandIds, which replace the ones stored for them.
     */
    @Transaction
    open fun insertUnits(
        positions: List<PositionEntity>,
        sensors: List<SensorEntity>,
        profileFields: List<ProfileFieldEntity>,
        updateQuery: SupportSQLiteQuery?,
        commandIds: Set<Long>,
        commands: List<CommandEntity>,
        parameters: List<ParameterEntity>,
    ) {
        // All steps share one transaction, so a failure in any of them, including a raw statement,
        // rolls back the whole update.
        insertPositions(positions)
        insertSensors(sensors)
        insertProfileFields(profileFields)
        updateQuery?.let { query ->
            val database = db.openHelper.writableDatabase
            // The script is split first because execSQL runs one statement per call. Each
            // statement goes to the same writable database inside the transaction.
            splitStatements(query.sql).forEach { database.execSQL(it) }
        }
        // Deleting before inserting makes the new list replace, not extend, the commands of those
        // units. A unit listed in commandIds without new commands ends with none.
        deleteCommandsOf(commandIds.toList())
        insertCommands(commands)
        insertParameters(parameters)
    }

    /** Stores the units with their positions (replacing stored ones) and drops the units of removeIds. */
    @Transaction
    open fun replaceUnitEntities(units: List<UnitWithPosition>, removeIds: List<Long>) {
        // Deletions run before inserts, so an id that is both in removeIds and in units ends up
        // stored.
        deleteUnitsByIds(removeIds)
        deletePositions(removeIds)
        insertUnitEntities(units.map { it.unit })
        // Units without a position add no position row.
        insertPositions(units.mapNotNull { it.position })
    }

    // Unit groups

    @Query("select * from unit_groups order by name")
    abstract fun getAllGroups(): List<GroupEntity>

    /** The groups of the web (isWeb) or the mobile monitoring list. */
    @Query("select * from unit_groups where id in (select group_id from monitoring where is_group = 1 and is_web = :isWeb) order by name")
    abstract fun getGroups(isWeb: Boolean): List<GroupEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertGroups(groups: List<GroupEntity>)

    @Query("delete from unit_groups where id in (:ids)")
    abstract fun deleteGroups(ids: List<Long>)

    @Transaction
    open fun replaceGroups(groups: List<GroupEntity>, removeIds: List<Long>) {
        // Same order as for units: an id that is both removed and given is kept.
        deleteGroups(removeIds)
        insertGroups(groups)
    }

    /** Adds the units to each of the groups. */
    @Transaction
    open fun assignUnits(groupIds: List<Long>, unitIds: List<Long>) {
        // Groups that are not stored are ignored. For example, a group holding [1, 2] that is
        // assigned [2, 3] is rewritten with [1, 2, 3], and the REPLACE insert overwrites the old
        // row.
        val groups = getAllGroups().filter { it.id in groupIds }
        insertGroups(groups.map { it.copy(unitIds = (it.unitIds + unitIds).distinct()) })
    }

    /** Each group of the web (isWeb) or the mobile monitoring list with its stored units. */
    @Transaction
    open fun getUnitsForGroups(isWeb: Boolean): Map<GroupEntity, List<UnitWithPosition>> {
        // A LinkedHashMap keeps the groups in the name order that getGroups returns.
        val result = LinkedHashMap<GroupEntity, List<UnitWithPosition>>()
        for (group in getGroups(isWeb)) {
            // A group without units gets an empty list, so no query runs with an empty id list.
            val units = if (group.unitIds.isEmpty()) emptyList() else getUnitsWithPositionByIds(group.unitIds)
            result[group] = units
        }
        return result
    }

    private companion object {
        /** The statements of a script, split at the ';' outside quoted text. */
        fun splitStatements(script: String): List<String> {
            // Each quote flips the quoted state, so a doubled quote inside a string flips twice
            // and stays balanced. For example, "update units set name = 'a;b' where id = 1; "
            // yields one statement, with the ';' inside 'a;b' kept.
            val statements = mutableListOf<String>()
            val current = StringBuilder()
            var quoted = false
            for (c in script) {
                if (c == '\'') quoted = !quoted
                if (c == ';' && !quoted) {
                    // Blank pieces between two semicolons are dropped; kept statements are
                    // trimmed.
                    if (current.isNotBlank()) statements.add(current.toString().trim())
                    current.setLength(0)
                } else {
                    current.append(c)
                }
            }
            // The text after the last ';', such as the trailing space of "; ", is kept only if it
            // is not blank.
            if (current.isNotBlank()) statements.add(current.toString().trim())
            return statements
        }
    }
}
