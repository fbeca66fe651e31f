/*
 * Loads units, groups, resources, sensors, positions, events and settings from a remote item API,
 * and writes per-item custom properties back to it. Simple reads build a JSON params object, send
 * it with the session id sid to urlHelper's base URL, and unwrap the typed reply into data models.
 * Multi-step work queues several calls in one BatchBuilder, sends them as a single batchApi
 * request, and then picks individual replies out by service name with findBySvcAs. Event
 * subscriptions are queued into builders through eventsApi, so they travel in the same batch as
 * the data-flag requests, or in fetchUnitsData just ahead of them. No state is kept between calls
 * apart from the injected clients.
 */
package app.unit.remote

import app.batch.BatchBuilder
import app.batch.BatchClient
import app.batch.BatchResults
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.jalberix.bravaro.data.model.GroupData
import com.jalberix.bravaro.data.model.MonitoringMode
import com.jalberix.bravaro.data.model.PositionData
import com.jalberix.bravaro.data.model.ProfileTypeLibraryItemData
import com.jalberix.bravaro.data.model.ResourceData
import com.jalberix.bravaro.data.model.SensorData
import com.jalberix.bravaro.data.model.UnitIconData
import com.jalberix.bravaro.data.model.item.UnitData
import com.jalberix.bravaro.data.repository.notification.NotificationData
import com.jalberix.bravaro.remote.model.Item
import app.error.BackendException as ApiException
import network.UrlHelper
import datasource.UnitDataSource
import datasource.UnitEvents
import datasource.UnitStates
import app.events.api.EventSubscriptionApi
import flags.DataFlags
import flags.ItemDetailFlags
import flags.ItemFlags
import flags.MessageFlags
import flags.ParamFlags
import bravaro.remote.api.RemoteApi
import app.remote.http.ApiResult
import app.remote.http.ErrorParser
import app.remote.http.GsonResponseParser
import app.remote.http.JsonResponseParser
import app.remote.http.ResultUnwrapper
import app.item.json.DataFlagsResponseParser as UpdateDataFlagsParser
import app.item.ObjectType

/**
 * Implements UnitDataSource over three clients and a URL source. itemApi handles single requests,
 * eventsApi queues event subscription calls into a batch, and batchApi sends a batch. urlHelper
 * supplies the base URL for each request, and reply unwrapping is inherited from ResultUnwrapper.
 */
