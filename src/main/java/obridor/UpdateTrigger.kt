/*
 * Action carrying the user's in-range or out-of-range trigger choice.
 */
package obridor

import notifications.NotificationAction

data class UpdateTrigger(
    val triggerInRange: Boolean,
) : NotificationAction
