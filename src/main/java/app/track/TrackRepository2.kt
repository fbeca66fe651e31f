/*
 * Loads a unit's track for a time range from a remote service, merges trip parkings, STATE_LLS and
 * STATE_THEFT, speeding and registered events into one time-sorted list with resolved addresses,
 * and caches a summary of the track. loadTracks must run first, because it resets and fills the
 * shared state that getTracksInfo, getTrackEvents and getTrackPoints read: the summary, the popup
 * sensors, the events and the attribute keys. getTrackPoints then serves messages in pages of
 * 1000. It reads each page from the local store when it is there, and otherwise fetches the
 * messages, sensor values and addresses remotely and saves the built points. Both loaders are
 * synchronized on the instance, so a page load cannot run at the same time as a reset.
 */
package app.track

import app.data.source.AddressResolverApi
import app.mapper2.toDomainPoint
import app.mapper2.toUnitEventFull
import app.model.SessionSettings
import app.repository.BaseRepository
import app.tracks.TrackPoint
import app.unit.repository.toData
import com.jalberix.bravaro.data.model.Event
import com.jalberix.bravaro.data.model.PositionData
import com.jalberix.bravaro.data.model.item.Point
import com.jalberix.bravaro.domain.entities.AppUnit
import com.jalberix.bravaro.domain.entities.Position
import com.jalberix.bravaro.domain.entities.Sensor
import com.jalberix.bravaro.domain.entities.UnitEvent
import com.jalberix.bravaro.domain.entities.formatedValue
import com.jalberix.bravaro.domain.entities.isDigital
import com.jalberix.bravaro.domain.entities.reports.ReportsSettings
import com.jalberix.bravaro.domain.entities.textForInterval
import com.jalberix.bravaro.domain.entities.tracks.TracksInfo
import com.jalberix.bravaro.domain.entities.valueForDigital
import java.text.NumberFormat
import java.util.Locale
import kotlin.math.ceil
import kotlin.math.floor

