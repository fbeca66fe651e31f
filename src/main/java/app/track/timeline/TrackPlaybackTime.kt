/*
 * Draws a time marker for a timeline: a 1×12 dp vertical line stacked above a 28 dp black circle
 * that shows the label text, both centred in a Column. The line and the circle's border are white
 * in dark theme and black otherwise. The label's first part is always shown. The second part, when
 * present, follows after a space in the secondary text colour.
 */
package app.track.timeline

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.material.Text
import theme.AppDefaults
import theme.AppTheme

/**
 * label.first is the main text and label.second an optional suffix; for example Pair("12", "05")
 * renders "12 05" with "05" in the secondary colour, while Pair("12", null) renders just "12".
 */
@Composable
fun TrackPlaybackTime(
    label: Pair<String, String?>,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Uses the same dark-theme rule as the cursor's colour below, so the line and the border
        // always agree.
        val colorBorder = if (isSystemInDarkTheme()) Color.White else Color.Black
        // сам вертикальный курсор
        Box(
            modifier = Modifier
                .size(width = 1.dp, height = 12.dp)
                .background(if (isSystemInDarkTheme()) Color.White else Color.Black)
        )

        // Круг со временем внутри
        Box(
            modifier = Modifier
                .size(28.dp)
                .clip(RoundedCornerShape(50.dp))
                .background(Color.Black)
                .border(1.dp, colorBorder, RoundedCornerShape(50.dp)),
            contentAlignment = Alignment.Center
        ) {
            // Font size goes through LocalDensity's dp-to-sp conversion, which divides out the
            // user's font scale, so the text stays 14 dp high inside the fixed 28 dp circle
            // whatever the system font size.
            val text = buildAnnotatedString {
                withStyle(
                    style = SpanStyle(
                        color = AppTheme.colors.text,
                        fontSize = with(LocalDensity.current) { 14.dp.toSp() },
                        fontWeight = FontWeight.Medium
                    )
                ) {
                    append(label.first)
                }
                label.second?.let {
                    withStyle(
                        style = SpanStyle(
                            color = AppTheme.colors.textSecondary,
                            fontSize = with(LocalDensity.current) { 14.dp.toSp() },
                            fontWeight = FontWeight.Medium
                        )
                    ) {
                        append(" " + it)
                    }
                }
            }

            Text(
                text = text,
                modifier = Modifier
                    .padding(start = AppDefaults.padding, end = AppDefaults.padding)
                    .wrapContentSize(Alignment.Center),
            )
        }
    }
}
