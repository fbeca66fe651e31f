/*
 * Keeps no state of its own: refresh() starts the use case and, when the result comes back, turns
 * it into an app-wide event on the shared observable.
 */
package main

import androidx.lifecycle.ViewModel
import be.EventObservable
import be.EventType
import ve.GetUserMessagesUseCase

/**
 * The view model of the app's activity (MainActivity.getViewModel()), shared by its screens.
 * refresh(), when the root screen opens, asks the server for the user (CMS) messages again; the
 * root screen then shows their badge and popup (CMS_MESSAGES_UPDATED).
 */
class MainViewModel(
    private val getUserMessages: GetUserMessagesUseCase,
    private val eventObservable: EventObservable,
) : ViewModel() {

    fun refresh() {
        // The first fold branch is empty, so only the second outcome posts the event.
        getUserMessages.withParams(true).execute { result ->
            result.fold({ }, { eventObservable.post(EventType.CMS_MESSAGES_UPDATED) })
        }
    }
}
