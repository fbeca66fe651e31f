/*
 * Shows motion or parking duration as a unit card, turning the Long value into text with
 * formatDuration.
 */
package app.ui.indicator

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import app.unitcard.unitCardWidget
import theme.AppTheme
import unitcard.formatDuration

@Composable
fun MotionAndParkingDurationWidget(
    value: Long,
    modifier: Modifier = Modifier
) {
    // The context is read here because formatDuration takes it, and a composition local can only
    // be read inside composable scope.
    val ctx = LocalContext.current
    val icon = painterResource(id = IndicatorIcons.motionAndParkingDuration())
    unitCardWidget(iconPainter = icon, text = formatDuration(value, ctx), iconColor = AppTheme.colors.widgetIcon(), modifier = modifier)
}
