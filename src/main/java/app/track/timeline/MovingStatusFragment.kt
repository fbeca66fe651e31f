/*
 * Draws a 6dp-high horizontal bar made of consecutive segments, one per element, laid left to
 * right in a Row with each segment sized to its own width. Each segment is either a solid colored
 * box or a dashed line. With no elements, the whole width shows one dashed line in the default
 * color. Color strings are hex without the leading "#"; parseColor throws on a malformed value.
 */
package app.track.timeline

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.trackplayer.MovingStatusElementUiModel

@Composable
private fun DashedMovingStatus(modifier: Modifier = Modifier, colorHex: String = "80E0ED"){
    // The round cap extends each dash by half the 6dp stroke (3dp) past its ends, so the 3dp side
    // padding keeps the caps inside the segment's given width.
    Canvas(modifier = modifier.padding(start = 3.dp, end = 3.dp)){
        // Drawing at y = 3dp with a 6dp stroke centers the line in the 6dp-high bar.
        drawLine(
            color = android.graphics.Color.parseColor("#$colorHex").let(::Color),
            start = Offset(0f, 3.dp.toPx()),
            end = Offset(size.width, 3.dp.toPx()),
            strokeWidth = 6.dp.toPx(),
            cap = StrokeCap.Round,
            pathEffect = PathEffect.dashPathEffect(floatArrayOf(6.dp.toPx(), 7.dp.toPx()))
        )
    }
}

@Composable
private fun MovingStatus(width: Dp, colorHex: String, modifier: Modifier = Modifier){
    Box(modifier = modifier.width(width).height(6.dp).background(android.graphics.Color.parseColor("#$colorHex").let(::Color)))
}

@Composable
fun MovingStatusFragment(movingStatusElements: List<MovingStatusElementUiModel>, modifier: Modifier = Modifier){
    Box(modifier = modifier.fillMaxWidth().height(6.dp)){
        // An empty list still fills the whole width, using the default color.
        if(movingStatusElements.isEmpty()){
            DashedMovingStatus(modifier = Modifier.fillMaxWidth())
        } else {
            Row {
                for (element in movingStatusElements) {
                    // Any one of the three flags is enough to draw the segment dashed. It keeps
                    // the element's own color and width.
                    if (element.maxIntervalExceeded or element.privateMode or element.notLoaded) DashedMovingStatus(
                        modifier = Modifier.width(element.widthInDp.dp), element.colorInHex
                    )
                    else MovingStatus(width = element.widthInDp.dp, colorHex = element.colorInHex)
                }
            }
        }
    }
}