class TrackRepository2(
    private val tracksRemote: TrackService,
    private val tracksLocal: app.track.TrackRepository,
    private val gisRemote: AddressResolverApi,
    private val sessionLocal: SessionSettings
) : BaseRepository(),
    app.service.TrackRepository {

    /**
     * Summary built by the last loadTracks call. It stays null before the first load and during a
     * reload, so getTrackPoints returns an empty list then.
     */
    private var tracksInfo: TracksInfo? = null
    /**
     * Popup sensors keyed by sensorId. They are inserted in ascending position order, so iterating
     * the map follows that order.
     */
    private var sensors: Map<Long, Sensor>? = null
    /**
     * Events of the last loadTracks call. The list is replaced, not cleared, on each reload and
     * after filtering.
     */
    private var events = mutableListOf<UnitEvent>()
    /**
     * Every parameter key seen so far in the loaded messages. It is carried across points and
     * pages so each point lists all earlier keys, and loadTracks clears it.
     */
    private var attributes: MutableMap<String, String> = mutableMapOf()

    /**
     * The size arguments are not used; the method only returns the summary cached by loadTracks.
     */
    override fun getTracksInfo(
        searchWidth: Long,
        searchHeight: Long,
        loadWidth: Long
    ): TracksInfo? {
        return tracksInfo
    }

    /**
     * Looks up the track position nearest to the given coordinates within the radius, using the
     * current session key.
     */
    override fun getPositionByCoordinates(latitude: Double, longitude: Double, zoom: Int, radius: Int): Position? {
        val pos = tracksRemote.findPosition(
            latitude,
            longitude,
            zoom,
            radius,
            sessionLocal.sessionKey
        )
        // Maps the service result to the domain Position.
        return pos.toData()
    }

    /**
     * Returns the 1000-message page that contains pointId. Each point's indexId is its absolute
     * message index, so the page starts at a multiple of 1000.
     */
    @Synchronized
    override fun getTrackPoints(
        unit: AppUnit,
        pointId: Long,
        isPartLoaded: Boolean
    ): List<TrackPoint> {
        // Without a loaded summary there is no message count to page over, so the method falls
        // through to the empty list.
        tracksInfo?.messagesCount?.let { pointsCount ->
            val partsCount = ceil(pointsCount.toDouble() / 1000).toLong()
            val currentPart = floor(pointId.toDouble() / 1000).toLong()
            val currentPointId = ((currentPart * 1000).coerceAtLeast(0))
            val currentLastPartId = currentPointId + 1000 - 1
            // Example with messagesCount 2500: pointId 1200 gives partsCount 3 and currentPart 1,
            // so the page runs from 1000 to 1999. pointId 2100 gives currentPart 2, where 3 − 2 ≤
            // 1, so this last page ends at 2499.
            val lastPointId = if ((partsCount - currentPart) <= 1) pointsCount - 1L else currentLastPartId
            // Cached points are read up to the page's end and then trimmed to indices from the
            // page start, so an empty result means this page was never fetched.
            var dataList = tracksLocal.loadTracks(unit.id, lastPointId + 1).filter { it.indexId >= currentPointId }
            if (dataList.isEmpty()) {
                var list = tracksRemote.fetchTrackMessages(
                    unit.id,
                    unit.measureSystem ?: 0,
                    currentPointId,
                    lastPointId,
                    sessionLocal.sessionKey
                )
                // Addresses are requested only for messages that have a position. If the request
                // fails the list is empty, and every point then gets a null address.
                var listAddress = try {
                    gisRemote.getAddressStrings(
                        sessionLocal.userId.toString(),
                        list.mapNotNull { it.position }.toMutableList(),
                        sessionLocal.accessLevel,
                        sessionLocal.latitude,
                        sessionLocal.longitude,
                        sessionLocal.tokenValue,
                        sessionLocal.sessionKey
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    listOf<String>()
                }

                val dataList2 = mutableListOf<TrackPointData>()
                // Advances only for positioned messages, which keeps each address aligned with the
                // position it was resolved for.
                var addressCount = 0
                // Sensor values are requested per message for the popup sensor ids. sens[index] is
                // read as the values of the message at the same index.
                val sens = tracksRemote.fetchSensorValues(
                    unit.id,
                    currentPointId,
                    lastPointId,
                    sensors?.keys?.toList() ?: listOf(),
                    sessionLocal.sessionKey
                )
                // Each point starts with every popup sensor at a blank value, so sensors missing
                // from a message still appear.
                list.forEachIndexed { index, dataDto ->
                    val s = sensors ?: mapOf()
                    val newSensors = mutableMapOf<Long, Pair<String, String>>()
                    sensors?.forEach { (key, value) ->
                        newSensors[key] = Pair(value.name ?: "", "")
                    }
                    // sensor values are only read when the unit has popup sensors
                    if (sensors != null) {
                        sens[index].forEach { (key, value) ->
                            val sensor = s?.get(key)
                            if (sensor != null) {
                                // A raw value equal to this literal is shown as an empty string.
                                val sensor_value = if (value == "-348201.3876") "" else value
                                if (!sensor.name.isNullOrEmpty()) {
                                    val metrics = sensor.metrics ?: ""
                                    // Holds the sensor only when it has non-empty interval
                                    // descriptions; otherwise it is null and no interval text is
                                    // added.
                                    val sensorInterval =
                                        if (null != sensors?.get(key)?.intervalDescriptions && sensors?.get(key)?.intervalDescriptions?.isNotEmpty() == true) s?.get(
                                            key
                                        ) else null
                                    // An empty value stays empty. A digital sensor uses its
                                    // digital text. Any other sensor gets its formatted value plus
                                    // the metrics unit, for example "12.5 V" when metrics is "V".
                                    var fullValue =
                                        if (sensor_value.isEmpty()) sensor_value else if (sensor.isDigital()) sensor.valueForDigital(
                                            sensor_value
                                        ) else sensor.formatedValue(sensor_value) + " " + metrics
                                    if (null != sensorInterval) {
                                        val intervalText = sensor.textForInterval(sensor_value)
                                        if (intervalText.isNotEmpty()) fullValue += " ($intervalText)"
                                    }
                                    newSensors[key] = Pair(sensor.name ?: "", fullValue)
                                }
                            }
                        }
                    }
                    // Earlier keys are kept with blank values, and this message's parameters then
                    // overwrite them. So if a point has {a=1} and the next has {b=2}, the next
                    // point gets {a=, b=2}.
                    val newParams = attributes.map {
                        Pair(it.key, "")
                    }.toMap().toMutableMap()
                    newParams.putAll(dataDto.parameters ?: emptyMap())
                    attributes = newParams

                    // Each point gets a fresh map instance, so later messages do not change the
                    // attributes of points already built.
                    dataList2.add(
                        TrackPointData(
                            currentPointId + index,
                            unit.id,
                            dataDto.time,
                            dataDto.position,
                            if (dataDto.position != null) listAddress.getOrNull(addressCount++) else "",
                            attributes,
                            newSensors
                        )
                    )
                }
                // The built page is stored locally, so the next request for this page is served
                // from the store.
                tracksLocal.saveTracks(dataList2)
                dataList = dataList2
            }
            return dataList.toDataList()
        }
        return emptyList()
    }

    /**
     * Delegates to the remote findIdByName with the point id and the session key.
     */
    override fun getTrackLength(pointId: Long): Long {
        return tracksRemote.findIdByName(pointId, sessionLocal.sessionKey)
    }

    /**
     * Clears the remote token held for the current session key.
     */
    override fun clearTracks() {
        tracksRemote.clearToken(sessionLocal.sessionKey)
    }

    /**
     * Resets all shared state and then fills it for one time range. It returns the message count
     * that getTrackPoints pages over, or 0 when the summary has none.
     */
    @Synchronized
    override fun loadTracks(
        unit: AppUnit,
        from: Long,
        to: Long,
        params: ReportsSettings?,
        enableStops: Boolean,
        includeLls: Boolean,
        includeLlsAndTheft: Boolean,
        showTrips: Boolean,
        showTripsStops: Boolean
    ): Int {
        events = mutableListOf<UnitEvent>()
        tracksInfo = null
        tracksLocal.clear()
        attributes.clear()

        // Only sensors marked appearInPopup are kept. A unit with no sensors yields an empty map,
        // not null.
        sensors = unit.sensor?.sortedWith(SensorPositionComparator())
            ?.filter { it.appearInPopup == true }?.map { Pair(it.sensorId, it) }?.toMap() ?: emptyMap()

        // Trip events are turned into parking intervals by loadTripEvents before they are added.
        if (showTrips) {
            events.addAll(loadTripEvents(unit.id, from, to))
        }

        // When the unit has no track speed of its own, a fixed default colour scale is sent.
        val tracksData = track {
            tracksRemote.fetchTracks(
                unit.id,
                from,
                to,
                unit.measureSystem ?: 0,
                sessionLocal.sessionKey,
                normalizeSpeedLimit(params?.speedingMode, params?.speedLimit),
                params?.speedLimit?.toDouble() ?: 0.0,
                unit.trackSpeed ?: "0 00c2db;40 2598f3;60 9f28b4;90 ff9a05;120 f44639",
                enableStops,
                includeLls || includeLlsAndTheft,
                sessionLocal.isAlertsEnabled
                )
        }

        // The server times are converted to milliseconds before mapping. Theft events are kept
        // only when both flags are set, and STATE_LLS events only when includeLls is set.
        val llsAndSpeedingEvents =
            (tracksData.llsAndSpeedingEvents ?: emptyList()).map { it.timesInMs().toUnitEventFull(displayMode = sessionLocal.displayMode) }
        if (!includeLls) {
            events.addAll(llsAndSpeedingEvents.filter { it.type != Event.STATE_LLS })
        } else {
            if (!includeLlsAndTheft) {
                events.addAll(llsAndSpeedingEvents.filter { it.type != Event.STATE_THEFT })
            } else events.addAll(llsAndSpeedingEvents)
        }
        // Fixed speedings are mapped with the requested speed limit, or 0 when no settings are
        // given.
        val speedinEvents = tracksData.fixedSpeedings ?: emptyList()
        events.addAll(speedinEvents.map { it.timesInMs().toUnitEventFull( displayMode = sessionLocal.displayMode, speedlimit = params?.speedLimit ?: 0) })

        // Sensor ids of fuel level sensors whose calcFuel is null or nonzero. STATE_LLS and
        // STATE_THEFT events are only kept when they refer to one of these.
        val fuelSensors = sensors?.filterValues { it.type == "fuel level" && (it.calcFuel == null || it.calcFuel != 0) }?.map { it.key }

        // Drops events whose start has a missing or zero latitude or longitude, or whose start
        // time in seconds lies outside from..to inclusive.
        events = events.filter {
            it.from?.latitude != null && it.from?.longitude != null
                    && it.from?.latitude != 0.0 && it.from?.longitude != 0.0
                    && it.from?.timeSec!! <= to && it.from?.timeSec!! >= from
                    && ((it.type == Event.STATE_LLS  || it.type == Event.STATE_THEFT)
                        && fuelSensors?.contains(it.sensorId ?: 0L) != false || it.type != Event.STATE_LLS && it.type != Event.STATE_THEFT)
        }.toMutableList()
        // Registered events carry no sensor name; every other event with a sensorId gets the name
        // of the matching popup sensor, or null.
        events.forEach {
            if (it.type != Event.STATE_REGISTERED_EVENT && it.sensorId != null) {
                it.sensorName = sensors?.get(it.sensorId ?: 0L)?.name
            }
        }
        // Addresses for all events are resolved in one batch and assigned by index. A failure
        // leaves every address as "".
        var alerts = try {
            gisRemote.getAddressStrings(
                sessionLocal.userId.toString(),
                events.map { PositionData(it.from?.latitude!!, it.from?.longitude!!, 0.0,0,0,0,0,0) }.toMutableList(),
                sessionLocal.accessLevel,
                sessionLocal.latitude,
                sessionLocal.longitude,
                sessionLocal.tokenValue,
                sessionLocal.sessionKey
            )
        } catch (e: Exception) {
            e.printStackTrace()
            listOf<String>()
        }
        events.forEachIndexed { index, unitEvent ->
            unitEvent.address = alerts.getOrNull(index) ?: ""
        }

        // Registered events are added after the address lookup, so none of them receive an address
        // here. Such an event needs a position and a non-empty triggerType.
        val alertsEvents = (tracksData.registeredEvents ?: emptyList()).map { it.timesInMs().toUnitEventFull(displayMode = sessionLocal.displayMode) }.filter {
            it.from?.latitude != null && it.from?.longitude != null
                    && it.from?.latitude != 0.0 && it.from?.longitude != 0.0
                    && (it.type != Event.STATE_REGISTERED_EVENT || !it.triggerType.isNullOrEmpty())
        }

        events.addAll(alertsEvents)

        // Sorting by start time in milliseconds places events with a null time first.
        if (events.size > 1) {
            events.sortWith(UnitEventTimeComparator())
        }
        val numberFormat = NumberFormat.getInstance(Locale.getDefault())
        var result = 0.0
        try {
            // Mileage in metres is turned into kilometres rounded to two decimals, for example
            // 12345.6 → "12.35" → 12.35. Formatting and parsing both use the default locale, so
            // the decimal separator matches. On a parse failure the result stays 0.0.
            result = numberFormat.parse(String.format("%.2f", (tracksData.tracksInfo.mileage ?: 0.0) / 1000))?.toDouble() ?: 0.0
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        tracksInfo = TracksInfo(
            tracksData.tracksInfo.layerName,
            tracksData.tracksInfo.southwestLat,
            tracksData.tracksInfo.southwestLon,
            tracksData.tracksInfo.northeastLat,
            tracksData.tracksInfo.northeastLon,
            tracksData.tracksInfo.messagesCount,
            tracksData.tracksInfo.firstPosition?.toDomainPoint(),
            tracksData.tracksInfo.lastPosition?.toDomainPoint(),
            result,
            tracksData.tracksInfo.maxSpeed
        )

        return tracksInfo?.messagesCount ?: 0
    }

    /**
     * Returns only parking intervals, never the trips themselves. Here to is in seconds and event
     * times are in milliseconds.
     */
    private fun buildParkingEvents(events: MutableList<Event>, to: Long): List<Event> {
        val events_result = mutableListOf<Event>()
        if (events.count() > 1) {
            // Sorting by start time lets each trip be paired with the trip that follows it.
            events.sortWith(TimeMsComparator())
        }
        // The gap between two consecutive trips, from the end of the first to the start of the
        // second, becomes a parking event.
        events.forEachIndexed { index, event ->
            if (event.type == Event.STATE_TRIP && events.count() > index + 1 && events[index + 1].type == Event.STATE_TRIP) {
                events_result.add(
                    Event(
                        Event.STATE_PARKING,
                        from = event.to,
                        to = events[index + 1].from
                    )
                )
            }
        }
        // The end of the range in milliseconds. A parking interval is added from the last event's
        // end to this time, reusing the last event's y and x.
        val endMileage = to * 1000
        val last = events.lastOrNull()
        if (last != null) {
            if ((last.from?.timeMs ?: Long.MAX_VALUE) < endMileage) {
                events_result.add(
                    Event(
                        Event.STATE_PARKING, from = last.to, to = Point(
                            endMileage,
                            last.to?.y, last.to?.x
                        )
                    )
                )
            }
        }

        // Drops parkings lasting 1 to 59 whole seconds. For example, 30500 ms gives 30 and is
        // dropped, 60000 ms gives 60 and is kept, and 500 ms gives 0 and is kept.
        return events_result.filter {
            val diff = ((it.to?.timeMs ?: 0L) - (it.from?.timeMs ?: 0L)) / 1000
            diff !in 1..59
        }
    }

    /** The server gives event times in seconds; the track's events keep them in ms. */
    private fun Event.timesInMs(): Event = copy(
        from = from?.let { it.copy(timeMs = it.timeMs?.times(1000)) },
        to = to?.let { it.copy(timeMs = it.timeMs?.times(1000)) }
    )

    /**
     * Fetches the raw events for the range, converts their times to milliseconds, builds the
     * parking intervals and maps them to unit events.
     */
    private fun loadTripEvents(
        unitId: Long,
        mileageFrom: Long,
        mileageTo: Long
    ): List<UnitEvent> {
        return buildParkingEvents(
            tracksRemote.fetchEvents(
                unitId,
                mileageFrom,
                mileageTo,
                sessionLocal.displayMode,
                sessionLocal.sessionKey
            ).map { it.timesInMs() }.toMutableList(), mileageTo
        )
            .map {
                it.toUnitEventFull(
                    displayMode = sessionLocal.displayMode
                )
            }
    }

    /**
     * Mode 0 with limit 0 becomes -1, and mode 0 with any other or a null limit stays 0. A null
     * mode becomes -1, and every other mode is returned unchanged.
     */
    private fun normalizeSpeedLimit(mode: Int?, limit: Int?): Int {
        return when (mode) {
            0 -> if (limit == 0) -1 else mode
            else -> mode ?: -1
        }
    }

    /**
     * Returns the live list, which loadTracks replaces on the next load.
     */
    override fun getTrackEvents(): MutableList<UnitEvent> {
        return events
    }

    /**
     * Orders raw events by start time in milliseconds, with nulls first.
     */
    class TimeMsComparator : Comparator<Event> {
        override fun compare(o1: Event, o2: Event): Int {
            return compareValues((o1.from?.timeMs), o2.from?.timeMs)
        }
    }

    /**
     * Orders unit events by start time in milliseconds, with nulls first.
     */
    class UnitEventTimeComparator : Comparator<UnitEvent> {
        override fun compare(o1: UnitEvent, o2: UnitEvent): Int {
            return compareValues((o1.from?.timeMs), o2.from?.timeMs)
        }
    }


    /**
     * Orders sensors by their position value, with nulls first.
     */
    class SensorPositionComparator : Comparator<Sensor> {
        override fun compare(o1: Sensor, o2: Sensor): Int {
            return compareValues(o1.position, o2.position)
        }
    }


}
