/*
 * Shows mileage for the current trip as a unit card with the mileage icon in the widget icon
 * colour. The value-and-unit string is passed through formatTwoFonts.
 */
package app.ui.indicator

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import app.unitcard.unitCardWidget
import theme.AppTheme
import unitcard.formatTwoFonts

@Composable
fun MileageInCurrentTripWidget(
    mileageInCurrentTripWithMeasure: String,
    modifier: Modifier = Modifier
) {
    val icon = painterResource(id = IndicatorIcons.mileage())
    unitCardWidget(iconPainter = icon, text = formatTwoFonts(mileageInCurrentTripWithMeasure), iconColor = AppTheme.colors.widgetIcon(), modifier = modifier)
}
