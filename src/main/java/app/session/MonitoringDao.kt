/*
 * A Room DAO over one monitoring table. is_web flags each row as belonging to the web list or the
 * mobile list, and is_group marks rows reached through a group (with group_id) as opposed to units
 * listed directly. Reads pick rows by these two flags. Writes replace or append one list-and-kind
 * slice inside a transaction, so a reader never sees a slice that was deleted but not yet
 * refilled.
 */
package app.session

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import com.jalberix.bravaro.local.session.MonitoringEntity

/** The stored monitoring lists, web (hosting) and mobile, of units and of groups. */
@Dao
abstract class MonitoringDao {

    @Insert
    abstract fun insertEntities(entities: List<MonitoringEntity>)

    /**
     * Distinct, because a group has one row for each unit it holds.
     */
    @Query("select distinct group_id from monitoring where is_group = 1 and is_web = :isWeb")
    abstract fun groupIds(isWeb: Boolean): List<Long>

    /** Units reached through the groups of one list. */
    @Query("select distinct unit_id from monitoring where is_group = 1 and is_web = :isWeb")
    abstract fun hostingUnitIds(isWeb: Boolean): List<Long>

    /** Units reached through the groups of either list. */
    @Query("select distinct unit_id from monitoring where is_group = 1")
    abstract fun allHostingUnitIds(): List<Long>

    /** Units listed directly in one list. */
    @Query("select unit_id from monitoring where is_group = 0 and is_web = :isWeb")
    abstract fun unitIdsOf(isWeb: Boolean): List<Long>

    /** Units listed directly in the mobile list. */
    @Query("select * from monitoring where is_group = 0 and is_web = 0")
    abstract fun getEntities(): List<MonitoringEntity>

    /** Units listed directly in the web list. */
    @Query("select * from monitoring where is_group = 0 and is_web = 1")
    abstract fun getEntitiesAlt(): List<MonitoringEntity>

    /**
     * Removes exactly one slice: the other list and the other kind stay.
     */
    @Query("delete from monitoring where is_web = :isWeb and is_group = :isGroup")
    abstract fun deleteOf(isWeb: Boolean, isGroup: Boolean)

    /**
     * Empties both lists, unit rows and group rows alike.
     */
    @Query("delete from monitoring")
    abstract fun clearAll()

    /** Replaces the unit entries (isUnit) or group entries of one list with the given ones. */
    @Transaction
    open fun saveEntities(entities: List<MonitoringEntity>, isWeb: Boolean, isUnit: Boolean) {
        // isGroup is the inverse of isUnit, so saveEntities(x, true, true) clears the web list's
        // direct unit rows and nothing else.
        deleteOf(isWeb, !isUnit)
        // The copy zeroes the ids and overwrites both flags, so the rows land in the slice the
        // arguments name, whatever the entities carried.
        insertEntities(entities.map { it.copy(id = 0, isWeb = isWeb, isGroup = !isUnit) })
    }

    /**
     * Writes the entries into the list that isWeb names; with replace, the entries of that kind
     * stored there before are dropped first.
     */
    @Transaction
    open fun updateEntities(entities: List<MonitoringEntity>, isWeb: Boolean, isUnit: Boolean, replace: Boolean) {
        // Without replace, the rows are added to the existing ones, and an entry already stored is
        // stored again.
        if (replace) deleteOf(isWeb, !isUnit)
        insertEntities(entities.map { it.copy(id = 0, isWeb = isWeb, isGroup = !isUnit) })
    }
}
