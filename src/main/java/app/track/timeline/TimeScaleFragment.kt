/*
 * Draws a 40dp-high time scale in which every mark is placed independently by its x offset inside
 * a single Box. A mark with a minute label becomes a centered text label 40dp wide. A mark without
 * a label becomes a short 1dp by 9dp divider tick, centered vertically. Marks are not measured
 * against each other, so close offsets can overlap.
 */
package app.track.timeline

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import theme.AppTheme
import theme.adjustedTextSize
import app.trackplayer.TimelineElementUiModel

@Composable
fun TimeScaleFragment(timeScaleElement: TimelineElementUiModel, modifier: Modifier = Modifier){
    Box(modifier = modifier.fillMaxWidth().height(40.dp)) {
        for (element in timeScaleElement.timeScaleMarks) {
            // also returns the non-null label, so the run branch executes only when minuteLabel is
            // null. Each mark therefore draws either a label or a tick, never both.
            element.minuteLabel?.also {
                TimeScaleLabel(
                    width = 40.dp, modifier = Modifier.offset(x = element.offsetInDp.dp).height(40.dp), label = it
                )
            } ?: run { TimeScaleLine(modifier = Modifier.offset(x = element.offsetInDp.dp)) }
        }
    }
}

@Composable
private fun TimeScaleLabel(width: Dp, label: String, modifier: Modifier = Modifier){
    Box(modifier = modifier.width(width).fillMaxHeight(), contentAlignment = Alignment.Center) {
        Text(
            text = label,
            color = AppTheme.colors.text,
            fontSize = adjustedTextSize(14.sp),
            textAlign = TextAlign.Center,
            maxLines = 1,
            style = TextStyle(baselineShift = BaselineShift(0.1f))
        )
    }
}

@Composable
private fun TimeScaleLine(modifier: Modifier =  Modifier){
    // With no width set, the outer Box wraps to the tick's 1dp width, so the tick's left edge sits
    // at the mark offset.
    Box(modifier = modifier.fillMaxHeight(), contentAlignment = Alignment.Center) {
        Box(modifier = Modifier.size(1.dp, 9.dp).background(AppTheme.colors.divider))
    }
}
