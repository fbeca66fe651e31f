/*
 * Shows ignition state as an icon-only unit card.
 */
package app.ui.indicator

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import app.unitcard.unitCardWidget
import theme.AppColors
import theme.AppTheme

@Composable
fun IgnitionWidget(
    value: Boolean,
    modifier: Modifier = Modifier
) {
    val icon = painterResource(id = if(value) IndicatorIcons.ignitionOn() else IndicatorIcons.ignitionOff())
    // Text is null, so only the icon appears; true selects the on icon, active icon colour and on
    // background, and false selects the off set.
    unitCardWidget(iconPainter = icon, text = null, iconColor = if(value) AppTheme.colors.widgetIconActive() else AppTheme.colors.widgetIcon(), modifier = modifier, backgroundColor = if(value) AppColors.ignitionOnBackground() else AppColors.ignitionOffBackground())
}
