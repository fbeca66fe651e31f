/*
 * Draws a speed legend panel: a title row with a close icon, a hint line, then a scrolling list
 * pairing each mapping's color swatch with its speed threshold. The panel height grows with the
 * number of mappings but is capped by the screen height. speedUnitLabel picks the unit text for
 * the thresholds, and pxToDp converts the screen height using the current density.
 */
package app.trackplayer

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import theme.AppColors
import theme.AppTheme
import theme.pAll
import theme.textLarge
import theme.textMedium
import app.trackevents.TrackSpeedColorMapping
import utils.ViewUtils
import online.iotplatform.iotsolution.R

@Composable
fun Legend(
    trackSpeedColorMappings: List<TrackSpeedColorMapping>,
    speedUnit: Int,
    modifier: Modifier = Modifier,
    onClose: () -> Unit,
) {
    val trackColorMappings = trackSpeedColorMappings.toList()
    // Height of items representing speed color map, limited by screen height minus 300dp
    val speedTrackColorsHeight = trackColorMappings.size * 48.dp + 80.dp
    // The screen height is an Int in pixels, so it is converted to dp with the current density.
    // For example, 1600px at density 2 gives 800dp, minus 300 = 500dp.
    val maxHeight = pxToDp(ViewUtils.getScreenHeight()) - 300.dp
    // The smaller value wins. With 10 mappings (560dp) against a 500dp cap the panel stays at
    // 500dp, and the rows scroll inside the LazyColumn.
    val listHeight = if (speedTrackColorsHeight >= maxHeight) maxHeight else speedTrackColorsHeight

    // Padding comes before height in the chain, so listHeight applies inside the padding. The full
    // column is listHeight plus 28dp tall.
    Column(
        modifier.padding(top = 20.dp, bottom = 8.dp).height(listHeight).fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.padding(start = pAll, end = pAll),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Text(
                text = stringResource(R.string.legend),
                modifier = Modifier.weight(1f),
                color = AppTheme.colors.primaryText,
                fontSize = textLarge,
                fontWeight = FontWeight.SemiBold,
            )
            Image(
                modifier = Modifier.clickable { onClose() },
                painter = painterResource(R.drawable.ic_close),
                contentDescription = null,
                colorFilter = ColorFilter.tint(AppTheme.colors.icon),
            )
        }
        Text(
            modifier = Modifier.padding(start = pAll, end = pAll, top = 4.dp),
            text = stringResource(R.string.legend_hint),
            color = AppTheme.colors.secondaryText,
            fontSize = textMedium,
            fontWeight = FontWeight.Normal,
        )
        LazyColumn(
            modifier = Modifier.weight(1f),
        ) {
            items(trackColorMappings) { trackColorMapping ->
                Row(
                    modifier = Modifier.padding(start = pAll, end = pAll, top = 20.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    SpeedBox(trackColorMapping.colorInLong)
                    Text(
                        modifier = Modifier
                            .weight(1f)
                            .align(Alignment.CenterVertically)
                            .padding(start = pAll, end = pAll),
                        text = "\u2265 ${trackColorMapping.speed} ${stringResource(speedUnitLabel(speedUnit))}",
                        color = AppTheme.colors.primaryText,
                        fontSize = textMedium,
                        fontWeight = FontWeight.Normal,
                    )
                }
            }
        }
    }
}

@Composable
fun SpeedBox(colorInLong: Long) {
    Box(modifier = Modifier
        .size(24.dp)
        .border(1.dp, AppColors.border, shape = RoundedCornerShape(4.dp))
        .clip(RoundedCornerShape(4.dp))
        .background(Color(colorInLong)))
}

/**
 * Unit codes 0 and 3 show the km/h label; any other value falls back to mph.
 */
private fun speedUnitLabel(speedUnit: Int) = when (speedUnit) {
    0, 3 -> R.string.km_h
    else -> R.string.mph
}

@Composable
fun pxToDp(px: Int) = with(LocalDensity.current) { px.toDp() }
