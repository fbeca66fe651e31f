/*
 * Supplies ready-made composable lambdas for the navigation bar settings UI: a section header, a
 * placeholder card for the hidden-items area, and an instance of the settings screen built from
 * default state. Each is stored as a property value rather than a function, so callers pass the
 * lambda itself wherever a composable slot is expected. The values hold no state of their own;
 * strings, colours and sizes are read from resources and the app theme each time a lambda is
 * composed.
 */
package app.navbar

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.compose.rememberNavController
import ui.component.SectionHeader
import ui.component.VerticalSpacer
import online.iotplatform.iotsolution.R
import theme.AppTheme
import theme.bodyTextSize
import theme.contentPadding
import theme.sectionBottomSpacing
import theme.sectionTopSpacing

@Suppress("FunctionName")
object NavigationBarSettingsComposables {

    /**
     * Stacks the top spacing, the hidden-section title and the bottom spacing vertically, so the
     * title keeps fixed gaps above and below it wherever the header is placed.
     */
    val sectionHeaderContent: @Composable () -> Unit = {
        Column {
            VerticalSpacer(size = sectionTopSpacing)
            SectionHeader(stringResource(R.string.navigation_menu_hidden_section_title))
            VerticalSpacer(size = sectionBottomSpacing)
        }
    }

    /**
     * The AnimatedVisibilityScope receiver lets this lambda be passed straight as
     * AnimatedVisibility content, though the body never uses the scope. The border colour is read
     * during composition because the drawBehind block runs in a draw scope, where theme values
     * cannot be read. drawBehind comes before clip, so the dashed outline is not clipped, while
     * the text inside is.
     */
    val animatedVisibilityContent: @Composable AnimatedVisibilityScope.() -> Unit = {
        val borderColor = AppTheme.colors.border

        Box(modifier = Modifier
            .fillMaxWidth()
            .padding(start = contentPadding, end = contentPadding)
            .background(AppTheme.colors.background)
            .drawBehind {
                // Dashed rounded outline around the placeholder
                val stroke = Stroke(
                    width = 4f,
                    pathEffect = PathEffect.dashPathEffect(floatArrayOf(15f, 15f), 0f)
                )
                // The rounded rectangle fills the box, with 4px strokes drawn as 15px dashes and
                // 15px gaps. The corner radius is 5.dp converted to pixels, so the outline follows
                // the same curve as the 5.dp clip shape.
                drawRoundRect(
                    color = borderColor,
                    cornerRadius = CornerRadius(5.dp.toPx()),
                    style = stroke,
                )
            }
            .clip(RoundedCornerShape(5.dp)),
            contentAlignment = Alignment.Center,
        ) {
            // The text is centred by the box's contentAlignment, and its own padding keeps it away
            // from the dashed outline.
            Text(
                text = stringResource(R.string.navigation_menu_hidden_section_placeholder_title),
                modifier = Modifier.padding(contentPadding),
                color = AppTheme.colors.hintText,
                fontSize = bodyTextSize,
                fontWeight = FontWeight.Medium,
            )
        }
    }

    /**
     * Builds the full settings screen from a fresh NavController, a default
     * NavigationBarSettingsUiState and a no-op callback, so it needs no real navigation or data to
     * render.
     */
    val placeholderContent: @Composable () -> Unit = {
        NavigationBarSettingsScreen(
            rememberNavController(),
            NavigationBarSettingsUiState(),
            {},
        )
    }


}
