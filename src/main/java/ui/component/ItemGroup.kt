/*
 * Draws a 70dp tappable row with a medium-weight title over a secondary-coloured subtitle, a
 * checkbox at the end and a divider below in every case. Like Item, it holds no state: checked
 * comes from the caller, and a tap anywhere calls onClick.
 */
package ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import ui.component.AppCheckbox
import ui.component.AppDivider
import ui.component.AppSpacer
import theme.AppDefaults
import theme.AppTheme

@Composable
fun ItemGroup(title:String, subtitle: String, checked: Boolean, modifier: Modifier = Modifier, onClick:()->Unit) {
    // Because clickable sits on the outer Column, the divider is part of the tap target too.
    Column(modifier = modifier
        .background(AppTheme.colors.background)
        .clickable(onClick = onClick)) {
        Row(modifier = Modifier
            .height(70.dp)
            .padding(start = AppDefaults.horizontalPadding(), end = AppDefaults.horizontalPadding()),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The text column takes weight(1f), so both lines share the width left after the
            // spacer and the checkbox.
            Column(Modifier.weight(1f)) {
                Text(text = title,
                    color = AppTheme.colors.primaryText,
                    fontSize = AppDefaults.titleFontSize(),
                    fontWeight = FontWeight.Medium,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1)
                Text(text = subtitle,
                    color = AppTheme.colors.secondaryText,
                    fontSize = AppDefaults.subtitleFontSize())
            }
            AppSpacer(width = AppDefaults.endSpacing())
            // No change callback is passed, so the checkbox only follows checked, and toggling
            // happens through the row's onClick.
            AppCheckbox(checked, onCheckedChange = null)
        }
        AppDivider()
    }
}
