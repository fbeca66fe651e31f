/*
 * Shows a dropdown for choosing a playback speed, with one row per PlaybackSpeed constant and a
 * check icon on the row equal to the current speed. The caller owns both the expanded flag and the
 * current speed. Picking a row reports that speed and then collapses the menu, while dismissing
 * only collapses it.
 */
package app.trackplayer2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.DpOffset
import app.trackplayer.PlaybackSpeed
import java.util.Locale
import online.iotplatform.iotsolution.R
import theme.AppDefaults
import theme.AppTheme

/**
 * Only start and end are set, so each item keeps zero top and bottom padding.
 */
private val menuItemPadding = PaddingValues(
    start = AppDefaults.horizontalPadding(),
    end = AppDefaults.horizontalPadding()
)

@Composable
fun TrackPlaybackSpeedMenu(
    expanded: Boolean,
    offset: DpOffset,
    trackPlaybackSpeed: PlaybackSpeed,
    modifier: Modifier = Modifier,
    onCollapse: () -> Unit,
    onChangeTrackPlaybackSpeed: (PlaybackSpeed) -> Unit
) {
    DropdownMenu(
        expanded = expanded,
        onDismissRequest = { onCollapse() },
        modifier = modifier.background(AppTheme.colors.menuBackground()),
        offset = offset
    ) {
        // values() returns constants in declaration order, so reversing lists the last-declared
        // constant first; constants A, B, C would show as C, B, A.
        for (speed in PlaybackSpeed.values().toList().reversed()) {
            // The selection is reported before the collapse. The menu never stores it, so the
            // check mark only moves once the caller passes the new speed back.
            DropdownMenuItem(
                onClick = {
                    onChangeTrackPlaybackSpeed(speed)
                    onCollapse()
                }, contentPadding = menuItemPadding
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = speed.name.lowercase(Locale.ROOT),
                        color = AppTheme.colors.textPrimary(),
                        fontSize = AppDefaults.menuTextSize(),
                    )
                    if (trackPlaybackSpeed == speed) {
                        Icon(
                            painter = painterResource(id = R.drawable.ic_done),
                            contentDescription = null,
                            tint = AppTheme.colors.accent().primary()
                        )
                    }
                }
            }
        }
    }
}
