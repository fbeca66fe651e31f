/*
 * Shows the track player's dropdown menu while expanded is true, drawn on the theme's menu
 * background. Item drawing is handed to DropdownMenuContent, which receives every callback
 * unchanged. Tapping outside calls onCollapse directly, while an item click runs that item's
 * callback and then onCollapse.
 */
package app.trackplayer2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.DropdownMenu
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import theme.AppDefaults
import theme.AppTheme

// Menu items are padded horizontally only.
internal val menuPadding = PaddingValues(start = AppDefaults.horizontalPadding(), end = AppDefaults.horizontalPadding())

@Composable
fun TrackPlayerMenu(
    allEventsCount: Int,
    expanded: Boolean,
    modifier: Modifier = Modifier,
    onCollapse: () -> Unit,
    onTutorial: () -> Unit,
    onLegend: () -> Unit,
    onExecuteReport: () -> Unit,
    onAllEvents: () -> Unit,
) {
    DropdownMenu(
        expanded = expanded,
        onDismissRequest = onCollapse,
        modifier = modifier
            .background(
                color = AppTheme.colors.menuBackground(),
            )
    ) {

        DropdownMenuContent(
            onCollapse = onCollapse,
            onTutorial = onTutorial,
            onLegend = onLegend,
            onExecuteReport = onExecuteReport,
            onAllEvents = onAllEvents,
            allEventsCount = allEventsCount,
        ).drawMenu(this)

    }
}
