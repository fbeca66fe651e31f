/*
 * Declares the server calls behind the units' data and the user's monitoring settings. None of
 * them suspend, and each returns its result directly or returns nothing. The members after the
 * comment near the end are default forwards, so an implementation only provides the first set of
 * names. Results keyed by ObjectType come back as untyped lists, and callers cast each list
 * according to its key.
 */
package datasource

import app.item.ObjectType
import com.jalberix.bravaro.data.model.GroupData
import com.jalberix.bravaro.data.model.MonitoringMode
import com.jalberix.bravaro.data.model.PositionData
import com.jalberix.bravaro.data.model.ProfileTypeLibraryItemData
import com.jalberix.bravaro.data.model.ResourceData
import com.jalberix.bravaro.data.model.SensorData
import com.jalberix.bravaro.data.model.UnitIconData
import com.jalberix.bravaro.data.model.item.UnitData
import com.jalberix.bravaro.data.repository.notification.NotificationData

/**
 * The server side of the units: the items the user may see (units, unit groups, resources), the
 * data flags that keep the monitored units' data coming, their events and states, and the user's
 * monitoring settings (custom properties of the user item). Every call takes the session id.
 * The maps by ObjectType hold UnitData under AVL_UNIT, GroupData under AVL_UNIT_GROUP and
 * ResourceData under AVL_RESOURCE.
 */
interface UnitDataSource {
    fun getUnits(sid: String): List<UnitData>

    fun getUnitGroups(sid: String): List<GroupData>

    /** The units that have video (a "whvm" property), with all their data. */
    fun getAllUnits(sid: String): List<UnitData>

    fun countUnits(unitId: Long, sid: String): Int

    fun getResources(sid: String): List<ResourceData>

    /**
     * incremental is passed on as given, and the result is keyed like the other ObjectType maps.
     */
    fun fetchUnitsByFlags(unitsIdsList: List<Long>?, incremental: Boolean, sid: String): Map<ObjectType, List<*>>

    fun fetchUnitMessageParams(unitsIdsList: List<Long>?, incremental: Boolean, sid: String): Map<ObjectType, List<*>>

    fun fetchUnitsData(
        unitIdsList: List<Long>?,
        removeEvtUnitIds: List<Long>?,
        evtUnitIds: List<Long>?,
        ntUnitIds: List<Long>?,
        sid: String,
        incremental: Boolean
    ): Map<ObjectType, List<*>>

    fun fetchMonitoredUnits(
        itemId: Long,
        unitIdsList: List<Long>?,
        monitoredUnitIds: List<Long>,
        sid: String,
        incremental: Boolean
    ): Map<ObjectType, List<*>>

    fun getUnitDetailsJson(unitId: Long, sid: String): String

    /**
     * Returns the events and the states of the given ids from one call; fetchEvents returns only
     * the events.
     */
    fun fetchItemEvents(sessionIds: Map<ObjectType, Set<Long>>, sid: String): Pair<UnitEvents, UnitStates>

    fun fetchEvents(sessionIds: Map<ObjectType, Set<Long>>, sid: String): UnitEvents

    fun fetchStatesByLang(lang: String, milliseconds: Int, sid: String): UnitStates

    fun getPositions(sid: String, unitId: Long, timeFrom: Long, timeTo: Long, force: Boolean, extraConstraintValue: Long): List<PositionData>

    fun getSensors(itemId: Long, sid: String, extraConstraintValue: Long?): List<SensorData>

    fun setMonitoringMode(monitoringMode: MonitoringMode, id: Long, sid: String)

    fun setMonitoredUnitsList(unitsIdsList: List<Long>, id: Long, sid: String)

    fun resetMonitoringUnits(id: Long, sid: String)

    fun setMonitoringGroups(monitoredGroups: Map<Long, List<Long>>, id: Long, sid: String)

    fun setMonitoringUnits(itemId: Long, monitoringUnits: List<Long>, sid: String)

    fun fetchUnitsSpecs(unitIds: List<Long>, rsubs: Boolean, sid: String): Map<ObjectType, List<*>>

    /**
     * For each unit id, one Triple per camera: a channel number that may be null, the flags and
     * the name. getUnitSensorValues below keeps (1, 3, "Front") but drops (null, 0, "Rear").
     */
    fun fetchVideoSettings(unitIds: LongArray, sid: String): Map<Long, List<Triple<Int?, Int, String>>>

    fun setUnitSettings(sid: String, unitId: Long, settings: List<Triple<Int?, Int, String>>)

    fun getProfileTypes(sid: String): List<ProfileTypeLibraryItemData>

    /** The unit icon library (library 0, whose images are under avl_library_image/0/). */
    fun loadUnitImageDefaultLibrary(sid: String): List<UnitIconData>

    fun updateItemProperties(itemId: Long, name: String?, imagePath: String?, isVehicleRotateImage: Boolean?, sid: String)

    fun getNotifications(unitId: Long, sid: String): List<NotificationData>

    fun setZoneList(itemId: Long, param: String, sid: String)

    // The units repository's (ItemDataRepository's) names for the same calls.
    fun getSensors(userId: Long, sid: String) = getSensors(userId, sid, null)
    /**
     * These forwards only rename. Arguments keep their positions, so each alias's parameters land
     * on the target's parameters in order.
     */
    fun getParameterValue(unitId: Long, sid: String) = getUnitDetailsJson(unitId, sid)
    fun loadUnitFlags(ids: List<Long>?, incremental: Boolean, sid: String) = fetchUnitsByFlags(ids, incremental, sid)
    fun getUnitsList(sid: String) = getUnits(sid)
    fun loadResources(sid: String) = getResources(sid)
    fun getGroups(sid: String) = getUnitGroups(sid)
    fun getAllUnitData(sid: String) = getAllUnits(sid)
    fun getUnitParameters(ids: List<Long>?, send: Boolean, sid: String) = fetchUnitMessageParams(ids, send, sid)
    /**
     * getUnitCount passes a user id where countUnits names its parameter unitId.
     */
    fun getUnitCount(userId: Long, sid: String) = countUnits(userId, sid)
    /**
     * saveUnits passes send as rsubs, while getUnitParameters above passes send as incremental.
     */
    fun saveUnits(ids: List<Long>, send: Boolean, sid: String) = fetchUnitsSpecs(ids, send, sid)
    /**
     * By position, add goes to unitIdsList, remove to removeEvtUnitIds, groups to evtUnitIds and
     * searchGroups to ntUnitIds; incremental keeps its name.
     */
    fun filterUnits(add: List<Long>?, remove: List<Long>?, groups: List<Long>?, searchGroups: List<Long>?, sid: String, incremental: Boolean) =
        fetchUnitsData(add, remove, groups, searchGroups, sid, incremental)
    /**
     * iconUri becomes imagePath and customIcon becomes isVehicleRotateImage.
     */
    fun updateUnit(itemId: Long, name: String?, iconUri: String?, customIcon: Boolean?, sid: String) =
        updateItemProperties(itemId, name, iconUri, customIcon, sid)

    /** The units' cameras (channel, flags, name); cameras the server lists without a channel number can't be addressed, so they are left out. */
    fun getUnitSensorValues(unitIds: LongArray, sid: String): Map<Long, List<Triple<Int, Int, String>>> =
        fetchVideoSettings(unitIds, sid).mapValues { (_, cameras) ->
            cameras.mapNotNull { (channel, flags, name) -> channel?.let { Triple(it, flags, name) } }
        }
}
