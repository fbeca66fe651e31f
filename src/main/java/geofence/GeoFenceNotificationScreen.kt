package geofence

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import alarm.NotificationTriggerForm
import androidx.compose.ui.res.stringResource
import component.ItemSelectionButtonComponent
import notifications.NotificationProcessingStatus
import online.iotplatform.iotsolution.R
import theme.AppDefaults
import ui.component.VerticalSpacer

/** The geofence notification: its name, units, geofences and enabled switch. */
@Composable
fun GeoFenceNotificationScreen(
    viewModel: GeoFenceNotificationViewModel,
    onUnitsButtonClick: () -> Unit,
    onGeoFencesButtonClick: () -> Unit,
    onBack: () -> Unit,
    onNotificationProcessingStatus: (NotificationProcessingStatus) -> Unit,
) {
    val state by viewModel.state.collectAsState()
    NotificationTriggerForm(
        title = stringResource(R.string.notification_geofences_name),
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
    ) {
        VerticalSpacer(height = AppDefaults.spacingSmall)
        ItemSelectionButtonComponent(
            title = stringResource(R.string.geofences),
            itemNames = state.geoFenceNames,
            isError = false,
            onSelectItems = onGeoFencesButtonClick,
        )
    }
}
