/*
 * Connects a remote unit source with a local unit store, taking the sid, user id, locale and other
 * values from the session settings, and turns unit, group, sensor and position records into domain
 * objects. Several calls fetch units from the remote source and pass the result to the local
 * store. Read methods then build app units from the local store and attach the drivers bound to
 * each unit. Filtering compares the current selection with the session's filtered ids, sends the
 * ids to enable and disable in one remote call, stores the units and groups that come back, and
 * emits a unit update event. Flag loads share a set of already requested ids that each filter pass
 * clears, and single ids can be queued and loaded together after 500 ms.
 */
package app.unit.repository

import be.EventObservable
import be.EventType
import com.jalberix.bravaro.data.model.GroupData
import com.jalberix.bravaro.data.model.item.UnitData
import com.jalberix.bravaro.data.model.toDomainModels
import com.jalberix.bravaro.domain.entities.AppUnit
import com.jalberix.bravaro.domain.entities.Driver
import com.jalberix.bravaro.domain.entities.Group
import com.jalberix.bravaro.domain.entities.Parameter
import com.jalberix.bravaro.domain.entities.Position
import com.jalberix.bravaro.domain.entities.Resource
import com.jalberix.bravaro.domain.entities.Sensor
import com.jalberix.bravaro.domain.entities.SensorState
import com.jalberix.bravaro.domain.entities.SimpleUnit
import com.jalberix.bravaro.domain.entities.UnitState
import com.jalberix.bravaro.domain.entities.video.StreamCamera
import com.jalberix.bravaro.domain.entities.video.UnitStreamsSettings
import kd.toSettingsData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.model.SessionSettings
import config.ClientInfo
import app.item.ObjectType
import access.UnitAccessFlags
import access.UnitPermissions
import datasource.UnitDataSource as ItemRemote
import app.unit.repository.UnitDataSource as ItemLocal
import app.mapper2.toUnitState
import wc.BaseRepository
import app.service.UnitRepository
import java.util.ArrayList
import java.util.concurrent.ConcurrentSkipListSet
import kotlin.math.abs

/**
 * [ru|ItemDataRepository] Репозиторий работы с объектами.
 * [en|ItemDataRepository] The repository for working with units.
 *
 * @property itemRemote [ru|ItemRemote] класс, используемый для получения сведений об объекте извне приложения./[en|ItemRemote] the class used to receive information about the unit from outside the application.
 * @property itemLocal [ru|ItemLocal] класс, используемый для получения сведений об объекте из локального источника приложения./[en|ItemLocal] the class used to receive information about the unit from the local source of the application.
 * @property sessionLocal [ru|SessionSettings]/[en|SessionSettings].
 */
