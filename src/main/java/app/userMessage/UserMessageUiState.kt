/*
 * Immutable state for the message screen; the defaults mean not loading, an empty list and no
 * server time.
 */
package app.userMessage

import com.jalberix.bravaro.domain.entities.ServerTime
import com.jalberix.bravaro.domain.entities.UserMessage

data class UserMessageUiState(
    val loading: Boolean = false,
    val userMessages: List<UserMessage> = emptyList(),
    val serverTime: ServerTime? = null,
    val userMessageToRead: UserMessage? = null,
)
