/*
 * Shows speed as a unit card using the speed icon colour, an unspecified background colour and the
 * shared widget border.
 */
package app.ui.indicator

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import app.unitcard.unitCardWidget
import theme.AppColors
import theme.AppTheme
import unitcard.formatTwoFonts

@Composable
fun SpeedWidget(
    speedWithMeasure: String,
    modifier: Modifier = Modifier
) {
    val icon = painterResource(id = IndicatorIcons.speed())
    // Both colour arguments to formatTwoFonts are Color.Unspecified, so neither part of the speed
    // text gets an explicit colour here.
    unitCardWidget(iconPainter = icon, text = formatTwoFonts(speedWithMeasure, Color.Unspecified, Color.Unspecified), iconColor = AppTheme.colors.speedIcon(), modifier = modifier, backgroundColor = Color.Unspecified, borderColor = AppColors.widgetBorder())
}
