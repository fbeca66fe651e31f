/*
 * Builds requests for a unit's track over a time interval and sends them to the remote API.
 * fetchTracks puts several calls into one batch: remove the "route_unit" layer, create it again
 * from the unit's messages, and optionally load registered events, sensor or speeding events and
 * fixed-limit speedings. It then picks each answer out of the batch result by its string key. The
 * other methods query or remove that same "route_unit" layer by name, so they depend on the layer
 * that fetchTracks creates. Every remote answer goes through unwrapOrThrow from ResultUnwrapper.
 */
package tracks

import app.batch.BatchBuilder
import app.batch.BatchClient
import app.events.api.EventSubscriptionApi
import app.remote.http.ResultUnwrapper
import app.track.TrackMessageData
import app.track.TrackService
import app.unit.remote.toPositionData
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.jalberix.bravaro.data.model.Event
import com.jalberix.bravaro.data.model.PositionData
import com.jalberix.bravaro.data.model.TracksData
import com.jalberix.bravaro.data.model.TracksInfo
import com.jalberix.bravaro.remote.model.toData
import history.MessageEventsParser
import history.MixedEventsParser
import history.TripEventsParser
import java.util.Locale
import remoteapi.BravaroApi
import network.UrlHelper

internal class TracksRepository(
    private val batchApi: BatchClient,
    private val eventsApi: EventSubscriptionApi,
    private val renderApi: BravaroApi,
    private val urlHelper: UrlHelper
) : ResultUnwrapper(), TrackService {

    /**
     * Adds one "/events/load" call under the key "key_lls_and_speedings", parsed by
     * MixedEventsParser. It returns the same builder it was given, and fetchTracks ignores that
     * return value.
     */
    private fun addLlsAndSpeedingsRequest(
        batchBuilder: BatchBuilder,
        itemId: Long,
        measure: Int,
        timeFrom: Long?,
        timeTo: Long?,
        withSpeedings: Boolean,
        withLls: Boolean
    ): BatchBuilder {
        val lspParams = buildLlsAndSpeedingsParams(
            itemId = itemId,
            measure = measure,
            timeFrom = timeFrom,
            timeTo = timeTo,
            withSpeedings = withSpeedings,
            withLls = withLls
        )
        batchBuilder.addCallWithSid("/events/load", "key_lls_and_speedings", lspParams, MixedEventsParser())
        return batchBuilder
    }

    /**
     * Holds the fields shared by all three events/load parameter builders. lang comes from the
     * device's default locale, for example "en".
     */
    private fun buildBaseParams(itemId: Long, timeFrom: Long, timeTo: Long, measure: Int, ivalType: Int): JsonObject {
        val jobj = JsonObject()
        jobj.addProperty("itemId", itemId)
        jobj.addProperty("ivalType", ivalType)
        jobj.addProperty("timeFrom", timeFrom)
        jobj.addProperty("timeTo", timeTo)
        jobj.addProperty("measure", measure)
        jobj.addProperty("lang", Locale.getDefault().language)
        return jobj
    }

    /**
     * A null timeFrom or timeTo is sent as JSON null, because Gson's addProperty stores a null
     * Number that way. The answer is stored under "key_registered_events".
     */
    private fun addRegisteredEventsRequest(batchBuilder: BatchBuilder, itemId: Long, timeFrom: Long?, timeTo: Long?): BatchBuilder {
        val eventsParams = JsonObject().apply {
            addProperty("itemId", itemId)
            addProperty("timeFrom", timeFrom)
            addProperty("timeTo", timeTo)
            addProperty("flags", 0x600)
            addProperty("flagsMask", 0xFF00)
            addProperty("loadCount", 0xFFFFFFFF)
        }
        batchBuilder.addCallWithSid("messages/load_interval", "key_registered_events", eventsParams, MessageEventsParser())
        return batchBuilder
    }

    /* Request speeding events */
    private fun addFixedSpeedingsRequest(
        batchBuilder: BatchBuilder,
        itemId: Long,
        measure: Int,
        timeFrom: Long?,
        timeTo: Long?,
        speedLimit: Double
    ): BatchBuilder {
        val fixSpeedParams = buildFixedSpeedingsParams(itemId, measure, timeFrom, timeTo, speedLimit)
        // The answer is stored under "key_fixed_speedings" and parsed by TripEventsParser rather
        // than the mixed-events parser.
        batchBuilder.addCallWithSid("/events/load", "key_fixed_speedings", fixSpeedParams, TripEventsParser())
        return batchBuilder
    }

    /**
     * The request interval and the selector's detector interval are passed separately. fetchEvents
     * passes the same pair for both.
     */
    private fun buildTripsParams(
        itemId: Long,
        ivalType: Int,
        timeFrom: Long,
        timeTo: Long,
        measure: Int,
        detectorTimeFrom: Long,
        detectorTimeTo: Long,
        detalization: Long
    ): JsonObject {
        val jobj = buildBaseParams(itemId, timeFrom, timeTo, measure, ivalType)

        val detectors = JsonArray()

        val detector = JsonObject()
        detector.addProperty("type", "trips")
        detector.addProperty("filter1", 0)
        detectors.add(detector)

        val selector = JsonObject()
        selector.addProperty("type", "trips")
        selector.addProperty("timeFrom", detectorTimeFrom)
        selector.addProperty("timeTo", detectorTimeTo)
        selector.addProperty("detalization", detalization)

        jobj.add("detectors", detectors)
        jobj.add("selector", selector)

        return jobj
    }

    private fun buildFixedSpeedingsParams(
        itemId: Long,
        measure: Int,
        timeFrom: Long?,
        timeTo: Long?,
        speedLimit: Double
    ): JsonObject {
        // This needs non-null timeFrom and timeTo, or it throws before the batch is sent.
        // fetchTracks passes its nullable times straight through to this point.
        val jobj = buildBaseParams(itemId, timeFrom!!, timeTo!!, measure, 1)

        val detector = JsonObject()
        detector.addProperty("type", "trips")
        detector.addProperty("filter1", 0)

        val detectors = JsonArray()
        detectors.add(detector)

        val selector = JsonObject()
        // speedLimit is written using Kotlin's Double formatting. For example, 90.0 gives
        // "trips{s>90.0}".
        selector.addProperty("expr", "trips{s>$speedLimit}")
        selector.addProperty("timeFrom", timeFrom)
        selector.addProperty("timeTo", timeTo)
        selector.addProperty("detalization", 0xA3)

        jobj.add("detectors", detectors)
        jobj.add("selector", selector)

        return jobj
    }

    /**
     * The lls detector is always placed before the speedings detector. If both flags are false the
     * array is empty, but fetchTracks only calls this when at least one flag is set.
     */
    private fun buildLlsAndSpeedingsParams(
        itemId: Long,
        measure: Int,
        timeFrom: Long?,
        timeTo: Long?,
        withSpeedings: Boolean,
        withLls: Boolean
    ): JsonObject {
        val jobj = buildBaseParams(itemId, timeFrom!!, timeTo!!, measure, 1)

        val detectors = JsonArray()

        if (withLls) {
            val lls = JsonObject()
            lls.addProperty("type", "lls")
            lls.addProperty("filter1", 0)
            detectors.add(lls)
        }

        if (withSpeedings) {
            val speedings = JsonObject()
            speedings.addProperty("type", "speedings")
            speedings.addProperty("filter1", 0)
            detectors.add(speedings)
        }

        val selector = JsonObject()
        selector.addProperty("type", "*")
        selector.addProperty("timeFrom", timeFrom)
        selector.addProperty("timeTo", timeTo)
        selector.addProperty("detalization", 0xEF)

        jobj.add("detectors", detectors)
        jobj.add("selector", selector)

        return jobj
    }

    /**
     * The calls enter the batch in this fixed order: remove the layer, create the layer, then the
     * optional event loads. Only the create call's result is required in the returned TracksData.
     */
    override fun fetchTracks(
        itemId: Long,
        timeFrom: Long?,
        timeTo: Long?,
        measure: Int,
        sid: String,
        speedingMode: Int?,
        speedLimit: Double?,
        trackColor: String,
        withRegisteredEvents: Boolean,
        withLls: Boolean,
        withExtra: Boolean
    ): TracksData {
        // Build requests (1. remove layer, 2. create layer, 3. get registered events, 4. get llses and speedings, 5. get fixed speedings)
        val batchBuilder = BatchBuilder()
        // The remove call goes into the batch ahead of the create call that uses the same
        // "route_unit" name.
        renderApi.addRemoveLayerRequest(batchBuilder, Gson(), "route_unit")
        val requestParams = JsonObject().apply {
            addProperty("layerName", "route_unit")
            addProperty("tripDetector", 0)
            addProperty("itemId", itemId)
            addProperty("timeFrom", timeFrom)
            addProperty("timeTo", timeTo)
            addProperty("trackColor", "speed")
            // The caller's trackColor goes into "style", while the "trackColor" property is always
            // the fixed value "speed".
            addProperty("style", trackColor)
            addProperty("trackWidth", 3)
            addProperty("points", 1)
            addProperty("arrows", 1)
            addProperty("pointColor", "cc4db251")
            addProperty("annotations", 0)
        }
        batchBuilder.addCallWithSid("render/create_messages_layer", "key_create_messages_layer", requestParams, TracksInfoParser())

        if (withRegisteredEvents) {
            addRegisteredEventsRequest(batchBuilder, itemId, timeFrom, timeTo)
        }

        // Only speedingMode 1 adds the speedings detector. Only speedingMode 0 with a non-null
        // speedLimit adds fixed speedings. For example, mode 0 with a null limit, or a null mode,
        // adds neither.
        if (withLls || speedingMode == 1) { // Load llses and speedings
            addLlsAndSpeedingsRequest(batchBuilder, itemId, measure, timeFrom, timeTo, speedingMode == 1, withLls)
        }

        if (speedingMode == 0 && speedLimit != null) { // Load fixed speedings
            addFixedSpeedingsRequest(batchBuilder, itemId, measure, timeFrom, timeTo, speedLimit)
        }

        // The whole batch is sent as one call. The create-layer result is cast with a hard cast,
        // so a missing or differently typed answer throws. The optional lists use as?, so a key
        // that was never requested gives null.
        val results = unwrapOrThrow(batchApi.sendBatch(urlHelper.baseUrl(), batchBuilder, sid))
        return TracksData(
            results.findByKey("key_create_messages_layer")?.let { unwrapOrThrow(it) } as TracksInfo,
            results.findByKey("key_lls_and_speedings")?.let { unwrapOrThrow(it) } as? List<Event>,
            results.findByKey("key_fixed_speedings")?.let { unwrapOrThrow(it) } as? List<Event>,
            results.findByKey("key_registered_events")?.let { unwrapOrThrow(it) } as? List<Event>
        )
    }

    /**
     * Reads sensor values from the "route_unit" layer for the given message index range. The
     * request sends sensorId 0.
     */
    override fun fetchSensorValues(
        itemId: Long,
        indexFrom: Long,
        indexTo: Long,
        sensorsIds: List<Long>,
        sid: String
    ): List<Map<Long, String>> {
        val paramsObj = JsonObject().apply {
            addProperty("source", "route_unit")
            addProperty("indexFrom", indexFrom)
            addProperty("indexTo", indexTo)
            addProperty("unitId", itemId)
            addProperty("sensorId", 0)
        }
        return unwrapOrThrow(renderApi.getSensors(urlHelper.baseUrl(), paramsObj.toString(), sid))
    }

    /**
     * The hit-test answer is cast to Number and then converted to Long, so a non-numeric answer
     * throws ClassCastException.
     */
    override fun findIdByName(itemId: Long, sid: String): Long {
        return (unwrapOrThrow(
            renderApi.getHitTestIndex(urlHelper.baseUrl(), 0, itemId, "route_unit", sid)
        ) as Number).toLong()
    }

    /*
     * Loads trip events of the unit for the given interval via events/load.
     */
    override fun fetchEvents(itemId: Long, timeFrom: Long, timeTo: Long, measure: Int, sid: String): List<Event> {
        // The detector interval is the same as the request interval, and ivalType is fixed at 1.
        val stopEventsParamsJson: JsonElement = buildTripsParams(
            itemId = itemId,
            ivalType = 1,
            timeFrom = timeFrom,
            timeTo = timeTo,
            measure = measure,
            detectorTimeFrom = timeFrom,
            detectorTimeTo = timeTo,
            detalization = 47
        )
        return unwrapOrThrow(
            eventsApi.loadEvents(urlHelper.baseUrl(), stopEventsParamsJson.toString(), sid)
        ).toList()
    }

    override fun findPosition(
        lat: Double,
        lon: Double,
        zoom: Int,
        count: Int,
        sid: String
    ): PositionData {
        // Only the first hit-test position is used. An empty answer makes first() throw
        // NoSuchElementException.
        return unwrapOrThrow(renderApi.getHitTestPositions(urlHelper.baseUrl(), lat, lon, zoom, count, sid)).toList().first().toPositionData()
    }

    override fun fetchTrackMessages(
        itemId: Long,
        measure: Int,
        indexFrom: Long?,
        indexTo: Long?,
        sid: String
    ): List<TrackMessageData> {
        // A null indexFrom or indexTo is sent as JSON null. The messages are then converted with
        // the given measure.
        return unwrapOrThrow(renderApi.getMessages(urlHelper.baseUrl(), JsonObject().apply {
            addProperty("layerName", "route_unit")
            addProperty("indexFrom", indexFrom)
            addProperty("indexTo", indexTo)
            addProperty("unitId", itemId)
        }.toString(), sid)).toData(measure)
    }

    override fun clearToken(
        sid: String
    ) {
        // Removes the "route_unit" layer that fetchTracks created. Its result is not passed
        // through unwrapOrThrow.
        renderApi.removeLayer(
            urlHelper.baseUrl(),
            JsonObject().apply { addProperty("layerName", "route_unit") }.toString(), sid
        )
    }

    companion object
}
