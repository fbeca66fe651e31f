/*
 * Centers a one-line hint text in all the space its parent gives, in the primary text colour; text
 * too long for the width ends in an ellipsis.
 */
package ui.component

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import theme.AppDefaults
import theme.AppTheme

@Composable
fun EmptyListHintBox(hint:String, modifier: Modifier = Modifier.padding(bottom = AppDefaults.bottomPadding()))
{
    // A caller's own modifier replaces the default, so the bottom padding is lost unless that
    // caller adds it back.
    Box(modifier = modifier.fillMaxSize()
        .padding(horizontal = AppDefaults.horizontalPadding()),
        contentAlignment = Alignment.Center) {
        Text(text = hint,
            modifier = Modifier,
            color = AppTheme.colors.primaryText,
            fontSize = AppDefaults.titleFontSize(),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1)
    }
}
