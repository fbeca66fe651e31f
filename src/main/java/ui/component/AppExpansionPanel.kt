/*
 * Draws a collapsible section: a 48dp header row with the title and an arrow, and a body that
 * shows only while the caller's expanded flag is true. The panel keeps no open or closed state of
 * its own. A header tap only calls onStateChange, so the caller must flip expanded for anything to
 * change.
 */
package ui.component

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import theme.AppDefaults
import theme.AppTheme

@Composable
fun AppExpansionPanel(
    title: String,
    expanded: Boolean,
    modifier: Modifier = Modifier,
    onStateChange: () -> Unit,
    content: @Composable () -> Unit
) {
    // Animates the arrow's rotation toward 180 degrees when expanded and back to 0 when collapsed,
    // so the down arrow points up while the panel is open.
    val iconState = animateFloatAsState(if (expanded) 180f else 0f)

    Column(modifier = modifier) {
        // Clickable comes before padding in the chain, so the whole 48dp row, side padding
        // included, responds to taps.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .background(AppTheme.colors.surface)
                .clickable (onClick = {
                    onStateChange()
                })
                .padding(start = AppDefaults.padding(), end = AppDefaults.padding()),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = title,
                color = AppTheme.colors.textPrimary,
                fontSize = AppDefaults.fontSize(),
                fontWeight = FontWeight.Medium,
                lineHeight = 24.sp
            )
            // The weighted spacer takes all leftover width, which pushes the arrow to the far end
            // of the row whatever the title length.
            Spacer(Modifier.weight(1f))
            Icon(
                imageVector = Icons.Filled.KeyboardArrowDown,
                contentDescription = "",
                modifier = Modifier.rotate(iconState.value),
                tint = AppTheme.colors.icon
            )
        }
        
        // The body enters and leaves with AnimatedVisibility's default animations instead of
        // jumping in or out. It is only composed while visible or animating out.
        AnimatedVisibility(
            visible = expanded
        ) {
            content()
        }
    }
}
