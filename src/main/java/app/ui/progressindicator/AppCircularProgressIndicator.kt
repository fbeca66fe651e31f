/*
 * Shows a box filled with the given colour, the theme primary by default, with a spinning progress
 * indicator in its centre.
 */
package app.ui.progressindicator

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import theme.AppTheme

@Composable
fun AppCircularProgressIndicator(
    modifier: Modifier = Modifier,
    color: Color = AppTheme.colors.primary
) {
    // fillMaxSize after the caller's modifier makes the box take all the space its parent allows,
    // so the background colour covers content beneath it.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(
                color = color
            )
            .clickable(
                enabled = false,
                onClick = {}
            ),
        contentAlignment = Alignment.Center
    ) {
        // Draws with the indicator's default colour, not the color parameter.
        CircularProgressIndicator()
    }
}
