/*
 * Defines the view events for the notification tab controller, which switch its selection and
 * delete buttons on or off, end deletion mode and show the selected count.
 */
package com.jalberix.bravaro.presentation.notifications.viewevents

import app.ui.selection.ViewEvent

sealed interface NotificationTabControllerViewEvent : ViewEvent {
    /**
     * Only this event carries data, the number of selected items.
     */
    data class UpdateSelectedCountView(val count: Int) : NotificationTabControllerViewEvent
    object EnableSelectForDeletionButton : NotificationTabControllerViewEvent
    object DisableSelectForDeletionButton : NotificationTabControllerViewEvent
    object EnableDeleteSelectedButton : NotificationTabControllerViewEvent
    object DisableDeleteSelectedButton : NotificationTabControllerViewEvent
    object DisableDeletionMode : NotificationTabControllerViewEvent
}
