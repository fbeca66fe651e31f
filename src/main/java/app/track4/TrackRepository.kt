/*
 * Fetches the route of an object as points. getPoints packs the item id and time range into a JSON
 * parameter string. It requests packed messages through the events API at the base URL with the
 * session id, and unwraps the response or throws. It then decodes the returned encoded polyline
 * into points in order.
 */
package app.track4

import app.batch.BatchClient
import app.events.api.EventSubscriptionApi
import app.remote.http.ResultUnwrapper
import domain.TrackSource
import com.google.gson.JsonObject
import com.jalberix.bravaro.data.model.item.Point
import network.UrlHelper

/**
 * Маршрут как [Point]: упакованные сообщения объекта за интервал декодируются в точки.
 */
class TrackRepository(
    private val eventsApi: EventSubscriptionApi,
    private val batchApi: BatchClient,
    private val urlHelper: UrlHelper,
) : ResultUnwrapper(), TrackSource {

    override fun getPoints(itemId: Long, sid: String, timeFrom: Long, timeTo: Long): List<Point> {
        val params = JsonObject().apply {
            addProperty("itemId", itemId)
            addProperty("timeFrom", timeFrom)
            addProperty("timeTo", timeTo)
        }
        val json =
            unwrapOrThrow(eventsApi.getPackedMessages(urlHelper.getBaseUrl(), params.toString(), sid))
        return PolylineDecoder.decode(json)
    }
}
