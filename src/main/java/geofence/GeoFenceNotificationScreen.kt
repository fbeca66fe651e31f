/*
 * Reuses AlarmScreen for the shared notification fields and adds, below a small spacer, one button
 * that lists the picked geofence names. The names come from the view model's geoFenceNames flow,
 * so the button redraws whenever that flow emits. Tapping the button only calls
 * onGeoFencesButtonClick; opening the selection screen is left to the caller.
 */
package geofence

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import alarm.AlarmScreen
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
    // collectAsState recomposes this screen whenever the view model replaces the name list.
    val geoFenceNames by viewModel.geoFenceNames.collectAsState()
    AlarmScreen(
        viewModel = viewModel,
        onUnitsButtonClick = onUnitsButtonClick,
        onBack = onBack,
        onNotificationProcessingStatus = onNotificationProcessingStatus,
        title = stringResource(R.string.notification_geofences_name),
    ) {
        VerticalSpacer(height = AppDefaults.spacingSmall)
        // isError is fixed to false, so this button never shows an empty selection as an error.
        ItemSelectionButtonComponent(
            title = stringResource(R.string.geofences),
            itemNames = geoFenceNames,
            isError = false,
            onSelectItems = onGeoFencesButtonClick,
        )
    }
}