@Suppress("MemberVisibilityCanBePrivate", "EmptyMethod", "TooGenericExceptionCaught", "PrintStackTrace")
class ItemDataRepository(
    private val itemRemote: ItemRemote,
    private val itemLocal: ItemLocal,
    private val sessionLocal: SessionSettings,
    private val eventObservable: EventObservable
) : BaseRepository(), UnitRepository {
    /**
     * Holds the last value returned by getUnitParameterValue; it is separate from the session's
     * sid, which every other call here uses.
     */
    var sid: String = ""

    /**
     * Track filled by getUnitPositions and searched by getPosition2; it is empty until a track is
     * loaded and is reset to empty at the start of each load.
     */
    var positions: List<Position> = emptyList()


    /**
     * Linear scan that keeps the drivers whose boundUnitId equals unitId; null or empty input
     * gives a new empty list. E.g. drivers bound to 5, 7 and 5 with unitId 5 yield the first and
     * third.
     */
    private fun driversForUnit(unitId: Long, drivers: List<Driver>?): List<Driver> {
        val result = ArrayList<Driver>()
        if (drivers.isNullOrEmpty()) return result
        for (driver in drivers) {
            if (driver.boundUnitId == unitId) {
                result.add(driver)
            }
        }
        return result
    }

    /**
     * Sensors are requested for the session's user id and sid.
     */
    override fun getSensors(): List<Sensor> {
        return itemRemote.getSensors(sessionLocal.userId, sessionLocal.sid).toSensors()
    }

    /**
     * The remote result is written to the sid field before it is returned, so a later read of sid
     * sees this value.
     */
    override fun getUnitParameterValue(unitId: Long, sid: String) = doIO {
        this@ItemDataRepository.sid = itemRemote.getParameterValue(unitId, sid)
        this@ItemDataRepository.sid
    }

    /**
     * The batch load launched by removeUnit; while it is active, further calls only queue ids.
     */
    private var flagsJob: Job? = null
    /**
     * Ids whose flags were already requested, shared by resetUnitCounters and removeUnit so the
     * same unit is not requested twice; setUnitsFiltered clears it.
     */
    private val flaggedUnitIds = mutableSetOf<Long>()
    override fun resetUnitCounters(unitId: Long?) {
        // Null ids and ids already requested are ignored.
        if (unitId == null || flaggedUnitIds.contains(unitId)) {
            return
        }
        try {
            // The id is marked before the request, so a failed request still counts as done until
            // the set is cleared.
            flaggedUnitIds.add(unitId)
            // Flags are loaded for this one unit, and a unit list in the result is passed to the
            // local store; any exception is printed and swallowed.
            val flaggedUnits = itemRemote.loadUnitFlags(listOf(unitId), sessionLocal.crashReportingEnabled, sessionLocal.sid)
            if (flaggedUnits.containsKey(ObjectType.AVL_UNIT)) {
                itemLocal.setUnits(flaggedUnits[ObjectType.AVL_UNIT] as List<UnitData>)
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    override fun isSearchActive(groups: Boolean): Boolean {
        // Search counts as active when the session holds any filtered ids for the current camera
        // lock state and groups mode.
        return sessionLocal.getFilteredUnitIds(sessionLocal.isCameraLocked, groups).isNotEmpty()
    }

    override fun getUnitSensorValues(unitIds: LongArray): Map<Long, List<Triple<Int, Int, String>>> {
        return itemRemote.getUnitSensorValues(unitIds, sessionLocal.sid)
    }

    override fun getCurrentUnitId() = itemLocal.getCurrentUnitId()

    /**
     * Fetches all units; when agl is given, keeps only units whose access level contains every bit
     * of agl, a missing level counting as 0. E.g. agl 0b0110 keeps level 0b1110 but drops 0b0100.
     */
    override fun obneNex(agl: Long?): List<SimpleUnit> {
        return doIO {
            val units = itemRemote.getUnitsList(sessionLocal.sid).let { unitsList ->
                agl?.let { sAgl ->
                    unitsList.filter { unit ->
                        (unit.userAccessLevel ?: 0L) and sAgl == sAgl
                    }
                } ?: unitsList
            }
            units.toSimpleUnits(sessionKey = sessionLocal.sid)
        }
    }

    override fun getResources(): List<Resource> = doIO {
        // Resource ids cached in the session are used when present; otherwise the remote list is
        // loaded and its ids are cached as strings for the next call.
        sessionLocal.resourceIds?.map { Resource(it.toLong()) }
            ?: itemRemote.loadResources(sessionLocal.sid).let {
                sessionLocal.resourceIds = it.map { detail -> detail.id.toString() }
                it.toResources()
            }
    }

    /**
     * Sends the tag settings, then rebuilds the unit's video stream settings from them and stores
     * those in the session; a null list does nothing.
     */
    override fun setUnitTags(unitId: Long, settings: List<Triple<Int, Int, String?>>?) {
        settings ?: return
        // Null names are sent as empty strings.
        itemRemote.setUnitSettings(sessionLocal.sid, unitId, settings.map { Triple(it.first, it.second, it.third.orEmpty()) })
        val streamSettings = sessionLocal.getUnitStreamsSettings(unitId)
        val unitStreamsSettings = UnitStreamsSettings()
        val camerasList = ArrayList<StreamCamera>()
        // Map visibility is carried over from the previous stream settings.
        unitStreamsSettings.isMainMapVisible = streamSettings.isMapVisible
        settings.forEach {
            val name = it.third
            // Entries with a null or blank name are still sent but produce no camera.
            if (!name.isNullOrBlank()) {
                // The flag is bit 0 of the second value: 3 gives true and 2 gives false.
                // Visibility starts false.
                val cameraItem = StreamCamera(it.first, name, false, it.second and 1 != 0)
                // A camera already known under the same id keeps its previous visibility.
                streamSettings.camerasList.firstOrNull { camera ->
                    camera.id == it.first
                }?.let { camera ->
                    cameraItem.isVisible = camera.isVisible
                }
                camerasList.add(cameraItem)
            }
        }
        unitStreamsSettings.camerasList = camerasList
        sessionLocal.setUnitStreams(unitId, unitStreamsSettings.toSettingsData())
        // Listeners are notified only after the new settings are saved.
        eventObservable.emit(EventType.VIDEO_SETTINGS_UPDATED)
    }

    override fun getUnitPositions(timeZone: String, unitId: Long, startTime: Long, endTime: Long) = doIO {
        // Clearing first means that if the fetch throws, the previous track is not left behind.
        positions = emptyList()
        // Positions in the time range are requested with the largest Int as the limit.
        positions = itemRemote.getPositions(sessionLocal.sid, unitId, startTime, endTime, true, Int.MAX_VALUE.toLong()).map {
            it.toData()
        }
        positions
    }

    /**
     * Works out which units to enable and which to disable so that the selection follows the
     * session's filtered ids.
     */
    override fun setUnitsFiltered(groups: Boolean) {
        doIO {
            val isLockCamera = sessionLocal.isCameraLocked
            val selectedUnits = getSelectedUnits()
            val filteredUnitIds = sessionLocal.getFilteredUnitIds(isLockCamera, groups)
            val unitsToEnable = mutableListOf<Long>()
            val unitsToDisable = mutableListOf<Long>()
            val filteredIds = selectedUnits.map { it.id }
            // Selected but no longer in the filter means disable, and in the filter but not
            // selected means enable. E.g. selected {1,2} and filter {2,3} give disable {1} and
            // enable {3}.
            var unitsToDisableLocally = filteredIds.filter { !filteredUnitIds.contains(it) }
            var unitsToEnableLocally = filteredUnitIds.filter { !filteredIds.contains(it) }.toMutableList()
            val groupsInMainScreen = itemLocal.getSelectedGroupIds()
            val favoriteIds = sessionLocal.getFavoriteUnitIds(isLockCamera)
            // A new filter pass lets flags be requested again for every unit.
            flaggedUnitIds.clear()
            // Outside groups mode the favorite ids are looked up as group ids, and all members of
            // those groups are enabled as well; an id with no matching group adds nothing.
            if (!groups) {
                // Units of the favorite groups are enabled explicitly
                val allGroups = itemRemote.getGroups(sessionLocal.sid)
                val units = unitsToEnableLocally.toMutableSet()
                favoriteIds.forEach { id ->
                    val currentGroup: GroupData? = allGroups.firstOrNull { group -> group.id == id }
                    val unitIds = currentGroup?.unitIds ?: emptyList()
                    units.addAll(unitIds)
                }
                unitsToEnableLocally = units.toMutableList()

                // Delete units enabled by groups from unitsToDisable
                unitsToDisableLocally = unitsToDisableLocally.filter { id -> !unitsToEnableLocally.contains(id) }.toMutableList()
            }

            // When the session is locked, the whole filtered list is enabled, nothing is disabled
            // and location is switched on.
            if (sessionLocal.isLocked) {
                unitsToEnable.addAll(filteredUnitIds)
                unitsToDisable.addAll(emptyList())
                sessionLocal.setLocationEnabled(true)
            } else {
                unitsToEnable.addAll(unitsToEnableLocally)
                unitsToDisable.addAll(unitsToDisableLocally)
            }

            // In groups mode the main-screen groups are sent as search groups; otherwise the
            // favorite ids are sent as groups to check, so exactly one of the two is non-null.
            val groupIdsToSearch = if (groups) groupsInMainScreen else null
            val groupsToCheck = if (!groups) favoriteIds else null

            val flaggedUnits = itemRemote.filterUnits(unitsToEnable, unitsToDisable, groupsToCheck, groupIdsToSearch, sessionLocal.sid, sessionLocal.crashReportingEnabled)
            // A result without a unit list gives an empty list, which goes to the local store
            // together with the disabled ids.
            val unitsList = if (flaggedUnits.containsKey(ObjectType.AVL_UNIT)) flaggedUnits[ObjectType.AVL_UNIT] as List<UnitData> else emptyList()
            itemLocal.setSelectedUnits(unitsList, unitsToDisable)

            val groupsList = if (flaggedUnits.containsKey(ObjectType.AVL_UNIT_GROUP)) flaggedUnits[ObjectType.AVL_UNIT_GROUP] as List<GroupData> else emptyList()
            // Stored groups are matched against the main-screen groups only in groups mode.
            itemLocal.setGroups(groupsList, if (groups) groupsInMainScreen else emptyList())

            // The session's group-to-units map is replaced only when groups come back, so an empty
            // result keeps the old map.
            if (groupsList.isNotEmpty()) {
                val groupUnits = HashMap<Long, List<Long>>()
                for (group in groupsList) {
                    groupUnits[group.id] = group.unitIds
                }
                sessionLocal.setUnitGroups(groupUnits, isLockCamera)
            }
            eventObservable.emit(EventType.UNIT_UPDATE)
        }
    }

    /**
     * Keeps units whose video parameters have a status other than 0 or 1 and whose access level
     * holds every bit of the combined mask.
     */
    override fun getAllUnits(): List<AppUnit> = doIO {
        // Six access values are OR-ed into one mask, and a unit must hold all of them, a missing
        // level counting as 0.
        val flags = UnitAccessFlags.VIEW.value.or(
            UnitAccessFlags.VIEW_PROPERTIES.value
        ).or(
            UnitPermissions.VIEW_CONNECTIVITY_SETTINGS.value
        ).or(
            UnitPermissions.EXECUTE_COMMANDS.value
        ).or(
            UnitPermissions.VIEW_CMD.value
        ).or(
            UnitPermissions.EDIT_CMD.value
        )
        itemRemote.getAllUnitData(sessionLocal.sid).filter { unit ->
            unit.videoParams != null && unit.videoParams?.statusFlags != null && unit.videoParams?.statusFlags != 0 && unit.videoParams?.statusFlags != 1
        }.filter { unit ->
            (unit.userAccessLevel ?: 0L) and flags == flags
        }.toAppUnits(
            sid = sessionLocal.sid,
            locale = sessionLocal.locale,
            timeFormat = sessionLocal.timeFormat,
            isCompactActivity = sessionLocal.isCompactMode,
            sessionKey = sessionLocal.sessionKey
        )
    }

    /**
     * Stored units of the given visibility, each paired with the drivers bound to it.
     */
    override fun getUnitsByVisibility(hidden: Boolean) = doIO {
        val units = itemLocal.getUnitsByVisibility(hidden)
        val drivers = sessionLocal.drivers.toDomainModels()
        units.map {
            val unitDrivers = driversForUnit(it.id, drivers)
            it.toAppUnit(
                sid = sessionLocal.sid,
                locale = sessionLocal.locale,
                timeFormat = sessionLocal.timeFormat,
                isCompactActivity = sessionLocal.isCompactMode,
                sessionKey = sessionLocal.sessionKey,
                drivers = unitDrivers
            )
        }
    }

    /**
     * The returned unit list goes to the local store; the result has one parameter list per
     * returned unit, in the same order, empty where a unit has none.
     */
    override fun getUnitParameters(ids: List<Long>, send: Boolean): List<List<Parameter>> {
        val flaggedUnits = itemRemote.getUnitParameters(ids, send, sessionLocal.sid)
        val unitsList = if (flaggedUnits.containsKey(ObjectType.AVL_UNIT)) flaggedUnits[ObjectType.AVL_UNIT] as List<UnitData> else emptyList()
        itemLocal.setUnits(unitsList)
        return unitsList.map {
            it.parameters?.toDomainParameters().orEmpty()
        }
    }

    override fun getGroups(): List<Group> = doIO {
        itemRemote.getGroups(sessionLocal.sid).toGroups()
    }

    /**
     * Returns the loaded position closest in time, or null when none are loaded. E.g. times 10, 20
     * and 30 with time 24 give 20.
     */
    override fun getPosition2(time: Long): Position? {
        if (positions.isEmpty()) {
            return null
        }
        var pos = positions[0]
        var diff = abs(pos.time - time)
        for (i in 1 until positions.size) {
            val d = abs(positions[i].time - time)
            // The strict comparison keeps the first of equally close points: times 10 and 30 with
            // time 20 give 10.
            if (diff > d) {
                diff = d
                pos = positions[i]
            }
        }
        return pos
    }

    /** The unit's last known position, from the local store; a unit with none gives the zero position. */
    override fun getPosition(unitId: Long): Position = doIO {
        itemLocal.getUnit(unitId).position?.toData() ?: Position()
    }

    /**
     * The stored unit becomes an app unit with its bound drivers, and a vehicle_class profile
     * field has its value replaced by the matching profile type name.
     */
    override fun getUnit(id: Long) = doIO {
        val unit = itemLocal.getUnit(id)
        unit.profileFields?.let { fields ->
            if (fields.isEmpty()) return@let
            val field = fields.firstOrNull { it.name == "vehicle_class" }
            val profileTypes = sessionLocal.profileTypes
            // With no matching key, or no profile types in the session, the field value becomes
            // null.
            val value = profileTypes?.firstOrNull { it.key == field?.value }?.name
            field?.value = value
        }
        val drivers = sessionLocal.drivers.toDomainModels()
        val unitDrivers = driversForUnit(unit.id, drivers)
        unit.toAppUnit(
            sid = sessionLocal.sid,
            locale = sessionLocal.locale,
            timeFormat = sessionLocal.timeFormat,
            isCompactActivity = sessionLocal.isCompactMode,
            sessionKey = sessionLocal.sessionKey,
            drivers = unitDrivers
        )
    }

    override fun getUnitState(id: Long): UnitState {
        // This unit's sensors, ordered by position, are joined to the stored state's readings by
        // sensor id; sensors without a type, a name or a reading are left out.
        val sensors = itemLocal.getSensors().toSensors().filter { it.unitId == id }.sortedWith(SensorPositionComparator())
        val state = itemLocal.getUnitState(id)
        val listSensor = mutableListOf<SensorState>()
        sensors.forEach { sensor ->
            val sensorId = sensor.sensorId
            val sensorType = sensor.type
            val sensorName = sensor.name
            state?.sensorStates?.forEach { sensorState ->
                if (sensorId == sensorState.sensorId && sensorType != null && sensorName != null) {
                    SensorState(
                        sensorId = sensorId,
                        type = sensorType,
                        name = sensorName,
                        value = sensorState.value,
                        areTextParams = sensor.areTextParams,
                        intervalDescriptions = sensor.intervalDescriptions,
                        appearInPopup = sensor.appearInPopup ?: false
                    ).also { sensorSate ->
                        listSensor.add(sensorSate)
                    }
                }
            }
        }

        // A unit with no stored state yet gets an empty state.
        return state?.toUnitState(serverTime = sessionLocal.snapshot, sensorResults = listSensor) ?: UnitState()
    }

    /**
     * Same join as getUnitState, done for every stored state with the sensors of that state's
     * unit; a null state map gives an empty result.
     */
    override fun getUnitStates(): Map<Long, UnitState> {
        val sensors = itemLocal.getSensors().toSensors()
        val states = itemLocal.getUnitStates()
        val unitIdToState = mutableMapOf<Long, UnitState>()
        states?.forEach { (unitId, state) ->
            val sensorStates = state.sensorStates
            val listSensor = mutableListOf<SensorState>()
            sensors.forEach { sensor ->
                val sensorId = sensor.sensorId
                val sensorType = sensor.type
                val sensorName = sensor.name
                sensorStates?.forEach { sensorState ->
                    if (unitId == sensor.unitId && sensorId == sensorState.sensorId && sensorType != null && sensorName != null) {
                        SensorState(
                            sensorId = sensorId,
                            type = sensorType,
                            name = sensorName,
                            value = sensorState.value,
                            areTextParams = sensor.areTextParams,
                            intervalDescriptions = sensor.intervalDescriptions,
                            appearInPopup = sensor.appearInPopup ?: false
                        ).also { sensorSate ->
                            listSensor.add(sensorSate)
                        }
                    }
                }
            }
            val unitState = state.toUnitState(serverTime = sessionLocal.snapshot, sensorResults = listSensor)
            unitIdToState[unitId] = unitState
        }
        return unitIdToState
    }

    /**
     * The remote update runs first, and then each local change is made only for the arguments that
     * are non-null.
     */
    override fun updateUnitProperty(unitId: Long, name: String?, iconUri: String?, customIcon: Boolean?) {
        itemRemote.updateUnit(unitId, name, iconUri, customIcon, sessionLocal.sid)
        name?.let { itemLocal.setUnitName(unitId, it) }
        iconUri?.let {
            val baseUrl = ClientInfo.getBaseUrl()
            // The image URL is built from the base URL, size 32 and the icon path, and the session
            // sid is appended as a query parameter.
            val result = "$baseUrl/avl_library_image/0/32/$iconUri"
            itemLocal.setUnitImage(unitId, "$result?sid=${sessionLocal.sid}")
        }
        customIcon?.let { itemLocal.setUnitFlag(unitId, it) }
    }

    override fun getUnitCount(): Int {
        return itemRemote.getUnitCount(sessionLocal.userId, sessionLocal.sid)
    }

    /**
     * The first id is looked up among the locally selected units; a match becomes the session's
     * selected unit and the result is empty. ids must not be empty, because first() throws on an
     * empty list.
     */
    override fun getUnitParameterGroups(ids: List<Long>, send: Boolean): List<List<Parameter>> {
        var paramData: List<UnitData>
        val root = itemLocal.getSelectedUnits().firstOrNull { it.id == ids.first() }?.also { root ->
            sessionLocal.setSelectedUnit(root)
        }
        if (root == null) {
            itemRemote.saveUnits(ids, false, sessionLocal.sid)
            val flaggedUnits = itemRemote.saveUnits(ids, send, sessionLocal.sid)
            paramData = if (flaggedUnits.containsKey(ObjectType.AVL_UNIT)) flaggedUnits[ObjectType.AVL_UNIT] as List<UnitData> else ArrayList()
            // The selected unit is the returned unit whose id equals the session's selected group
            // id, or null.
            val unitRoot = paramData.firstOrNull { it.id == sessionLocal.getSelectedGroupId() }
            sessionLocal.setSelectedUnit(unitRoot)
        } else {
            paramData = ArrayList()
        }
        // Emitted on both paths.
        eventObservable.emit(EventType.UNIT_UPDATE)
        return paramData.map {
            it.parameters?.toDomainParameters().orEmpty()
        }
    }

    override fun selectUnit(unitId: Long?) {
        // The given unit id is stored as the session's last group id.
        sessionLocal.setLastGroupId(unitId)
    }

    /**
     * Stored units grouped by their group, each with its bound drivers.
     */
    override fun getUnitsByGroup(groups: Boolean) = doIO {
        val units = itemLocal.getUnitsByGroup(groups)
        val allDrivers = sessionLocal.drivers.toDomainModels()
        val result = mutableMapOf<Group, List<AppUnit>>()
        units.forEach { (group, unitData) ->
            val key = group.toGroup()
            val value = unitData.map { item ->
                val drivers = driversForUnit(item.id, allDrivers)
                item.toAppUnit(
                    sid = sessionLocal.sid,
                    locale = sessionLocal.locale,
                    timeFormat = sessionLocal.timeFormat,
                    isCompactActivity = sessionLocal.isCompactMode,
                    sessionKey = sessionLocal.sessionKey,
                    drivers = drivers
                )
            }
            result[key] = value
        }
        result
    }

    /**
     * Locally selected units as app units with their bound drivers; setUnitsFiltered also reads
     * the current selection through this.
     */
    override fun getSelectedUnits() = doIO {
        val items = itemLocal.getSelectedUnits()
        val allDrivers = sessionLocal.drivers.toDomainModels()
        items.map { item ->
            val drivers = driversForUnit(item.id, allDrivers)
            item.toAppUnit(
            sid = sessionLocal.sid,
            locale = sessionLocal.locale,
                timeFormat = sessionLocal.timeFormat,
                isCompactActivity = sessionLocal.isCompactMode,
            sessionKey = sessionLocal.sessionKey,
                drivers = drivers
            )
        }
    }

    /**
     * Runs the batched flag loads on the Default dispatcher.
     */
    private val scope = CoroutineScope(Dispatchers.Default)
    /**
     * Ids queued by removeUnit for the next batch load; a concurrent set, since the batch job
     * reads it on another thread.
     */
    private val pendingUnitIds = ConcurrentSkipListSet<Long>()

    /**
     * Queues ids that were not yet requested and starts a batch load unless one is running; ids
     * queued while a job runs wait for a later call.
     */
    override fun removeUnit(unitId: Long) {
        if (!flaggedUnitIds.contains(unitId)) {
            pendingUnitIds.add(unitId)
        }
        if (pendingUnitIds.isEmpty() || flagsJob?.isActive == true) {
            return
        }

        // Pending ids are collected for a short while and then loaded in one request
        flagsJob = scope.launch {
            // Ids that arrive within 500 ms go into the same request.
            delay(500)
            try {
                // Only the snapshot is removed, so ids added in the meantime stay queued.
                val copy = synchronized(pendingUnitIds) {
                    pendingUnitIds.toList()
                }
                pendingUnitIds.removeAll(copy.toSet())
                // As in resetUnitCounters, the ids are marked as requested before the load.
                flaggedUnitIds.addAll(copy)
                val flaggedUnits = itemRemote.loadUnitFlags(copy, sessionLocal.crashReportingEnabled, sessionLocal.sid)
                if (flaggedUnits.containsKey(ObjectType.AVL_UNIT)) {
                    itemLocal.setUnits(flaggedUnits[ObjectType.AVL_UNIT] as List<UnitData>)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
