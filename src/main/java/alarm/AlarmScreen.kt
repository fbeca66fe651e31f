/*
 * Draws the state of AlarmNotificationViewModel as a form and sends the user's edits back as
 * NotificationAction values. The caller handles navigation through onUnitsButtonClick and onBack.
 * Each new save status is reported once through onNotificationProcessingStatus. The title and the
 * pickers slot let another trigger reuse the form with its own heading and inputs.
 */
package alarm

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.ui.progressindicator.AppCircularProgressIndicator
import component.ItemSelectionButtonComponent
import component.NotificationNameTextFieldComponent
import component.NotificationSwitchComponent
import component.NotificationTypeTopBarComponent
import notifications.NotificationAction
import notifications.NotificationProcessingStatus
import online.iotplatform.iotsolution.R
import theme.AppDefaults
import theme.AppTheme
import ui.component.VerticalSpacer

/**
 * The alarm (SOS) notification: its name, units and enabled switch, with the save in the top bar.
 * The geofence trigger shows the same form with its own pickers below the units.
 */
@Composable
fun AlarmScreen(
    viewModel: AlarmNotificationViewModel,
    onUnitsButtonClick: () -> Unit,
    onBack: () -> Unit,
    onNotificationProcessingStatus: (NotificationProcessingStatus) -> Unit,
    title: String = stringResource(R.string.notification_alarm_name),
    pickers: @Composable () -> Unit = {},
) {
    val state by viewModel.state.collectAsState()
    val processingStatus = state.processingStatus
    val onAction = viewModel::onAction
    // The effect is keyed on the status, so it runs again only when the status changes. Because
    // validate clears it to null on every edit, a status equal to the last one is reported again
    // only if an edit cleared it in between, and null reports nothing.
    LaunchedEffect(processingStatus) {
        processingStatus?.let { onNotificationProcessingStatus(it) }
    }

    // onDone sends Save, which the view model ignores until the form is complete and no save is
    // running.
    Scaffold(
        topBar = {
            NotificationTypeTopBarComponent(
                isNew = false,
                title = title,
                showBack = state.isSaveEnabled,
                onDone = { onAction(NotificationAction.Save) },
                onNavigateBack = onBack,
            )
        },
        backgroundColor = AppTheme.colors.background,
    ) { paddingValues ->
        Column(modifier = Modifier.padding(paddingValues)) {
            VerticalSpacer(height = AppDefaults.spacingMedium)
            NotificationNameTextFieldComponent(
                name = state.notificationName,
                isError = state.isNameError,
                onNameChange = { onAction(NotificationAction.NameChanged(it)) },
            )
            VerticalSpacer(height = AppDefaults.spacingSmall)
            ItemSelectionButtonComponent(
                title = stringResource(R.string.navigation_objects),
                itemNames = state.targets.map { it.name },
                isError = false,
                onSelectItems = onUnitsButtonClick,
            )
            // Extra inputs sit between the units and the switch; the alarm passes none.
            pickers()
            VerticalSpacer(height = AppDefaults.spacingLarge)
            NotificationSwitchComponent(
                isNotificationChecked = state.isNotificationChecked,
                isNotificationEnabled = true,
                onToggleChanged = { onAction(NotificationAction.ToggleChanged(it)) },
            )
        }
        // Scaffold places its content children at the same origin, so the indicator is drawn over
        // the form while a save runs.
        if (state.isLoading) {
            AppCircularProgressIndicator()
        }
    }
}
