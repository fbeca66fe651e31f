/*
 * Draws one menu row that fills the available width: the all-events icon, a themed spacer, then
 * the localized all-events label with the event count appended, all centred vertically. Colours
 * and text size come from the app theme.
 */
package app.trackplayer2

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import ui.component.AppSpacer
import online.iotplatform.iotsolution.R
import theme.AppDefaults
import theme.AppTheme

class AllEventsMenuItem(private val allEventsCount: Int) {

    @Composable
    fun drawItem(scope: RowScope) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A null content description makes accessibility services skip the icon, so the text
            // beside it names the item.
            Icon(
                painterResource(R.drawable.ic_all_events),
                null,
                tint = AppTheme.colors.icons().tint(),
            )

            AppSpacer(space = AppDefaults.iconSpacing())

            // The count is appended after the localized label, so 12 events shows as the label
            // followed by " (12)", and zero still shows " (0)".
            Text(
                text = stringResource(R.string.all_events) + " ($allEventsCount)",
                color = AppTheme.colors.menuText(),
                fontSize = AppDefaults.menuTextSize()
            )
        }
    }
}
