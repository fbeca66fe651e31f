/*
 * A subclass is driven in a fixed order: initialize hands it the template through onTemplate,
 * later unit picks arrive through onUnitsChanged, and its own save path calls the protected save.
 * All three steps share one mutable template object, so every change made here lands on it.
 */
package notification.flow

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.notifications2.getNotificationText
import app.service.NotificationStore
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jalberix.bravaro.remote.model.NotificationTemplate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.NotificationTarget
import notifications.NotificationProcessingStatus
import ui.NotificationTemplate2

/**
 * What the trigger screens of the notification flow share: the template being created or edited,
 * its units as the unit picker gives them back, and saving it on the server through the
 * notification store.
 */
abstract class NotificationFlowViewModel(
    private val context: Context,
    private val notificationStore: NotificationStore,
) : ViewModel() {

    /**
     * Starts as a blank template, which stays in use until initialize replaces it. Only this class
     * can swap it; subclasses read it.
     */
    protected var template = NotificationTemplate2()
        private set

    protected var isEditing = false
        private set

    /** Takes the template the flow was opened with; the screen's state starts over from it. */
    fun initialize(isEditing: Boolean, template: NotificationTemplate2) {
        this.isEditing = isEditing
        this.template = template
        // Both fields are set before the hook, so a subclass can read template and isEditing
        // inside onTemplate.
        onTemplate(template)
    }

    /** The units and groups picked on the unit selection screen. */
    fun setSelectedIds(units: List<NotificationTarget>) {
        // Writes into the current template object, so save still sees the picks even though the
        // hook only updates the screen.
        template.units = units
        onUnitsChanged(units)
    }

    protected abstract fun onTemplate(template: NotificationTemplate2)

    protected abstract fun onUnitsChanged(units: List<NotificationTarget>)

    /**
     * Saves the template under [name] with the trigger [parameters] (JSON) and the enabled state: a
     * new one is created in the user's resource, an existing one is written over the one loaded
     * with the list, keeping what the flow does not edit. [onDone] gets the outcome on the main thread.
     */
    protected fun save(name: String, parameters: String, enabled: Boolean, onDone: (NotificationProcessingStatus) -> Unit) {
        val edited = template
        // A template without a type ends at once with ERROR, on the calling thread, and nothing is
        // changed.
        val type = edited.type ?: return onDone(NotificationProcessingStatus.ERROR)
        edited.name = name
        edited.parameters = parameters
        // Bit 2 set means disabled. Flags 3 saved as enabled become 3 and not 2 = 1; flags 1 saved
        // as disabled become 1 or 2 = 3.
        edited.flags = if (enabled) edited.flags and 2.inv() else edited.flags or 2
        // Groups are expanded to their unit ids and duplicates dropped, so a unit 5 plus a group
        // of 5 and 7 sends [5, 7].
        val unitIds = edited.units.flatMap { if (it.isGroup) it.unitsIds else listOf(it.id) }.distinct().toTypedArray()
        val text = edited.text.ifEmpty { getNotificationText(context, type) }
        // Parsed before the coroutine and outside the try, so parameters must be JSON object text;
        // otherwise the exception reaches the caller and onDone is not called.
        val triggerParameters = JsonParser.parseString(parameters).asJsonObject

        viewModelScope.launch {
            val status = withContext(Dispatchers.IO) {
                try {
                    // The fields the flow does not edit (times, alarm limits, timezone, language)
                    // are taken from this prepared template. An empty language is sent as null.
                    val base = notificationStore.prepareNotificationTemplate(
                        NotificationTemplate.createEmpty(edited.id).apply { resourceId = edited.resourceId }, edited.isNew
                    )
                    val saved = NotificationTemplate(
                        edited.id, name, text, base.activationTime, base.deactivationTime, base.maxAlarmCount,
                        base.maxTimeBetween, base.timeOfAlarm, base.minDurationAlertState, base.minDurationPreviousState,
                        base.periodOfControl, edited.flags, base.timezone, base.language?.ifEmpty { null }, unitIds,
                        edited.actions, edited.controlType, base.alarmCount, triggerParameters
                    ).apply { resourceId = edited.resourceId }
                    if (edited.isNew) {
                        notificationStore.addNotificationTemplate(saved)
                    } else {
                        notificationStore.saveNotificationTemplates(listOf(saved))
                    }
                    NotificationProcessingStatus.SUCCESS
                } catch (e: Exception) {
                    e.printStackTrace()
                    NotificationProcessingStatus.ERROR
                }
            }
            onDone(status)
        }
    }

    /** Empty parameters or "null" read as an empty object. */
    protected fun parametersOf(template: NotificationTemplate2): JsonObject = template.parametersObject()
}
