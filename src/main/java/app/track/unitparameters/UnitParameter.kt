/*
 * Draws a surface-coloured row with a one-line title above a value text, plus an optional trailing
 * slot after them. The text column takes all the width the trailing content leaves, so long titles
 * and values are ellipsized instead of pushing that content aside. Padding, font sizes and spacing
 * come from AppDefaults, and colours come from AppTheme.
 */
package app.track.unitparameters

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.material.Text
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import ui.component.VerticalSpacer
import theme.AppDefaults
import theme.AppTheme

@Composable
fun UnitParameter(
    title: String,
    text: String,
    modifier: Modifier = Modifier,
    maxLines: Int = 1,
    content: @Composable (() -> Unit)? = null
) {
    // Background is applied before padding, so the padded area is filled with the surface colour
    // too.
    Row(
        modifier = modifier
            .background(color = AppTheme.colors.surface)
            .padding(
                start = AppDefaults.horizontalPadding,
                top = AppDefaults.verticalPadding,
                end = AppDefaults.horizontalPadding,
                bottom = AppDefaults.verticalPadding
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(modifier = Modifier.weight(1f)) {
            // The title is capped at one line whatever maxLines is, since maxLines only affects
            // the value text.
            Text(
                text = title,
                color = AppTheme.colors.text,
                fontSize = AppDefaults.titleFontSize,
                fontWeight = FontWeight.Normal,
                lineHeight = 16.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            VerticalSpacer(height = AppDefaults.spacerHeight)
            // The value text always reserves exactly maxLines lines
            Text(
                text = text,
                color = AppTheme.colors.secondaryText,
                fontSize = AppDefaults.textFontSize,
                fontWeight = FontWeight.Normal,
                lineHeight = 20.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = maxLines,
                minLines = maxLines
            )
        }
        // With null content the column fills the row alone; otherwise the content keeps its
        // natural width and is centred vertically.
        content?.invoke()
    }
}
