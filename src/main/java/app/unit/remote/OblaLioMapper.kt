/*
 * Reads one avl_evts poll into UnitEvents for the current session. toEvents goes through the
 * events once and sorts each into one of three outputs by its type: messages grouped by unit, a
 * flat list of notifications, and video timelines keyed by item. The session item ids and the
 * server time come from the constructor, so a mapper instance is tied to one poll. Gson turns the
 * JSON payloads into the remote models.
 */
package app.unit.remote

import app.item.ObjectType
import com.google.gson.Gson
import com.jalberix.bravaro.remote.model.ItemEvent
import com.jalberix.bravaro.remote.model.MessageModel
import com.jalberix.bravaro.remote.model.NotificationMessage
import com.jalberix.bravaro.data.model.Timeline
import com.jalberix.bravaro.domain.entities.TimelineSegmentDomain
import com.jalberix.bravaro.domain.entities.VideoTimelineDomain
import datasource.UnitEvents

/**
 * Reads the events of an avl_evts poll for the session's items: "m" (a new message of a unit) is
 * kept for the units in sessionIds, "n" (a notification) for any item, "u" (an update of a unit's
 * data) for the video timeline it carries ("video_timeline": update_time, start_time, end_time and the
 * recorded segments). Other event types are not read here.
 */
class OblaLioMapper(
    private val sessionIds: Map<ObjectType, Set<Long>>,
    private val serverTime: Long,
    private val gson: Gson
) {

    fun toEvents(events: List<ItemEvent>, baseUrl: String): UnitEvents {
        // With no AVL_UNIT entry in the session the set is empty, so every message event is
        // skipped.
        val units = sessionIds[ObjectType.AVL_UNIT].orEmpty()
        // Linked maps keep the units in the order their first event arrived.
        val messages = linkedMapOf<Long, MutableList<MessageModel>>()
        val notifications = mutableListOf<NotificationMessage>()
        val timelines = linkedMapOf<Long, VideoTimelineDomain>()
        for (event in events) {
            // Events whose data is missing or is not a JSON object are skipped before the type is
            // looked at.
            val data = event.data?.takeIf { it.isJsonObject } ?: continue
            when (event.type) {
                TYPE_MESSAGE -> if (event.itemId in units) {
                    // Messages for the same unit are added to its list in event order.
                    messages.getOrPut(event.itemId) { mutableListOf() }.add(gson.fromJson(data, MessageModel::class.java))
                }
                TYPE_NOTIFICATION -> notifications.add(gson.fromJson(data, NotificationMessage::class.java))
                // An update without a video_timeline object adds nothing. A later update for the
                // same item replaces the earlier timeline, so the last one wins.
                TYPE_UPDATE -> data.asJsonObject.getAsJsonObject(KEY_VIDEO_TIMELINE)?.let { t ->
                    timelines[event.itemId] = VideoTimelineDomain(
                        t["update_time"].asLong, t["start_time"].asLong, t["end_time"].asLong,
                        t.getAsJsonArray("segments").map { gson.fromJson(it, Timeline::class.java) }
                            .map { TimelineSegmentDomain(it.start_time, it.end_time) }
                    )
                }
            }
        }
        // The time is the one given to the constructor and not one read from the events.
        return UnitEvents(serverTime, messages, notifications, timelines)
    }

    private companion object {
        const val TYPE_MESSAGE = "m"
        const val TYPE_NOTIFICATION = "n"
        const val TYPE_UPDATE = "u"
        const val KEY_VIDEO_TIMELINE = "video_timeline"
    }
}
