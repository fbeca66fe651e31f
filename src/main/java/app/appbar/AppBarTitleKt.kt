/*
 * Shows an app bar title at medium weight with a font size derived from 20dp.
 */
package app.appbar

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun AppBarTitle(modifier: Modifier = Modifier, title: String) {
    // Converting 20.dp with toSp divides by the font scale, so the size stays fixed regardless of
    // the user's text-size setting.
    Text(
        text = title,
        modifier = modifier,
        fontSize = with(LocalDensity.current) { 20.dp.toSp() },
        fontWeight = FontWeight.Medium,
        lineHeight = 24.sp,
    )
}
