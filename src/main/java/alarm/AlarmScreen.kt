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
import model.NotificationTarget
import notifications.NotificationAction
import notifications.NotificationProcessingStatus
import online.iotplatform.iotsolution.R
import theme.AppDefaults
import theme.AppTheme
import ui.component.VerticalSpacer

/** The alarm (SOS) notification: its name, units and enabled switch. */
@Composable
fun AlarmScreen(
    viewModel: AlarmNotificationViewModel,
    onUnitsButtonClick: () -> Unit,
    onBack: () -> Unit,
    onNotificationProcessingStatus: (NotificationProcessingStatus) -> Unit,
) {
    val state by viewModel.state.collectAsState()
    NotificationTriggerForm(
        title = stringResource(R.string.notification_alarm_name),
        notificationName = state.notificationName,
        isNameError = state.isNameError,
        targets = state.targets,
        isNotificationChecked = state.isNotificationChecked,
        isSaveEnabled = state.isSaveEnabled,
        isLoading = state.isLoading,
        processingStatus = state.processingStatus,
        onAction = viewModel::onAction,
        onUnitsButtonClick = onUnitsButtonClick,
        onBack = onBack,
        onNotificationProcessingStatus = onNotificationProcessingStatus,
    )
}

/**
 * The form the alarm and geofence triggers share: the name, the units, the trigger's own pickers
 * (below the units) and the enabled switch, with the save in the top bar.
 */
@Composable
fun NotificationTriggerForm(
    title: String,
    notificationName: String,
    isNameError: Boolean,
    targets: List<NotificationTarget>,
    isNotificationChecked: Boolean,
    isSaveEnabled: Boolean,
    isLoading: Boolean,
    processingStatus: NotificationProcessingStatus?,
    onAction: (NotificationAction) -> Unit,
    onUnitsButtonClick: () -> Unit,
    onBack: () -> Unit,
    onNotificationProcessingStatus: (NotificationProcessingStatus) -> Unit,
    pickers: @Composable () -> Unit = {},
) {
    LaunchedEffect(processingStatus) {
        processingStatus?.let { onNotificationProcessingStatus(it) }
    }

    Scaffold(
        topBar = {
            NotificationTypeTopBarComponent(
                isNew = false,
                title = title,
                showBack = isSaveEnabled,
                onDone = { onAction(NotificationAction.Save) },
                onNavigateBack = onBack,
            )
        },
        backgroundColor = AppTheme.colors.background,
    ) { paddingValues ->
        Column(modifier = Modifier.padding(paddingValues)) {
            VerticalSpacer(height = AppDefaults.spacingMedium)
            NotificationNameTextFieldComponent(
                name = notificationName,
                isError = isNameError,
                onNameChange = { onAction(NotificationAction.NameChanged(it)) },
            )
            VerticalSpacer(height = AppDefaults.spacingSmall)
            ItemSelectionButtonComponent(
                title = stringResource(R.string.navigation_objects),
                itemNames = targets.map { it.name },
                isError = false,
                onSelectItems = onUnitsButtonClick,
            )
            pickers()
            VerticalSpacer(height = AppDefaults.spacingLarge)
            NotificationSwitchComponent(
                isNotificationChecked = isNotificationChecked,
                isNotificationEnabled = true,
                onToggleChanged = { onAction(NotificationAction.ToggleChanged(it)) },
            )
        }
        if (isLoading) {
            AppCircularProgressIndicator()
        }
    }
}
