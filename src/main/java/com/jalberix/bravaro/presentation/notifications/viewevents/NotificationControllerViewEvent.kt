/*
 * Defines the view events for the notification list controller: refresh its RecyclerView, enter or
 * leave deletion mode, select or unselect all items, and delete the selection.
 */
package com.jalberix.bravaro.presentation.notifications.viewevents

import app.ui.selection.ViewEvent

sealed interface NotificationControllerViewEvent : ViewEvent {
    object UpdateRecyclerView : NotificationControllerViewEvent
    object EnableDeletionMode : NotificationControllerViewEvent
    object DisableDeletionMode : NotificationControllerViewEvent
    object SelectAll : NotificationControllerViewEvent
    object UnselectAll : NotificationControllerViewEvent
    object DeleteSelected : NotificationControllerViewEvent
}
