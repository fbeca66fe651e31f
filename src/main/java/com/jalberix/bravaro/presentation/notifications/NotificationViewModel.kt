/*
 * Holds the notification screen's state in an androidx ViewModel so it survives configuration
 * changes. The fields are plain mutable vars that notify no observers.
 */
package com.jalberix.bravaro.presentation.notifications

import androidx.lifecycle.ViewModel
import com.jalberix.bravaro.domain.entities.NotificationType
import com.jalberix.bravaro.presentation.model.ItemModel

class NotificationViewModel : ViewModel() {
    var notificationControlParametersJson: String = "{}"

    var notificationType: NotificationType? = null
    var selectedNotificationCount = 0
    var measure = 1
    var items: List<ItemModel> = emptyList()
}
