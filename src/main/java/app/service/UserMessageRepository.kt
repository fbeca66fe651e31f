/*
 * Reads user messages for a unit and recipient with a refresh flag, and sends a typed text message
 * to a unit. The read returns a nullable list of nullable messages.
 */
package app.service

import com.jalberix.bravaro.domain.entities.UserMessage

interface UserMessageRepository {
    fun getUserMessages(refresh: Boolean, unitId: Long, recipient: String): List<UserMessage?>?

    fun sendUserMessage(
        messageType: Int,
        unitId: Long,
        messageText: String
    )
}
