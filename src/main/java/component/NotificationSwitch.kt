/*
 * A full-width row that pairs the notification label with a switch whose state the caller owns.
 */
package component

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import online.iotplatform.iotsolution.R
import theme.AppDefaults
import theme.AppTheme

/** The notification's on/off switch with its label; it can be shown disabled. */
@Composable
fun NotificationSwitchComponent(
    isNotificationChecked: Boolean,
    isNotificationEnabled: Boolean,
    onToggleChanged: (Boolean) -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = AppDefaults.contentPadding()),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) lets the label take the spare width, which pushes the switch to the row's
        // end.
        Text(
            text = stringResource(R.string.notification_enabled),
            modifier = Modifier.weight(1f),
            color = AppTheme.colors.onSurface,
        )
        // A controlled switch: it shows isNotificationChecked and only reports taps through
        // onToggleChanged, so the caller must update that value for it to flip. When disabled, it
        // ignores taps.
        Switch(checked = isNotificationChecked, onCheckedChange = onToggleChanged, enabled = isNotificationEnabled)
    }
}