class UnitRepository(
    private val itemApi: RemoteApi,
    private val eventsApi: EventSubscriptionApi,
    private val batchApi: BatchClient,
    private val urlHelper: UrlHelper
) : ResultUnwrapper(), UnitDataSource {

    /**
     * Searches units with base, image and custom-property flags, the "*" name mask and a range of
     * 0 to 0.
     */
    override fun getUnits(sid:String): List<UnitData> {
        val params = buildBaseRequest(
            objectType = ObjectType.AVL_UNIT
        )
        val response = itemApi.searchItems(urlHelper.baseUrl(), params.toString(), sid)
        return unwrapOrThrow(response).toUnitDataList()
    }

    /**
     * Uses the same request shape as getUnits, but for unit groups. It is sent through
     * itemApi.getUnits and mapped to GroupData.
     */
    override fun getUnitGroups(sid: String): List<GroupData> {
        val params = buildBaseRequest(
            objectType = ObjectType.AVL_UNIT_GROUP
        )
        val response = itemApi.getUnits(urlHelper.baseUrl(), params.toString(), sid)
        return unwrapOrThrow(response).toUnitGroups()
    }

    /**
     * Unlike getUnits, this search filters on the "whvm" property with mask "!null" and asks for
     * all item fields.
     */
    override fun getAllUnits(sid:String): List<UnitData> {
        val params = buildWhvmRequest(
            objectType = ObjectType.AVL_UNIT,
            force = 1,
            flags = ItemFlags.ALL_FIELDS.value,
            from = 0,
            to = 0
        )
        val response = itemApi.searchItems(urlHelper.baseUrl(), params.toString(), sid)
        return unwrapOrThrow(response).toUnitDataList()
    }

    /**
     * Searches units with no item flags and a range of 0 to 1. The count reply is cast to Number
     * before toInt, so any numeric reply type converts.
     */
    override fun countUnits(unitId:Long, sid:String): Int {
        val params = buildSearchRequest(
            objectType = ObjectType.AVL_UNIT,
            force = 1,
            flags = 0x0,
            from = 0,
            to = 1
        )
        val response = itemApi.getCount(urlHelper.baseUrl(), params.toString(), sid)
        return (unwrapOrThrow(response) as Number).toInt()
    }

    /**
     * Requests resources with base flags over the range 0 to Int.MAX_VALUE.
     */
    override fun getResources(sid: String): List<ResourceData> {
        val params = buildSearchRequest(
            objectType = ObjectType.AVL_RESOURCE,
            force = 1,
            flags = ItemFlags.BASE.value,
            from = 0,
            to = Int.MAX_VALUE
        )
        val response = itemApi.getItems(urlHelper.baseUrl(), params.toString(), sid)
        return unwrapOrThrow(response).toResources()
    }

    /**
     * Builds one "col" spec over the given ids with max_items -1 and all data flags; mode is 1
     * when incremental and 2 otherwise. With a null or empty list, the spec array holds one empty
     * object. After the reply, ids are written back onto the AVL_UNIT items by position.
     */
    override fun fetchUnitsByFlags(unitsIdsList: List<Long>?, incremental: Boolean, sid:String): Map<ObjectType, List<*>> {
        val flags = JsonObject()
        if (!unitsIdsList.isNullOrEmpty()) {
            flags.addProperty("type", "col")
            flags.addProperty("max_items", -1)
            val updateDataArray = JsonArray()
            unitsIdsList.forEach { updateDataArray.add(it) }
            flags.add("data", updateDataArray)
            if(incremental) {
                flags.addProperty("mode", 0X00000001)
                flags.addProperty("flags", DataFlags.allFlags())
            } else {
                flags.addProperty("mode", 0X00000002)
                flags.addProperty("flags", DataFlags.allFlags())
            }
        }
        val spec = JsonArray()
        spec.add(flags)
        val updateDataFlags = JsonObject()
        updateDataFlags.add("spec", spec)
        val response = itemApi.getDataFlagUpdates(urlHelper.baseUrl(), updateDataFlags.toString(), sid)
        val result = unwrapOrThrow(response)
        // Ids are assigned by index: for ids [10, 20], item 0 gets 10 and item 1 gets 20. With a
        // null list, each item's id is set to null.
        result.get(ObjectType.AVL_UNIT)?.forEachIndexed { index, item ->
                item.id = unitsIdsList?.get(index)
            }
        return result.toResultMap()
    }

    /**
     * Same request and id write-back as fetchUnitsByFlags, except the spec asks only for
     * ParamFlags.MESSAGE_PARAMS.
     */
    override fun fetchUnitMessageParams(unitsIdsList: List<Long>?, incremental: Boolean, sid:String): Map<ObjectType, List<*>> {
        val flags = JsonObject()
        if (!unitsIdsList.isNullOrEmpty()) {
            flags.addProperty("type", "col")
            flags.addProperty("max_items", -1)
            val updateDataArray = JsonArray()
            unitsIdsList.forEach { updateDataArray.add(it) }
            flags.add("data", updateDataArray)
            if(incremental) {
                flags.addProperty("mode", 0x00000001)
                flags.addProperty("flags", ParamFlags.MESSAGE_PARAMS.value)
            } else {
                flags.addProperty("mode", 0x00000002)
                flags.addProperty("flags", ParamFlags.MESSAGE_PARAMS.value)
            }
        }
        val spec = JsonArray()
        spec.add(flags)
        val updateDataFlags = JsonObject()
        updateDataFlags.add("spec", spec)
        val response = itemApi.getDataFlagUpdates(urlHelper.baseUrl(), updateDataFlags.toString(), sid)
        val result = unwrapOrThrow(response)
        result.get(ObjectType.AVL_UNIT)?.forEachIndexed { index, item ->
                item.id = unitsIdsList?.get(index)
            }
        return result.toResultMap()
    }

    /**
     * This is the main load path. A first batch carries event unsubscriptions and subscriptions,
     * and then data-flag requests follow, split into chunks of 200 ids when the list is large. The
     * returned map holds every type from the flags replies, with AVL_UNIT holding all unit items.
     */
    override fun fetchUnitsData(
        unitIdsList: List<Long>?,
        removeEvtUnitIds: List<Long>?,
        evtUnitIds: List<Long>?,
        ntUnitIds: List<Long>?,
        sid:String,
        incremental: Boolean
    ): Map<ObjectType, List<*>> {
        // This one Gson instance is shared by every data-flags parser created during this call.
        val parser = Gson()
        val builder = BatchBuilder()

        // Remove existing events
        if (!removeEvtUnitIds.isNullOrEmpty()) {
            // Unsubscriptions are queued ahead of subscriptions in the same builder.
            eventsApi.removeOblaLio(builder, removeEvtUnitIds.toSet())
        }

        // Subscribe new events
        if (!unitIdsList.isNullOrEmpty()) {
            // The third argument is true for a full, non-incremental load.
            eventsApi.addOblaLio(builder, unitIdsList.toSet(), !incremental)
        }

        // Stays empty if the large-id branch has no flags call to make. The small branch replaces
        // it with the flags reply map.
        var unitsData: MutableMap<ObjectType, List<Item?>> = mutableMapOf()
        // send subscription initialization before retrieving data
        val response1 = batchApi.sendBatch(urlHelper.baseUrl(), builder, sid)
        // The subscription batch is sent and unwrapped on its own, before any data-flag request is
        // built or sent.
        unwrapOrThrow(response1)
        // Fewer than 200 ids, including a null list counted as size 0, go in one flags call
        // together with the event and notification lists. For example, 150 ids make a single
        // batch.
        if ((unitIdsList?.size ?: 0) < 200) {
            val builder2 = BatchBuilder()
            requestUpdateDataFlags(
                builder2,
                unitIdsList,
                removeEvtUnitIds,
                evtUnitIds,
                ntUnitIds,
                parser
            )
            val response2 = batchApi.sendBatch(urlHelper.baseUrl(), builder2, sid)
            val whvmUnits =
                unwrapOrThrow(response2).findBySvcAs<Map<ObjectType, List<Item?>>?>("core/update_data_flags")!!
            // The flags reply is taken from the batch by service name and unwrapped a second time
            // to get the map of items by object type.
            unitsData = unwrapOrThrow(
                    whvmUnits
                )!! as MutableMap<ObjectType, List<Item?>>
        } else {
            // For example, 450 ids become chunks of 200, 200 and 50, and each chunk is sent below
            // as its own batch.
            val seperatedArray: List<List<Long>> = unitIdsList?.chunked(200) ?: emptyList()
            // When none of the event or notification lists has entries, no separate flags call is
            // made. unitsData then stays empty until the chunk results are added.
            if (removeEvtUnitIds.isNullOrEmpty() && evtUnitIds.isNullOrEmpty() && ntUnitIds.isNullOrEmpty()) {
                //skip flags
            } else {
                val builder3 = BatchBuilder()
                // The unit list is passed as null, so this call carries only the event and
                // notification lists; unit ids go in the chunked calls.
                requestUpdateDataFlags(
                    builder3,
                    null,
                    removeEvtUnitIds,
                    evtUnitIds,
                    ntUnitIds,
                    parser
                )
                val response2 = batchApi.sendBatch(urlHelper.baseUrl(), builder3, sid)
                val result =
                    unwrapOrThrow(response2).findBySvcAs<Map<ObjectType, List<Item?>>?>("core/update_data_flags")!!
                unitsData.putAll(
                    unwrapOrThrow(
                        result
                    )!!)
            }
            // Any AVL_UNIT items from the flags call above come first, and each chunk's units are
            // appended after them in chunk order.
            val allWhvm = unitsData[ObjectType.AVL_UNIT]?.toMutableList() ?: mutableListOf()
            for (seperatedArrayItem in seperatedArray) {
                val builderWhvm = BatchBuilder()
                // Each chunk call carries unit ids only, with no event or notification lists.
                requestUpdateDataFlags(
                    builderWhvm,
                    seperatedArrayItem,
                    null,
                    null,
                    null,
                    parser
                )
                val response3 = batchApi.sendBatch(urlHelper.baseUrl(), builderWhvm, sid)
                val result =
                    unwrapOrThrow(response3).findBySvcAs<Map<ObjectType, List<Item?>>?>("core/update_data_flags")!!
                allWhvm.addAll(unwrapOrThrow(result)!![ObjectType.AVL_UNIT] ?: emptyList())
            }
            // The concatenated list replaces the AVL_UNIT entry, while other types from the flags
            // call stay as they were.
            unitsData[ObjectType.AVL_UNIT] = allWhvm
        }


        return unitsData.toResultMap()
    }

    /**
     * Adds new units to an item's monitored list and loads their data, all in one batch. It
     * returns an empty map, without any request, when unitIdsList is null or empty.
     */
    override fun fetchMonitoredUnits(
        itemId: Long,
        unitIdsList: List<Long>?,
        monitoredUnitIds: List<Long>,
        sid:String,
        incremental: Boolean
    ): Map<ObjectType, List<*>> {
        if (unitIdsList.isNullOrEmpty()) return emptyMap()
        val builder = BatchBuilder()

        // Update list of the monitored units
        val monitoredUnits = monitoredUnitIds.toMutableSet()
        // Merges existing and new ids without duplicates. toMutableSet keeps first-seen order, so
        // monitored [1, 2] plus new [2, 3] writes [1, 2, 3].
        monitoredUnits.addAll(unitIdsList)
        addMonitoringUnits(
            builder = builder,
            unitId = itemId,
            units = monitoredUnits.toList(),
            useBackup = false,
            gson = Gson()
        )

        // Passes an empty remove list and null event and notification lists to
        // DataFlags.buildSpec, alongside the new unit ids.
        requestUpdateDataFlags(
            builder,
            unitIdsList,
            emptyList(),
            null,
            null,
            Gson()
        )

        // Subscribe new events
        eventsApi.addOblaLio(builder, unitIdsList.toSet(), !incremental)

        // Send unit update properties
        addUnitsUpdateMessage(builder, itemId, Gson())

        // The batch holds, in order, the monitored-list property, the flags request, the
        // subscription and an empty "mon_units_update_m" property. Only the flags reply is read
        // back.
        val response = batchApi.sendBatch(urlHelper.baseUrl(), builder, sid)
        val result = unwrapOrThrow(response)
            .findBySvcAs<Map<ObjectType, List<Item?>>>("core/update_data_flags")!!
        return unwrapOrThrow(result)!!.toResultMap()
    }

    /**
     * Asks getHwTypes with filter type "id" and a one-element array (unit 7 gives filterValue
     * [7]), and returns the reply as a string.
     */
    override fun getUnitDetailsJson(unitId: Long, sid:String): String {
        val params = JsonObject()
        params.addProperty("filterType", "id")
        val unitIds = arrayOf(unitId)
        params.add("filterValue", Gson().toJsonTree(unitIds))
        return unwrapOrThrow(itemApi.getHwTypes(urlHelper.baseUrl(), params.toString(), sid))
    }


    /**
     * Events and unit states both come from a single getEvents reply.
     */
    override fun fetchItemEvents(sessionIds: Map<ObjectType, Set<Long>>, sid:String): Pair<UnitEvents, UnitStates> {
        val response = unwrapOrThrow(itemApi.getEvents(urlHelper.baseUrl(), sid))
        val eventsData = response.events
        val unitsStatesData = response.unitsStates
        // A missing units block is replaced with an empty UnitsUpdate, so UnitStatesMapper always
        // receives a value.
        val updateState =
            if (unitsStatesData?.units == null) UnitsUpdate(emptyMap())else unitsStatesData
        // The mapper gets the known ids per object type and the server time from this same reply.
        val eventsMapper = OblaLioMapper(sessionIds, response.serverTime, Gson())
        val unitsStates = UnitStatesMapper.toStates(updateState)
        return Pair(eventsMapper.toEvents(eventsData, urlHelper.baseUrl()), unitsStates)
    }

    /**
     * Same as fetchItemEvents, but without the state mapping.
     */
    override fun fetchEvents(sessionIds: Map<ObjectType, Set<Long>>, sid:String): UnitEvents {
        val response = unwrapOrThrow(itemApi.getEvents(urlHelper.baseUrl(), sid))
        val eventsData = response.events
        val eventsMapper = OblaLioMapper(sessionIds, response.serverTime, Gson())
        return eventsMapper.toEvents(eventsData, urlHelper.baseUrl())
    }

    /**
     * Sends lang and the milliseconds value as "measure", with "detalization" fixed at 35, and
     * maps the reply straight to UnitStates.
     */
    override fun fetchStatesByLang(lang: String, milliseconds: Int, sid:String): UnitStates {
        val state = JsonObject()
        state.addProperty("lang", lang)
        state.addProperty("measure", milliseconds)
        state.addProperty("detalization", 35)
        val response = itemApi.checkUpdates(urlHelper.baseUrl(), state.toString(), sid)
        return UnitStatesMapper.toStates(unwrapOrThrow(response))
    }

    /**
     * Loads messages for one unit in the time range, with flags and flagsMask both set to all
     * messages. force goes out as loadLocations and extraConstraintValue as loadCount. A message
     * whose PositionData conversion returns null throws a NullPointerException at the !! operator.
     */
    override fun getPositions(sid:String, unitId: Long, timeFrom: Long, timeTo: Long, force:Boolean, extraConstraintValue: Long): List<PositionData> {
        val params = JsonObject()
        params.addProperty("itemId", unitId)
        params.addProperty("timeFrom", timeFrom)
        params.addProperty("timeTo", timeTo)
        params.addProperty("flagsMask", MessageFlags.ALL_MESSAGES.value)
        params.addProperty("flags", MessageFlags.ALL_MESSAGES.value)
        params.addProperty("loadLocations", force)
        params.addProperty("loadCount", extraConstraintValue)
        val positions = unwrapOrThrow(itemApi.loadMessages(urlHelper.baseUrl(), params.toString(), sid))
        return positions.map { it.toPositionData()!! }
    }

    override fun getSensors(
        itemId: Long,
        sid:String,
        extraConstraintValue: Long?
    ): List<SensorData> {
        // Sensor and base flags are combined with a bitwise or. When extraConstraintValue is
        // given, the search matches sys_id instead of sys_name.
        val params = buildSearchRequest(
            objectType = ObjectType.AVL_UNIT,
            force = 1,
            flags = ItemDetailFlags.SENSORS.value or ItemFlags.BASE.value,
            from = 0,
            to = 0,
            extraConstraintValue = extraConstraintValue
        )
        val sensors = unwrapOrThrow(itemApi.getSensors(itemId, urlHelper.baseUrl(), params.toString(), sid))
        // Sensors whose unitId is null are tagged with unit 0.
        return sensors.map { it.toSensorData(it.unitId ?: 0) }
    }

    override fun setMonitoringMode(
        monitoringMode: MonitoringMode,
        id: Long,
        sid:String
    ) {
        // Stores the mode value in custom property "m_mm2" of item id.
        val params = JsonObject()
        params.addProperty("itemId", id)
        params.addProperty("name", "m_mm2")
        params.addProperty("value", monitoringMode.mode)
        unwrapOrThrow(
            itemApi.updateCustomProperty(urlHelper.baseUrl(), params.toString(), sid)
        )
    }

    override fun setMonitoredUnitsList(
        unitsIdsList: List<Long>,
        id: Long,
        sid:String
    ) {
        val gson = Gson()
        // The ids are stored as JSON array text, so [5, 7] becomes the string "[5,7]" in "m_monu".
        val monitoredUnits = gson.toJson(unitsIdsList)

        val params = JsonObject()
        params.addProperty("itemId", id)
        params.addProperty("name", "m_monu")
        params.addProperty("value", monitoredUnits)
        unwrapOrThrow(
            itemApi.updateCustomProperty(urlHelper.baseUrl(), params.toString(), sid)
        )
    }

    override fun resetMonitoringUnits(
        id: Long,
        sid:String
    ) {
        // Writes an empty string to "mon_units_update_m", the same property addUnitsUpdateMessage
        // sets inside a batch.
        val params = JsonObject()
        params.addProperty("itemId", id)
        params.addProperty("name", "mon_units_update_m")
        params.addProperty("value", "")
        unwrapOrThrow(
            itemApi.updateCustomProperty(urlHelper.baseUrl(), params.toString(), sid)
        )
    }

    override fun setMonitoringGroups(
        monitoredGroups: Map<Long, List<Long>>,
        id: Long,
        sid:String
    ) {
        val gson = Gson()
        // Gson writes the Long keys as JSON object names, so {3=[5, 7]} is stored as {"3":[5,7]}
        // in "m_mongr".
        val monitoredGroupsString = gson.toJson(monitoredGroups)

        val params = JsonObject()
        params.addProperty("itemId", id)
        params.addProperty("name", "m_mongr")
        params.addProperty("value", monitoredGroupsString)
        unwrapOrThrow(
            itemApi.updateCustomProperty(urlHelper.baseUrl(), params.toString(), sid)
        )
    }

    override fun setMonitoringUnits(itemId: Long, monitoringUnits: List<Long>, sid:String) {
        // Writes the list to "m_monu" and sets "m_mm" to "0", both in one batch.
        val builder = BatchBuilder()

        // Update list of the monitors units
        addMonitoringUnits(
            builder = builder,
            unitId = itemId,
            units = monitoringUnits.toList(),
            useBackup = false,
            gson = Gson()
        )

        addMonitoringMode(
            builder = builder,
            unitId = itemId,
            enabled = false,
            gson = Gson()
        )

        // send batch with list of monitoring units and monitoring mode
        val result = batchApi.sendBatch(urlHelper.baseUrl(), builder, sid)
        unwrapOrThrow(result)
    }

    override fun fetchUnitsSpecs(
        unitIds: List<Long>,
        rsubs: Boolean,
        sid:String
    ): Map<ObjectType, List<*>> {
        val parser = Gson()
        val builder = BatchBuilder()

        // Queues a detailed subscription, with the third argument true when rsubs is false,
        // followed by a flags request for the same ids.
        eventsApi.addOblaLioDetailed(builder, unitIds.toSet(), !rsubs)
        addUnitsFlagsUpdate(builder, unitIds, parser)

        val response = batchApi.sendBatch(urlHelper.baseUrl(), builder, sid)
        val result = unwrapOrThrow(response)
            .findBySvcAs<Map<ObjectType, List<Item>>>("core/update_data_flags")!!

        val units = unwrapOrThrow(result)!!
        val mockUnits = units.get(ObjectType.AVL_UNIT)

        // Ids are written back onto the AVL_UNIT items by position, as in fetchUnitsByFlags.
        mockUnits?.forEachIndexed { index, item ->
            item.id = unitIds.get(index)
        }
        return units.toResultMap()
    }

    override fun fetchVideoSettings(
        unitIds: LongArray,
        sid:String
    ): Map<Long, List<Triple<Int?, Int, String>>> {
        // Makes one get_video_settings call per unit id. Replies are paired with ids by position,
        // so the i-th reply is stored under unitIds[i].
        val builder = buildVideoSettingsBatch(unitIds)
        val response = batchApi.sendBatch(urlHelper.baseUrl(), builder, sid)
        val result = unwrapOrThrow(response)

        val settings = mutableMapOf<Long, List<Triple<Int?, Int, String>>>()

        // A reply that throws while being unwrapped is printed and skipped, so that unit gets no
        // key in the returned map.
        result.collectResults()?.forEachIndexed { index, item ->
            try {
                val unitSettings =
                    unwrapOrThrow(item) as List<Triple<Int, Int, String>>
                settings[unitIds[index]] = unitSettings
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        return settings
    }

    override fun setUnitSettings(
        sid:String,
        unitId: Long,
        settings: List<Triple<Int?, Int, String>>
    ) {
        val jsonSettings = JsonArray()
        var mask = 0

        // Sends one JSON object per setting, in list order. Settings with a blank name go out as
        // empty objects, so later entries keep their positions.
        settings.forEachIndexed { index, (channel, flags, name) ->
            val jsonSetting = JsonObject()

            if (!name.isBlank()) {
                jsonSetting.addProperty("channel", channel)
                jsonSetting.addProperty("flags", flags)
                jsonSetting.addProperty("name", name)

                if ((flags and 1) != 0) {
                    mask = setBit(mask, index)
                }
            }

            jsonSettings.add(jsonSetting)
        }

        val params = JsonObject()
        params.addProperty("itemId", unitId)
        params.add("settings", jsonSettings)
        unwrapOrThrow(itemApi.updateVideoSettings(urlHelper.baseUrl(), params.toString(), sid))
    }

    override fun getProfileTypes(
        sid: String
    ): List<ProfileTypeLibraryItemData> {
        val params = JsonObject()
        // Requests profile types with an empty lang.
        params.addProperty("lang", "") //don't miss the lang!!!
        val result = try {
            unwrapOrThrow(
                itemApi.getProfileTypes(urlHelper.baseUrl(), params.toString(), sid)
            )
        } catch (e: ApiException) {
            // An API error with code 2 yields an empty list; any other error is rethrown.
            if (e.code == 2) {
                listOf()
            } else {
                throw e
            }
        }
        return result.toProfileTypes()
    }

    override fun loadUnitImageDefaultLibrary(sid: String): List<UnitIconData> {
        val params = JsonObject()
        // Loads unit image library 0.
        params.addProperty("libId", 0)
        return unwrapOrThrow(itemApi.getUnitImageLibrary(urlHelper.baseUrl(), params.toString(), sid))
    }

    override fun updateItemProperties(
        itemId: Long,
        name: String?,
        imagePath: String?,
        isVehicleRotateImage: Boolean?,
        sid:String
    ) {
        // Adds one call per non-null argument, so a null argument leaves that property unchanged.
        // If every argument is null, the batch is sent with no calls.
        val builder = BatchBuilder()

        name?.let {
            val params = JsonObject()
            params.addProperty("itemId", itemId)
            params.addProperty("name", name)
            builder.addCall("item/update_name", params, GsonResponseParser(Gson()))
        }

        imagePath?.let {
            val paramsImage = JsonObject()
            paramsImage.addProperty("itemId", itemId)
            paramsImage.addProperty("libId", 0)
            paramsImage.addProperty("path", imagePath)
            builder.addCall("unit/update_image", paramsImage, GsonResponseParser(Gson()))
        }

        isVehicleRotateImage?.let {
            // The rotate flag is stored as 1 or 0 in custom property "img_rot".
            val intIsVehicleRotateImage = if (isVehicleRotateImage) 1 else 0
            val paramsRotate = JsonObject()
            paramsRotate.addProperty("itemId", itemId)
            paramsRotate.addProperty("name", "img_rot")
            paramsRotate.addProperty("value", intIsVehicleRotateImage)
            builder.addCall("item/update_custom_property", paramsRotate, GsonResponseParser(Gson()))
        }

        val batchResult = batchApi.sendBatch(urlHelper.baseUrl(), builder, sid)
        val batchResults = unwrapOrThrow(batchResult)

        // Each reply is looked up by service and unwrapped, so a failure in any call reaches the
        // caller. Lookups for calls never added return null and are skipped.
        batchResults.findBySvcAs<Unit?>("item/update_name")?.let { unwrapOrThrow(it) }
        batchResults.findBySvcAs<Unit?>("unit/update_image")?.let { unwrapOrThrow(it) }
        batchResults.findBySvcAs<Unit?>("item/update_custom_property")?.let { unwrapOrThrow(it) }
    }

    override fun getNotifications(unitId:Long, sid:String): List<NotificationData> {
        // The search is over resources with base and notification detail flags.
        val params = buildNotificationsRequestForUnits()
        val response = itemApi.getNotificationTemplates(unitId, urlHelper.baseUrl(), params.toString(), sid)
        return unwrapOrThrow(response).toNotifications()
    }

    override fun setZoneList(itemId: Long, param: String, sid:String) {
        val saveString = JsonObject()
        saveString.addProperty("itemId", itemId)
        // Stores param unchanged in custom property "znsvlist".
        saveString.addProperty("name", "znsvlist")
        saveString.addProperty("value", param)

        unwrapOrThrow(
            itemApi.updateCustomProperty(urlHelper.baseUrl(), saveString.toString(), sid)
        )
    }

    private fun requestUpdateDataFlags(
        builder: BatchBuilder,
        unitIdsList: List<Long>?,
        removeEvtUnitIds: List<Long>?,
        evtUnitIds: List<Long>?,
        ntUnitIds: List<Long>?,
        parser: Gson
    ): BatchBuilder {
        // Adds one "core/update_data_flags" call whose spec DataFlags.buildSpec builds from the
        // four lists. Callers read its reply as a map of items by object type, and the same
        // builder is returned for chaining.
        val spec = DataFlags.buildSpec(unitIdsList, removeEvtUnitIds, evtUnitIds, ntUnitIds)
        val params = JsonObject()
        params.add("spec", spec)
        builder.addCall(
            "core/update_data_flags",
            params,
            UpdateDataFlagsParser(parser, urlHelper.baseUrl())
        )
        return builder
    }

    private fun buildBaseRequest(objectType: ObjectType): JsonObject {
        // The result is BASE or IMAGE or CUSTOM_PROPERTIES, sent with force 1 and a range of 0 to
        // 0.
        val flags = ItemFlags.BASE.value or ItemFlags.IMAGE.value
        val extFlags = flags or ItemFlags.CUSTOM_PROPERTIES.value
        return buildSearchRequest(objectType, 1, extFlags, 0, 0)
    }

    private fun buildSearchRequest(
        objectType: ObjectType,
        force: Int,
        flags: Long,
        from: Int,
        to: Int,
        extraConstraintValue: Long? = null
    ): JsonObject {
        // Results are sorted by sys_name. Without extraConstraintValue, the search matches every
        // sys_name with "*"; with a value such as 42, it gives propName "sys_id" and propValueMask
        // "42".
        val spec = JsonObject()
        spec.addProperty("itemsType", objectType.typeName)
        spec.addProperty("sortType", "sys_name")
        spec.addProperty("propName", if (extraConstraintValue != null) "sys_id" else "sys_name")
        spec.addProperty("propValueMask", extraConstraintValue?.toString() ?: "*")

        val params = JsonObject()
        params.addProperty("flags", flags)
        params.addProperty("force", force)
        params.addProperty("from", from)
        params.addProperty("to", to)
        params.add("spec", spec)
        return params
    }

    private fun buildWhvmRequest(objectType: ObjectType, force: Int, flags: Long, from: Int, to: Int): JsonObject {
        // Uses the same params layout as buildSearchRequest, but filters on the "whvm" property
        // with mask "!null" and an empty sort type.
        val spec = JsonObject()
        spec.addProperty("itemsType", objectType.typeName)
        spec.addProperty("sortType", "")
        spec.addProperty("propName", "whvm")
        spec.addProperty("propValueMask", "!null")
        val params = JsonObject()
        params.addProperty("flags", flags)
        params.addProperty("force", force)
        params.addProperty("from", from)
        params.addProperty("to", to)
        params.add("spec", spec)
        return params
    }

    private fun buildNotificationsRequestForUnits(): JsonObject {
        // Searches resources by the "notifications" property with mask "*", using force 1 and a
        // range of 0 to 0.
        val spec = JsonObject()
        spec.addProperty("itemsType", ObjectType.AVL_RESOURCE.typeName)
        spec.addProperty("propType", "propitemname")
        spec.addProperty("sortType", "notifications")
        spec.addProperty("propName", "notifications")
        spec.addProperty("propValueMask", "*")
        val params = JsonObject()
        params.addProperty("flags", ItemDetailFlags.BASE.value or ItemDetailFlags.NOTIFICATIONS.value)
        params.addProperty("force", 0x00000001)
        params.addProperty("from", 0)
        params.addProperty("to", 0)
        params.add("spec", spec)
        return params
    }

    private fun buildVideoSettingsBatch(unitIds: LongArray): BatchBuilder {
        val builder = BatchBuilder()
        // Calls are added in unitIds order, and fetchVideoSettings relies on this to pair replies
        // with ids.
        unitIds.forEach { unitId ->
            val params = JsonObject()
            params.addProperty("itemId", unitId)
            builder.addCall(
                "/unit/get_video_settings",
                params,
                UnitSettingsParser()
            )
        }
        return builder
    }

    /**
     * Queues an empty "mon_units_update_m" custom property for the item into the batch.
     */
    private fun addUnitsUpdateMessage(
        builder: BatchBuilder,
        unitId: Long,
        gson: Gson
    ): BatchBuilder = itemApi.addCustomProperty(
        builder,
        unitId,
        "mon_units_update_m",
        "",
        gson
    )

    /**
     * For example, setBit(5, 1) gives 5 or 2, which is 7.
     */
    private fun setBit(value: Int, bitIndex: Int): Int {
        return value or (1 shl bitIndex)
    }

    private fun addUnitsFlagsUpdate(
        builder: BatchBuilder,
        unitIds: List<Long>,
        gson: Gson
    ): BatchBuilder {
        // Uses the same spec shape as fetchUnitsByFlags in mode 1, but with
        // DataFlags.combinedFlags(). An empty list leaves the spec object empty.
        val spec = JsonObject().also { flags ->
            if (!unitIds.isNullOrEmpty()) {
                flags.addProperty("type", "col")
                flags.addProperty("max_items", -1)
                val updateDataArray = JsonArray()
                unitIds.forEach { updateDataArray.add(it) }
                flags.add("data", updateDataArray)
                flags.addProperty("mode", 0x00000001)
                flags.addProperty("flags", DataFlags.combinedFlags())
            }
        }
        val spec2 = JsonArray()
        spec2.add(spec)

        val params = JsonObject()
        params.add("spec", spec2)

        builder.addCall(
            "core/update_data_flags",
            params,
            UpdateDataFlagsParser(gson, urlHelper.baseUrl())
        )

        return builder
    }

    /**
     * Queues "m_mm" as "1" when enabled is true, otherwise "0".
     */
    private fun addMonitoringMode(
        builder: BatchBuilder,
        unitId: Long,
        enabled: Boolean,
        gson: Gson
    ): BatchBuilder =
        itemApi.addCustomProperty(
            builder,
            unitId,
            "m_mm",
            if (enabled) "1" else "0",
            gson
        )

    /**
     * Queues the ids as JSON array text under "monu" when useBackup is set, otherwise under
     * "m_monu".
     */
    private fun addMonitoringUnits(
        builder: BatchBuilder,
        unitId: Long,
        units: List<Long>,
        useBackup: Boolean,
        gson: Gson
    ): BatchBuilder = itemApi.addCustomProperty(
        builder,
        unitId,
        if (useBackup) "monu" else "m_monu",
        gson.toJson(units),
        gson
    )

    /**
     * Parses a get_video_settings reply into (channel, flags, name) triples, one per entry of its
     * "settings" array.
     */
    class UnitSettingsParser : JsonResponseParser<List<Triple<Int?, Int, String>>>() {

        override fun parseJson(json: JsonElement?): ApiResult<List<Triple<Int?, Int, String>>> {
            // An error reply is returned as is, before the body is read.
            ErrorParser.parseError(json)?.let { return ApiResult(it) }

            val resultJson = json!!.asJsonObject
            val settings = mutableListOf<Triple<Int?, Int, String>>()

            // A reply without a "settings" key gives an empty list.
            if (resultJson.has("settings")) {
                val jsonSettings = resultJson.get("settings").asJsonArray
                for (i in jsonSettings) {
                    val settingObj = i.asJsonObject
                    if (settingObj.has("name") && settingObj.has("flags")){
                        // channel is null when the entry has no "channel" field.
                        val channel = if (settingObj.has("channel")) settingObj.get("channel").asInt else null
                        val setting = Triple(
                            channel,
                            settingObj.get("flags").asInt,
                            settingObj.get("name").asString
                        )
                        settings.add(setting)
                    } else {
                        // Entries lacking name or flags become (0, 0, ""), so list positions still
                        // match the reply's entries.
                        settings.add(Triple(0, 0, ""))
                    }

                }
            }
            return ApiResult(settings)
        }
    }

    /** The reply of the first call to svc in the batch, as the result its parser gives (T). */
    @Suppress("UNCHECKED_CAST")
    private fun <T> BatchResults.findBySvcAs(svc: String): ApiResult<T>? = findBySvc(svc) as ApiResult<T>?

    companion object
}
