/*
 * Shows when motion or parking started as a unit card, with the given time string passed through
 * formatTwoFonts under the widget icon colour.
 */
package app.ui.indicator

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import app.unitcard.unitCardWidget
import theme.AppTheme
import unitcard.formatTwoFonts

@Composable
fun MotionAndParkingStartTimeWidget(
    motionAndParkingStartTime: String,
    modifier: Modifier = Modifier
) {
    val icon = painterResource(id = IndicatorIcons.motionAndParkingStartTime())
    unitCardWidget(iconPainter = icon, text = formatTwoFonts(motionAndParkingStartTime), iconColor = AppTheme.colors.widgetIcon(), modifier = modifier)
}
