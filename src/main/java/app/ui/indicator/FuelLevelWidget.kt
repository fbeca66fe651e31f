/*
 * Shows fuel level as a unit card with the fuel icon in the theme's widget icon colour. The
 * value-and-unit string is passed through formatTwoFonts.
 */
package app.ui.indicator

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import app.unitcard.unitCardWidget
import theme.AppTheme
import unitcard.formatTwoFonts

@Composable
fun FuelLevelWidget(
    fuelLevelWithMeasure: String,
    modifier: Modifier = Modifier
) {
    val icon = painterResource(id = IndicatorIcons.fuelLevel())
    unitCardWidget(
        iconPainter = icon,
        text = formatTwoFonts(fuelLevelWithMeasure),
        iconColor = AppTheme.colors.widgetIcon(),
        modifier = modifier
    )
}
