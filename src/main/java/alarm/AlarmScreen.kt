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

/** The alarm (SOS) notification: its name, units and enabled switch. */
@Composable
fun AlarmScreen(
    viewModel: AlarmNotificationViewModel,
    onUnitsButtonClick: () -> Unit,
    onBack: () -> Unit,
    onNotificationProcessingStatus: (NotificationProcessingStatus) -> Unit,
) {
    val state by viewModel.state.collectAsState()

    LaunchedEffect(state.processingStatus) {
        state.processingStatus?.let { onNotificationProcessingStatus(it) }
    }

    Scaffold(
        topBar = {
            NotificationTypeTopBarComponent(
                isNew = false,
                title = stringResource(R.string.notification_alarm_name),
                showBack = state.isSaveEnabled,
                onDone = { viewModel.onAction(NotificationAction.Save) },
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
                onNameChange = { viewModel.onAction(NotificationAction.NameChanged(it)) },
            )
            VerticalSpacer(height = AppDefaults.spacingSmall)
            ItemSelectionButtonComponent(
                title = stringResource(R.string.navigation_objects),
                itemNames = state.targets.map { it.name },
                isError = false,
                onSelectItems = onUnitsButtonClick,
            )
            VerticalSpacer(height = AppDefaults.spacingLarge)
            NotificationSwitchComponent(
                isNotificationChecked = state.isNotificationChecked,
                isNotificationEnabled = true,
                onToggleChanged = { viewModel.onAction(NotificationAction.ToggleChanged(it)) },
            )
        }
        if (state.isLoading) {
            AppCircularProgressIndicator()
        }
    }
}
