/*
 * Builds JSON request parameters for an events service and turns its replies into event lists for
 * history views. The two trip methods each send one events/load call through eventsApi with a
 * trips detector, and return the unwrapped reply as a list. getHistoryData instead queues up to
 * five calls on one BatchBuilder through private extension functions. It sends them together
 * through batchApi and picks each reply back out by the key it was queued under. Every parameter
 * object starts from buildBaseParams and then gets a "detectors" array and a "selector" object, so
 * all requests share the same outer shape.
 */
package app.history2

import app.batch.BatchBuilder
import app.batch.BatchClient
import app.events.api.EventSubscriptionApi
import app.history.HistoryRepository
import app.remote.http.ResultUnwrapper
import network.UrlHelper
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.jalberix.bravaro.data.model.Event
import com.jalberix.bravaro.data.model.HistoryData
import com.jalberix.bravaro.data.model.SensorData
import history.MessageEventsParser
import history.MixedEventsParser
import history.TimeRangeEventsParser
import history.TripEventsParser
import history.TripsSummaryEventsParser
import java.util.Locale

/**
 * Репозиторий для получения данных истории (события, топливо, регистрационные события).
 *
 * @param batchApi   транспорт для отправки batch-запросов
 * @param eventsApi  транспорт для загрузки истории/событий
 * @param urlHelper  поставщик базового URL
 */
