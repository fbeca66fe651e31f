/*
 * Events the message list screen reports: a message chosen for reading, and the screen opening or
 * closing.
 */
package app.userMessage

import com.jalberix.bravaro.domain.entities.UserMessage

internal sealed interface UserMessageEvent {

    data class ReadUserMessage(
        val userMessage: UserMessage,
    ) : UserMessageEvent

    object ScreenOpened: UserMessageEvent
    object ScreenClosed: UserMessageEvent
}
