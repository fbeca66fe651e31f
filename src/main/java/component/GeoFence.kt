/*
 * Draws one selectable geofence row with an icon, the one-line name and a check control, above a
 * divider. The row keeps no selection of its own: both a tap on the whole row and the check
 * control only report AddGeoFence or RemoveGeoFence through handleUiEvent, and the row redraws
 * from the selectedGeoFences in the next uiState.
 */
package component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import checkbox.NotificationTypeCheck
import ui.component.AppDivider
import flow.NotificationFlowEvent
import flow.NotificationFlowUiState
import icon.ItemIcon
import ui.component.AppSpacer
import theme.AppDefaults
import theme.AppTheme

@Composable
fun GeoFenceComponent(
    modifier: Modifier = Modifier,
    uiState: NotificationFlowUiState,
    geoFence: NotificationFlowUiState.GeoFenceItem,
    handleUiEvent: (NotificationFlowEvent) -> Unit,
    onClick: () -> Unit
) {
    Column(
        modifier = modifier.background(color = AppTheme.colors.background).clickable {
            onClick()
            handleUiEvent(if (uiState.selectedGeoFences.contains(geoFence)) NotificationFlowEvent.RemoveGeoFence(geoFence) else NotificationFlowEvent.AddGeoFence(geoFence))
        }
    ) {
        Row(
            modifier = Modifier.height(70.dp).padding(start = AppDefaults.contentPadding(), end = AppDefaults.contentEndPadding()),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A loaded icon wins over the type's default drawable
            if (geoFence.icon != null) {
                ItemIcon(icon = geoFence.icon)
            } else {
                ItemIcon(painter = painterResource(geoFence.type.iconRes))
            }
            AppSpacer(size = AppDefaults.iconSpacing())
            // Weight 1f gives the name all the width left after the icon, spacers and check
            // control, and a long name is cut to one line with an ellipsis.
            Text(
                text = geoFence.name,
                modifier = Modifier.weight(1f),
                color = AppTheme.colors.onSurface,
                fontSize = AppDefaults.itemTextSize(),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            AppSpacer(size = AppDefaults.itemSpacing())
            NotificationTypeCheck(
                checked = uiState.selectedGeoFences.contains(geoFence),
                onCheckedChange = { isSelected ->
                    if (isSelected) handleUiEvent(NotificationFlowEvent.AddGeoFence(geoFence))
                    else handleUiEvent(NotificationFlowEvent.RemoveGeoFence(geoFence))
                }
            )
        }
        AppDivider()
    }

}