internal class HistoryDataRepository(
    private val batchApi: BatchClient,
    private val eventsApi: EventSubscriptionApi,
    private val urlHelper: UrlHelper
) : HistoryRepository, ResultUnwrapper() {

    /** Поездки с расширенным интервалом детектора (±15 дней) */
    override fun getTripsByWideInterval(
        unitId: Long,
        timeFrom: Long,
        timeTo: Long,
        measureUnits: Int,
        sid: String
    ): List<Event> {
        // One day is 86400 seconds and fifteen days are 1296000 seconds. The base range is widened
        // by one day on each side, while the selector range is widened by fifteen days.
        val dayInSec = 86400L
        val fifteenDaysInSec = 1296000L

        // Example: timeFrom 2000000 and timeTo 2100000 give a base range of 1913600 to 2186400 and
        // a selector range of 704000 to 3396000.
        val tripsParams = buildTripsParams(
            itemId = unitId,
            ivalType = 6,
            timeFrom = timeFrom - dayInSec,
            timeTo = timeTo + dayInSec,
            measure = measureUnits,
            detectorFrom = timeFrom - fifteenDaysInSec,
            detectorTo = timeTo + fifteenDaysInSec,
            detalization = 47L,
        )

        // The base URL is read on each call, so a changed URL takes effect on the next request.
        val tripsResultJson = eventsApi.loadEvents(
            endpoint = urlHelper.getBaseUrl(),
            paramsJson = tripsParams.toString(),
            sid = sid
        )

        // The reply passes through unwrapOrThrow from ResultUnwrapper before it is turned into a
        // list.
        return unwrapOrThrow(tripsResultJson).toList()
    }

    /** Данные истории связанные с треками */
    override fun getTripsByInterval(
        unitId: Long,
        timeFrom: Long,
        timeTo: Long,
        measureUnits: Int,
        sid: String
    ): List<Event> {
        val dayInSec = 86400L
        // Unlike the wide variant, base and selector share one range, widened by a day on each
        // side, so 2000000..2100000 becomes 1913600..2186400.
        val start = timeFrom - dayInSec
        val end = timeTo + dayInSec

        // ivalType is 1 here and 6 in getTripsByWideInterval, and detalization is 47 in both.
        val tripsByIntervalParams = buildTripsParams(
            itemId = unitId,
            ivalType = 1,
            timeFrom = start,
            timeTo = end,
            measure = measureUnits,
            detectorFrom = start,
            detectorTo = end,
            detalization = 47L,
        )

        val tripsResultJson = eventsApi.loadEvents(
            endpoint = urlHelper.getBaseUrl(),
            paramsJson = tripsByIntervalParams.toString(),
            sid = sid
        )

        return unwrapOrThrow(tripsResultJson).toList()
    }

    /** Данные истории связанные с событиями */
    override fun getHistoryData(
        unitId: Long,
        timeFrom: Long?,
        dayTimeFrom: Long?,
        dayTimeTo: Long?,
        timeTo: Long?,
        measureUnits: Int,
        speedDetectorExpression: String?,
        policy: Int,
        speedLimit: Double?,
        sensors: List<SensorData>?,
        fuelDetectorExpression: String?,
        sid: String,
        loadEvents: Boolean
    ): HistoryData {
        // Calls are queued in this order: registered events (only if loadEvents), lls/ignition
        // (always), fixed speedings (policy 0), fuel (non-empty sensors) and trips by day (speed
        // expression set).
        val builder = BatchBuilder().apply {
            if (loadEvents) {
                // The range is narrowed by 30 hours (108000 s) at each end, so 2000000..2500000
                // becomes 2108000..2392000. A range shorter than 60 hours gives a start after the
                // end, and null bounds stay null.
                addRegisteredEventsRequest(
                    itemId = unitId,
                    registeredEventsTimeFrom = timeFrom?.plus(30 * 3600),
                    registeredEventsTimeTo = timeTo?.minus(30 * 3600)
                )
            }
            // Policy 1 adds a speedings detector to this call. Any other policy leaves only the
            // lls and ignition detectors.
            addLlsSpeedingsIgnitionsRequest(
                unitId,
                measureUnits,
                timeFrom,
                timeTo,
                policy == 1
            )
            if (policy == 0) {
                // With policy 0, speedLimit must be non-null, or the !! throws
                // NullPointerException before anything is sent.
                addFixedSpeedingsRequest(unitId, measureUnits, timeFrom, timeTo, speedLimit!!)
            }
            // The safe call makes a null list and an empty list skip the fuel request alike.
            if (sensors?.isNotEmpty() == true) {
                // timeFrom must be non-null here, and addFuelRequest also forces timeTo non-null.
                addFuelRequest(
                    itemId = unitId,
                    detectorExpression = fuelDetectorExpression,
                    sensors = sensors.map { it.sensorId },
                    measureUnits = measureUnits,
                    timeFrom = timeFrom!!,
                    timeTo = timeTo
                )
            }
            if (speedDetectorExpression != null) {
                // dayTimeFrom must be non-null when a speed expression is given. The start is one
                // day before it (2000000 gives 1913600), and the end is timeTo, which is later
                // forced non-null.
                addTripsLlsByDayRequest(
                    itemId = unitId,
                    detectorExpression = speedDetectorExpression,
                    measureUnits = measureUnits,
                    start = dayTimeFrom!! - 86400,
                    end = timeTo,
                    sensors = sensors?.map { it.sensorId }
                )
            }
        }

        // All queued calls go out in one batch request under the same sid.
        val batchResultJson = batchApi.sendBatch(
            baseUrl = urlHelper.getBaseUrl(),
            batchBuilder = builder,
            sid = sid
        )
        // The batch reply is unwrapped once here, and each keyed element is unwrapped again below.
        val batchResult = unwrapOrThrow(batchResultJson)

        // Each field is read from the reply stored under its key. When findByKey gives null, the
        // field stays null, and the as? cast turns a result that is not a List into null instead
        // of throwing.
        return HistoryData(
            eventsList = batchResult.findByKey(KEY_LLS_AND_SPEEDINGS_AND_IGNITIONS)?.let { element ->
                unwrapOrThrow(element)
            } as? List<Event>,
            eventsListResult = batchResult.findByKey(KEY_FIXED_SPEEDINGS)?.let { element ->
                unwrapOrThrow(element)
            } as? List<Event>,
            eventsListByInterval = batchResult.findByKey(KEY_FUEL_BY_INTERVAL)?.let { element ->
                unwrapOrThrow(element)
            } as? List<Event>,
            trips = batchResult.findByKey(KEY_TRIPS_LLS_BY_DAY_INTERVAL)?.let { element ->
                unwrapOrThrow(element)
            } as? List<Event>,
            registeredEvents = batchResult.findByKey(KEY_REGISTERED_EVENTS)?.let { element ->
                unwrapOrThrow(element)
            } as? List<Event>
        )
    }

    /** Запрос зарегистрированных событий через messages/load_interval */
    private fun BatchBuilder.addRegisteredEventsRequest(
        itemId: Long,
        registeredEventsTimeFrom: Long?,
        registeredEventsTimeTo: Long?
    ): BatchBuilder {
        // Null bounds are written as JSON null by Gson's addProperty.
        val params = JsonObject().apply {
            addProperty("itemId", itemId)
            addProperty("timeFrom", registeredEventsTimeFrom)
            addProperty("timeTo", registeredEventsTimeTo)
            addProperty("flags", 1536)
            addProperty("flagsMask", 65280)
            addProperty("loadCount", 0xffffffffL)
        }

        // This call uses messages/load_interval rather than /events/load, and its replies are
        // parsed with MessageEventsParser.
        addCallWithSid(
            service = "messages/load_interval",
            key = KEY_REGISTERED_EVENTS,
            params = params,
            parser = MessageEventsParser()
        )
        // Returns the receiver so that calls can chain; getHistoryData ignores the return value.
        return this
    }

    /** Список lls и скоростей */
    private fun BatchBuilder.addLlsSpeedingsIgnitionsRequest(
        itemId: Long,
        measureUnits: Int,
        timeFrom: Long?,
        timeTo: Long?,
        addSpeedings: Boolean
    ): BatchBuilder {
        val llsParams = buildLlsSpeedingsIgnitionsParams(
            itemId = itemId,
            measure = measureUnits,
            timeFrom = timeFrom,
            timeTo = timeTo,
            addSpeedings = addSpeedings
        )

        // Parsed with MixedEventsParser, because one reply carries lls, ignition and possibly
        // speedings events.
        addCallWithSid(
            service = "/events/load",
            key = KEY_LLS_AND_SPEEDINGS_AND_IGNITIONS,
            params = llsParams,
            parser = MixedEventsParser()
        )
        return this
    }

    /** Список подходящих для треков событий */
    private fun BatchBuilder.addFixedSpeedingsRequest(
        itemId: Long,
        measureUnits: Int,
        timeFrom: Long?,
        timeTo: Long?,
        speedLimit: Double
    ): BatchBuilder {
        // The speed limit goes into the selector expression, not into a detector.
        val params = buildFixedSpeedingsParams(
            itemId = itemId,
            measure = measureUnits,
            timeFrom = timeFrom,
            timeTo = timeTo,
            speedLimit = speedLimit
        )

        addCallWithSid(
            service = "/events/load",
            key = KEY_FIXED_SPEEDINGS,
            params = params,
            parser = TripEventsParser()
        )
        return this
    }

    /** События топлива за интервал */
    private fun BatchBuilder.addFuelRequest(
        itemId: Long,
        detectorExpression: String?,
        sensors: List<Long>?,
        measureUnits: Int,
        timeFrom: Long?,
        timeTo: Long?
    ): BatchBuilder {
        // orEmpty turns null sensors into an empty list, and buildFuelParams then adds no lls
        // detectors.
        val providerSensors = sensors.orEmpty()
        // Both bounds are forced with !!, so a null start or end throws here.
        val fuelByIntervalParams = buildFuelParams(
            detectorExpression = detectorExpression,
            sensorsIds = providerSensors,
            itemId = itemId,
            measureUnits = measureUnits,
            timeFrom = timeFrom!!,
            timeTo = timeTo!!
        )

        addCallWithSid(
            service = "/events/load",
            key = KEY_FUEL_BY_INTERVAL,
            params = fuelByIntervalParams,
            parser = TimeRangeEventsParser()
        )
        return this
    }

    /** События трипов по дням */
    private fun BatchBuilder.addTripsLlsByDayRequest(
        itemId: Long,
        detectorExpression: String,
        measureUnits: Int,
        start: Long?,
        end: Long?,
        sensors: List<Long>?
    ): BatchBuilder {
        val providerSensors = sensors.orEmpty()
        // start and end are forced non-null; the detector expression is already non-null by its
        // type.
        val tripsLlsByDayParams = buildTripsLlsByDayParams(
            detectorExpression = detectorExpression,
            sensorsIds = providerSensors,
            itemId = itemId,
            measureUnits = measureUnits,
            start = start!!,
            end = end!!,
        )

        addCallWithSid(
            service = "/events/load",
            key = KEY_TRIPS_LLS_BY_DAY_INTERVAL,
            params = tripsLlsByDayParams,
            parser = TripsSummaryEventsParser()
        )
        return this
    }

    /**
     * The interval type comes from detectorFactory, which is 1.
     */
    private fun buildFuelParams(
        detectorExpression: String?,
        sensorsIds: List<Long>,
        itemId: Long,
        measureUnits: Int,
        timeFrom: Long,
        timeTo: Long
    ): JsonObject {
        val filter = 0
        val detectorFactory = 1
        val expression = detectorExpression
        // One identical lls detector is made for each sensor id, and the id itself is not written.
        // Three sensors give three equal entries; no sensors give an empty array.
        val llsDetectors = sensorsIds.mapNotNull { sensorId ->
            if (sensorsIds.isNotEmpty()) {
                JsonObject().apply {
                    addProperty("type", "lls")
                    addProperty("filter1", filter)
                }
            } else {
                null
            }
        }

        val base = buildBaseParams(
            itemId = itemId,
            timeFrom = timeFrom,
            timeTo = timeTo,
            measure = measureUnits,
            ivalType = detectorFactory
        )

        val detectors = JsonArray().apply {
            llsDetectors.forEach { add(it) }
        }

        // The selector carries the caller's expression, and a null expression is written as JSON
        // null.
        val selector = JsonObject().apply {
            addProperty("expr", expression)
            addProperty("timeFrom", timeFrom)
            addProperty("timeTo", timeTo)
            addProperty("detalization", 193)
        }

        // Both keys are added to the base object itself, which is then returned.
        base.add("detectors", detectors)
        base.add("selector", selector)
        return base
    }

    /**
     * Shared base for every request: item, interval type, range, measure system and language.
     */
    private fun buildBaseParams(
        itemId: Long,
        timeFrom: Long,
        timeTo: Long,
        measure: Int,
        ivalType: Int
    ): JsonObject {
        return JsonObject().apply {
            addProperty("itemId", itemId)
            addProperty("ivalType", ivalType)
            addProperty("timeFrom", timeFrom)
            addProperty("timeTo", timeTo)
            addProperty("measure", measure)
            // The language code comes from the JVM default locale, so replies can differ with the
            // device language.
            addProperty("lang", Locale.getDefault().language)
        }
    }

    /**
     * Builds a single trips detector and a selector of type "trips" with its own range. The
     * separate range lets the wide variant look outside the base range.
     */
    private fun buildTripsParams(
        itemId: Long,
        ivalType: Int,
        timeFrom: Long,
        timeTo: Long,
        measure: Int,
        detectorFrom: Long,
        detectorTo: Long,
        detalization: Long
    ): JsonObject {
        val filter = 0
        val detectorType = "trips"

        val base = buildBaseParams(itemId, timeFrom, timeTo, measure, ivalType)

        val detectors = JsonArray().apply {
            add(JsonObject().apply {
                addProperty("type", detectorType)
                addProperty("filter1", filter)
            })
        }

        val selector = JsonObject().apply {
            addProperty("type", "trips")
            addProperty("timeFrom", detectorFrom)
            addProperty("timeTo", detectorTo)
            addProperty("detalization", detalization)
        }

        base.add("detectors", detectors)
        base.add("selector", selector)
        return base
    }

    private fun buildFixedSpeedingsParams(
        itemId: Long,
        measure: Int,
        timeFrom: Long?,
        timeTo: Long?,
        speedLimit: Double
    ): JsonObject {
        val filter = 0
        val ivalType = 1
        // Kotlin writes the Double with a decimal point, so a speedLimit of 60.0 gives
        // "trips{s>60.0}".
        val expression = "trips{s>$speedLimit}"

        // timeFrom and timeTo are forced non-null before the base is built.
        val base = buildBaseParams(
            itemId = itemId,
            timeFrom = timeFrom!!,
            timeTo = timeTo!!,
            measure = measure,
            ivalType = ivalType
        )

        val detectors = JsonArray().apply {
            add(
                JsonObject().apply {
                    addProperty("type", "trips")
                    addProperty("filter1", filter)
                }
            )
        }

        val selector = JsonObject().apply {
            addProperty("expr", expression)
            addProperty("timeFrom", timeFrom)
            addProperty("timeTo", timeTo)
            addProperty("detalization", 139)
        }

        base.add("detectors", detectors)
        base.add("selector", selector)
        return base
    }

    /** Параметры /events/load: поездки и lls за интервал по дням. */
    private fun buildTripsLlsByDayParams(
        detectorExpression: String,
        sensorsIds: List<Long>,
        itemId: Long,
        measureUnits: Int,
        start: Long,
        end: Long
    ): JsonObject {
        val filter = 0
        val ivalType = 1
        val expression = detectorExpression
        val detalization = 239

        // Same per-sensor lls list as in buildFuelParams, but here it follows a trips detector.
        val llsDetectors = sensorsIds.mapNotNull { sensorId ->
            if (sensorsIds.isNotEmpty()) {
                JsonObject().apply {
                    addProperty("type", "lls")
                    addProperty("filter1", filter)
                }
            } else {
                null
            }
        }

        val base = buildBaseParams(
            itemId = itemId,
            timeFrom = start,
            timeTo = end,
            measure = measureUnits,
            ivalType = ivalType
        )

        // The trips detector is always first, so the array holds one entry plus one for each
        // sensor.
        val detectors = JsonArray().apply {
            add(JsonObject().apply {
                addProperty("type", "trips")
                addProperty("filter1", filter)
            })
            llsDetectors.forEach { add(it) }
        }

        val selector = JsonObject().apply {
            addProperty("expr", expression)
            addProperty("timeFrom", start)
            addProperty("timeTo", end)
            addProperty("detalization", detalization)
        }

        base.add("detectors", detectors)
        base.add("selector", selector)
        return base
    }

    /** Список lls и скоростей */
    private fun buildLlsSpeedingsIgnitionsParams(
        itemId: Long,
        measure: Int,
        timeFrom: Long?,
        timeTo: Long?,
        addSpeedings: Boolean,
    ): JsonObject {
        val filter = 0
        val ivalType = 1

        // Both bounds are forced non-null. getHistoryData always queues this call, so it throws
        // whenever timeFrom or timeTo is null.
        val base = buildBaseParams(
            itemId = itemId,
            timeFrom = timeFrom!!,
            timeTo = timeTo!!,
            measure = measure,
            ivalType = ivalType
        )

        // Detector order is lls, then speedings if requested, then ignition.
        val detectors = JsonArray().apply {
            add(
                JsonObject().apply {
                    addProperty("type", "lls")
                    addProperty("filter1", filter)
                }
            )
            if (addSpeedings) {
                add(
                    JsonObject().apply {
                        addProperty("type", "speedings")
                        addProperty("filter1", filter)
                    }
                )
            }
            add(
                JsonObject().apply {
                    addProperty("type", "ignition")
                    addProperty("filter1", filter)
                }
            )
        }

        // The selector uses type "*" instead of a trips type or an expression.
        val selector = JsonObject().apply {
            addProperty("type", "*")
            addProperty("timeFrom", timeFrom)
            addProperty("timeTo", timeTo)
            addProperty("detalization", 239)
        }

        base.add("detectors", detectors)
        base.add("selector", selector)
        return base
    }

    /**
     * Each key tags one queued batch call and is also the lookup key when results are read. The
     * same constant must therefore be used in both places.
     */
    companion object {
        private const val KEY_LLS_AND_SPEEDINGS_AND_IGNITIONS = "key_lls_and_speedings_and_ignitions"
        private const val KEY_FIXED_SPEEDINGS = "key_fixed_speedings"
        private const val KEY_FUEL_BY_INTERVAL = "key_fuel_by_interval"
        private const val KEY_TRIPS_LLS_BY_DAY_INTERVAL = "key_trips_lls_by_day_interval"
        private const val KEY_REGISTERED_EVENTS = "key_registered_events"
    }
}
