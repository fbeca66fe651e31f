/*
 * Draws a flat, circular Material button of a given square size that shows one drawable icon and
 * calls onClick when pressed. The size and the enabled-state colors default to theme values that
 * the caller can override. The disabled look always comes from the theme.
 */
package app.ui.button

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import theme.AppDefaults
import theme.AppTheme


/**
 * Default colors are read from the theme at each call, so they follow the current theme unless a
 * caller passes its own.
 */
@Composable
fun AppIconButton(
    iconRes: Int,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    size: Dp = AppDefaults.iconButtonSize,
    iconColor: Color = AppTheme.colors().iconColor,
    backgroundColor: Color = AppTheme.colors().iconBackground,
    onClick: () -> Unit,
) {
    // Used only for the disabled icon color, which callers cannot override.
    val colors = AppTheme.colors()
    // Every elevation is zero, so the button casts no shadow in any state. When disabled, the
    // background becomes transparent and only the dimmed icon shows. Zero padding leaves the
    // circle's size set by size alone.
    Button(
        onClick = { onClick() },
        modifier = modifier.size(size),
        enabled = enabled,
        elevation =
            ButtonDefaults.elevation(
                defaultElevation = 0.dp,
                pressedElevation = 0.dp,
                disabledElevation = 0.dp,
                hoveredElevation = 0.dp,
                focusedElevation = 0.dp,
            ),
        shape = CircleShape,
        colors =
            androidx.compose.material.ButtonDefaults.buttonColors(
                backgroundColor = backgroundColor,
                contentColor = iconColor,
                disabledBackgroundColor = Color.Transparent,
                disabledContentColor = colors.disabledIconColor,
            ),
        contentPadding = PaddingValues(0.dp),
    ) {
        // A null contentDescription gives the icon no spoken label for accessibility services.
        Icon(painter = painterResource(iconRes), contentDescription = null)
    }
}
