/*
 * Keeps the messages screens' state in a StateFlow that only this class writes. Events are
 * dispatched in handleUiEvent. Loads and read marks run as use cases, and each result folds back
 * into the state through update.
 */
package app.userMessage

import androidx.lifecycle.ViewModel
import app.service.UserPreferences
import be.EventObservable
import be.EventType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import ve.GetUserMessagesUseCase
import ve.SetMessageReadUseCase

/**
 * The user (CMS) messages screens: the list, loaded when the list opens, and the message being read,
 * which is marked read; the root screen is told so that it can update its badge.
 */
class UserMessageViewModel(
    private val getUserMessages: GetUserMessagesUseCase,
    private val setMessageRead: SetMessageReadUseCase,
    private val sessionRepository: UserPreferences,
    private val eventObservable: EventObservable,
) : ViewModel() {

    private val _uiState = MutableStateFlow(UserMessageUiState())
    val uiState: StateFlow<UserMessageUiState> = _uiState.asStateFlow()

    internal fun handleUiEvent(event: UserMessageEvent) {
        when (event) {
            is UserMessageEvent.ScreenOpened -> loadMessages()
            is UserMessageEvent.ScreenClosed -> eventObservable.post(EventType.CMS_MESSAGES_UPDATED)
            is UserMessageEvent.ReadUserMessage -> readMessage(event)
        }
    }

    private fun loadMessages() {
        _uiState.update { it.copy(loading = true) }
        // A failed load only clears loading, so the previous list stays on screen.
        getUserMessages.withParams(false).execute { result ->
            result.fold(
                { _uiState.update { it.copy(loading = false) } },
                { messages ->
                    _uiState.update {
                        // The server time is read when the result arrives, so it matches the list
                        // it is shown with.
                        it.copy(loading = false, userMessages = messages, serverTime = sessionRepository.getServerTime())
                    }
                }
            )
        }
    }

    private fun readMessage(event: UserMessageEvent.ReadUserMessage) {
        // The message is opened before the checks below, so a message with no id, or one already
        // read, still shows, with no server call.
        _uiState.update { it.copy(userMessageToRead = event.userMessage) }
        val id = event.userMessage.messageId ?: return
        if (event.userMessage.isRead == true) return
        setMessageRead.withParams(id).execute { result ->
            result.fold({ }, {
                // On success the list is updated in memory rather than reloaded. For example,
                // reading message 12 changes only the entry whose messageId is 12.
                _uiState.update { state ->
                    state.copy(userMessages = state.userMessages.map { if (it.messageId == id) it.copy(isRead = true) else it })
                }
            })
        }
    }
}
