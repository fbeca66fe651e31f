package datasource

import com.jalberix.bravaro.remote.model.MessageModel
import com.jalberix.bravaro.remote.model.NotificationMessage
import com.jalberix.bravaro.domain.entities.VideoTimelineDomain

/**
 * The events of one avl_evts poll for the items of the session: the new messages of each unit
 * (by unit id, in the server's order) and the notifications that fired, with the server time of
 * the poll; timelines are the recorded video timelines that units sent with their data (by unit id).
 */
class UnitEvents(
    val serverTime: Long,
    val messages: Map<Long, List<MessageModel>>,
    val notifications: List<NotificationMessage>,
    val timelines: Map<Long, VideoTimelineDomain> = emptyMap()
)
