/*
 * Draws one choosable parameter row with the parameter text and a check mark, above a divider. The
 * row keeps no selection of its own: it marks itself when uiState.selected equals this parameter
 * string and leaves any change of selection to the caller's onClick.
 */
package component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import ui.component.AppDivider
import ui.parameters.ItemParameterUiState
import ui.component.AppSpacer
import theme.AppDefaults
import theme.AppTheme

@Composable
fun ItemParameterComponent(
    modifier: Modifier = Modifier,
    uiState: ItemParameterUiState,
    parameter: String,
    onClick: () -> Unit
) {
    Column(
        modifier = modifier
            .background(color = AppTheme.colors.background).clickable {
                onClick()
            }
    ) {
        // The row has a fixed 70 dp height and the same padding on both sides, and the text takes
        // the width the spacer and mark leave. The match is exact string equality, so two rows
        // with the same text would both show the mark.
        Row(
            modifier = Modifier.height(70.dp).padding(start = AppDefaults.contentPadding(), end = AppDefaults.contentPadding()),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = parameter,
                modifier = Modifier.weight(1f),
                color = AppTheme.colors.onSurface,
                fontSize = AppDefaults.itemTextSize(),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            AppSpacer(size = AppDefaults.itemSpacing())
            // The check mark keeps its place in the layout and is only visible for the selected parameter
            Image(
                imageVector = Icons.Default.Check,
                contentDescription = "",
                alpha = if (uiState.selected == parameter) 1f else 0f,
                colorFilter = ColorFilter.tint(MaterialTheme.colors.primary)
            )
        }
        AppDivider()
    }

}
