package app.unit.remote

import app.item.ObjectType
import com.google.gson.Gson
import com.jalberix.bravaro.remote.model.ItemEvent
import com.jalberix.bravaro.remote.model.MessageModel
import com.jalberix.bravaro.remote.model.NotificationMessage
import datasource.UnitEvents

/**
 * Reads the events of an avl_evts poll for the session's items: "m" (a new message of a unit) is
 * kept for the units in sessionIds, "n" (a notification) for any item. Other event types are not
 * read here.
 */
class OblaLioMapper(
    private val sessionIds: Map<ObjectType, Set<Long>>,
    private val serverTime: Long,
    private val gson: Gson
) {

    fun toEvents(events: List<ItemEvent>, baseUrl: String): UnitEvents {
        val units = sessionIds[ObjectType.AVL_UNIT].orEmpty()
        val messages = linkedMapOf<Long, MutableList<MessageModel>>()
        val notifications = mutableListOf<NotificationMessage>()
        for (event in events) {
            val data = event.data?.takeIf { it.isJsonObject } ?: continue
            when (event.type) {
                TYPE_MESSAGE -> if (event.itemId in units) {
                    messages.getOrPut(event.itemId) { mutableListOf() }.add(gson.fromJson(data, MessageModel::class.java))
                }
                TYPE_NOTIFICATION -> notifications.add(gson.fromJson(data, NotificationMessage::class.java))
            }
        }
        return UnitEvents(serverTime, messages, notifications)
    }

    private companion object {
        const val TYPE_MESSAGE = "m"
        const val TYPE_NOTIFICATION = "n"
    }
}
