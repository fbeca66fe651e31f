/*
 * Draws one selectable list row: the text fills the left side, a checkmark appears on the right
 * only when selected, and a divider sits underneath. Selection state belongs to the caller. A tap
 * anywhere on the row only calls onSelect, so the caller decides what becomes selected and passes
 * it back in.
 */
package ui.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Done
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import theme.AppColors
import theme.AppDefaults
import theme.AppTheme

@Composable
fun AppSelector(
    text: String,
    selected: Boolean,
    modifier: Modifier = Modifier,
    onSelect: () -> Unit
) {
    // The selected background color is applied whether or not the row is selected, so only the
    // checkmark tells the states apart.
    Column(
        modifier = modifier
            .background(AppTheme.colors.selected)
            .clickable { 
                onSelect() 
            }
    ) {
        Row(
            modifier = Modifier
                .height(70.dp)
                .padding(start = AppDefaults.padding(), end = AppDefaults.padding()),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weight 1 gives the text whatever width the spacer and checkmark leave, and long text
            // is cut to one line with an ellipsis.
            Text(
                text = text,
                modifier = Modifier.weight(1f),
                color = AppTheme.colors.textPrimary,
                fontSize = AppDefaults.fontSize(),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            AppSpacer(size = AppDefaults.spacing())
            // When not selected, the checkmark is not composed at all, so the text's weighted
            // share grows by the icon's width.
            if (selected) {
                Image(
                    imageVector = Icons.Filled.Done,
                    contentDescription = "",
                    colorFilter = ColorFilter.tint(AppColors.checkmark)
                )
            }
        }
        // The divider is placed in the column below the padded 70dp row, not inside it.
        AppDivider()
    }
}
