/*
 * Shows an icon-only parking card with no text. It uses the parking icon colour, an unspecified
 * background colour and the shared widget border colour.
 */
package app.ui.indicator

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import app.unitcard.unitCardWidget
import theme.AppColors
import theme.AppTheme

@Composable
fun ParkingWidget(
    modifier: Modifier = Modifier
) {
    val icon = painterResource(id = IndicatorIcons.parking())
    unitCardWidget(iconPainter = icon, text = null, iconColor = AppTheme.colors.parkingIcon(), modifier = modifier, backgroundColor = Color.Unspecified, borderColor = AppColors.widgetBorder())
}
