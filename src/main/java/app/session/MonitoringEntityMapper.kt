/*
 * Builds MonitoringEntity rows for MonitoringDao, one row per unit. For example,
 * groupMapEntities({5=[1,2]}) gives two rows, units 1 and 2, both with groupId 5, while a group
 * with no units gives no rows. groupEntities looks up each listed id in groups and keeps only the
 * ids it finds.
 */
package app.session

import com.jalberix.bravaro.data.model.GroupData
import com.jalberix.bravaro.local.session.MonitoringEntity

/** Turns monitoring lists (unit ids, groups) into the rows MonitoringDao stores. */
object MonitoringEntityMapper {

    /**
     * A null list gives no rows.
     */
    fun unitEntities(unitIds: List<Long>?, isWeb: Boolean): List<MonitoringEntity> =
        unitIds.orEmpty().map { MonitoringEntity(unitId = it, isWeb = isWeb) }

    /** One row per unit of each group, keyed by group id. */
    fun groupMapEntities(groups: Map<Long, List<Long>>, isWeb: Boolean): List<MonitoringEntity> =
        groups.flatMap { (groupId, unitIds) ->
            unitIds.map { MonitoringEntity(unitId = it, groupId = groupId, isWeb = isWeb, isGroup = true) }
        }

    /** The listed groups with the units they hold; groups not found in groups are skipped. */
    fun groupEntities(groupIds: List<Long>, groups: List<GroupData>, isWeb: Boolean): List<MonitoringEntity> =
        groupMapEntities(
            groupIds.mapNotNull { id -> groups.find { it.id == id }?.let { id to it.unitIds } }.toMap(),
            isWeb
        )
}
