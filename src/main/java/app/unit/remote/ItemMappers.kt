/*
 * Converts the server's item replies into the data layer's models: units, unit groups, resources,
 * sensors, profile types and notification templates. Item.toUnitData builds each unit and uses
 * toPositionData and toSensorData for its nested parts. toResultMap sends each object type of a
 * reply to the matching list mapper. Null entries and items without an id are dropped, so result
 * lists can be shorter than the replies.
 */
package app.unit.remote

import app.item.ObjectType
import com.jalberix.bravaro.data.model.GroupData
import com.jalberix.bravaro.data.model.ProfileTypeLibraryItemData
import com.jalberix.bravaro.data.model.ResourceData
import com.jalberix.bravaro.data.model.SensorData
import com.jalberix.bravaro.data.model.item.UnitData
import com.jalberix.bravaro.data.repository.notification.NotificationData
import com.jalberix.bravaro.remote.item.ProfileType
import com.jalberix.bravaro.remote.model.Item
import com.jalberix.bravaro.remote.model.NotificationTemplate
import com.jalberix.bravaro.remote.model.Sensor

/**
 * The server's items as the data layer keeps them. An item without an id is left out (nothing
 * could find it again); the fields a reply did not carry stay unset.
 */
fun Item.toUnitData(): UnitData? {
    // The id is read first because it is needed twice: as the UnitData key and as the owning unit
    // of every sensor below.
    val unitId = id ?: return null
    // Inside apply the receiver is the UnitData, so bare names such as uid or name would refer to
    // its fields; the server item is therefore reached through this alias.
    val item = this
    return UnitData(unitId).apply {
        // Only non-null values are copied, so a field the reply left out keeps UnitData's own
        // default instead of being overwritten with null.
        item.uid?.let { uid = it }
        item.name?.let { name = it }
        item.hardware?.let { hardware = it }
        item.firstPhoneNumber?.let { firstPhoneNumber = it }
        item.secondPhoneNumber?.let { secondPhoneNumber = it }
        item.iconUrl?.let { iconUrl = it }
        item.changeIconCounter?.let { changeIconCounter = it }
        item.userAccessLevel?.let { userAccessLevel = it }
        item.measureSystem?.let { measureSystem = it }
        item.engineHoursCounter?.let { engineHoursCounter = it }
        item.mileageCounter?.let { mileageCounter = it }
        item.gprsCounter?.let { gprsCounter = it }
        item.property?.let { property = it }
        item.netConn?.let { unitConnectionStatus = it }
        // From here on values are assigned directly, so a reply without position, sensors,
        // parameters and the like leaves these fields null.
        position = item.position?.toPositionData()
        // Sensors arrive as a map; only its values are kept, and each sensor is tagged with this
        // unit's id.
        sensors = item.sensors?.values?.map { it.toSensorData(unitId) }
        parameters = item.parameters
        commands = item.commands
        customFields = item.customFields
        adminFields = item.adminFields
        profileFields = item.profileFields?.values?.toList()
        videoParams = item.videoParams
        messageTime = item.lastMessage?.time
    }
}

/**
 * Drops null entries and items without an id, so three items with one id-less gives two units.
 */
fun List<Item?>.toUnitDataList(): List<UnitData> = mapNotNull { it?.toUnitData() }

/** Unit groups: id, name and the ids of their units ("u"). */
fun List<Item?>.toUnitGroups(): List<GroupData> = mapNotNull { item ->
    item?.id?.let { GroupData(it, item.name.orEmpty(), item.unitIds.orEmpty()) }
}

/** Resources with their measure system and access level, keyed by the resource's own id. */
fun List<Item?>.toResources(): List<ResourceData> = mapNotNull { item ->
    item?.id?.let { id ->
        ResourceData(
            id,
            item.measureSystem?.let { mapOf(id to it) } ?: emptyMap(),
            item.userAccessLevel?.let { mapOf(id to it) } ?: emptyMap(),
            null,
            emptyList(),
            null,
            null,
            null
        )
    }
}

/**
 * The items of an update_data_flags reply by kind: units as UnitData, groups as GroupData,
 * resources as ResourceData; users are passed on as items.
 */
fun Map<ObjectType, List<Item?>>.toResultMap(): Map<ObjectType, List<*>> = mapValues { (type, items) ->
    when (type) {
        // The when covers every ObjectType, so a new object type will not compile until it gets a
        // branch here.
        ObjectType.AVL_UNIT -> items.toUnitDataList()
        ObjectType.AVL_UNIT_GROUP -> items.toUnitGroups()
        ObjectType.AVL_RESOURCE -> items.toResources()
        // Users are not mapped; they pass through as Items with the nulls removed.
        ObjectType.USER -> items.filterNotNull()
    }
}

/**
 * The last three SensorData fields are not in the server sensor and stay null.
 */
fun Sensor.toSensorData(unitId: Long): SensorData =
    SensorData(unitId, id, name, type, description, metrics, flags, parameter, null, null, null)

fun List<ProfileType>.toProfileTypes(): List<ProfileTypeLibraryItemData> =
    map { ProfileTypeLibraryItemData(it.key, it.name, it.comment) }

/**
 * A template without a resource gets resource id 0, and one without a name gets an empty string.
 */
fun List<NotificationTemplate>.toNotifications(): List<NotificationData> =
    map { NotificationData(it.id, it.resourceId ?: 0L, it.name.orEmpty(), it.controlType) }
