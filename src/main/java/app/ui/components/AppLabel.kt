/*
 * Renders a section caption in the item-label style and secondary colour, indented to the list
 * items' start spacing. It has more space above than below, so it sits closer to the section under
 * it.
 */
package app.ui.components

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import theme.AppDefaults
import theme.AppTextStyles
import theme.AppTheme

/** The small caption over a list section. */
@Composable
fun AppLabel(text: String, modifier: Modifier = Modifier) {
    Text(
        text = text,
        style = AppTextStyles.itemLabel(),
        color = AppTheme.colors.textSecondary,
        modifier = modifier.padding(start = AppDefaults.itemStartSpacing, top = 16.dp, bottom = 8.dp)
    )
}
