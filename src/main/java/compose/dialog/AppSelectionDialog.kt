/*
 * Shows a modal single-choice list over a full-screen scrim and reports choices by index through
 * three callbacks. The chosen option text is kept in remembered state. Radio taps update it and
 * report the index right away. OK maps the text back to an index before dismissing. Tapping Cancel
 * or the scrim only dismisses, and the caller must stop composing the dialog when onDismissRequest
 * fires.
 */
package compose.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.RadioButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import ui.component.AppDivider
import ui.component.HorizontalSpacer
import ui.component.VerticalSpacer
import theme.AppTheme
import theme.AppTypography
import theme.buttonsPadding
import theme.dialogPadding
import theme.dialogTitleTextSize
import theme.dialogWidth
import theme.spacingSmall

/**
 * items must be non-empty and defaultSelectedIndex must be in range. Duplicate texts share one
 * selection: with items A, B, A, tapping the third option marks both A rows, sends
 * onSelectionChanged(2), and OK reports 0 because indexOf returns the first match.
 */
@Composable
fun AppSelectionDialog(
    title: String,
    items: List<String>,
    defaultSelectedIndex: Int,
    okText: String,
    cancelText: String,
    onSelectionChanged: (Int) -> Unit,
    onDismissRequest: () -> Unit,
    onPositiveButtonClick: (Int) -> Unit
) {
    // The selection is kept as the option text, not the index, and is seeded once from
    // items[defaultSelectedIndex]; an out-of-range index throws here, and later changes to
    // defaultSelectedIndex or items are ignored while this composition lives.
    var selected: String by remember { mutableStateOf(value = items[defaultSelectedIndex]) }
    // The backdrop fills the screen and centers the panel, and any tap on it that the panel does
    // not consume dismisses the dialog.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(color = AppTheme.colors.dialogScrim)
            .clickable(onClick = onDismissRequest),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier
                .width(dialogWidth)
                .background(color = AppTheme.colors.dialogBackground)
                // Consumes taps so they do not reach the dismissing backdrop.
                .pointerInput(Unit) {
                    detectTapGestures(onTap = {})
                }
        ) {
            Text(
                text = title,
                modifier = Modifier.padding(top = dialogPadding, start = dialogPadding),
                color = AppTheme.colors.textPrimary,
                fontSize = dialogTitleTextSize,
                fontWeight = FontWeight.Bold
            )
            VerticalSpacer(height = spacingSmall)
            // The list grows to at most 400dp and scrolls past that. selectableGroup groups the
            // radio buttons as one set for accessibility.
            Column(modifier = Modifier
                .heightIn(min = 100.dp, max = 400.dp)
                .selectableGroup()
                .verticalScroll(state = rememberScrollState())
            ) {
                // Only the RadioButton handles clicks, so tapping an option's text does not select
                // it.
                items.forEachIndexed { index, s ->
                    Row(
                        modifier = Modifier.padding(start = 10.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Each tap reports the index immediately through onSelectionChanged, before
                        // any confirmation, so callers see tentative choices too.
                        RadioButton(selected = s == selected, onClick = {
                            selected = s
                            onSelectionChanged(index)
                        })
                        Text(text = s, color = AppTheme.colors.textPrimary, style = AppTypography.body)
                    }
                }
            }
            VerticalSpacer(height = spacingSmall)
            AppDivider()
            // The buttons are right-aligned in the order Cancel, then OK.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(buttonsPadding),
                horizontalArrangement = Arrangement.End
            ) {
                // Cancel does not undo choices already sent through onSelectionChanged.
                TextButton(onClick = {
                    onDismissRequest()
                }) { Text(text = cancelText.uppercase()) }
                HorizontalSpacer(width = spacingSmall)
                // OK reports the default index if nothing was tapped, and it calls
                // onPositiveButtonClick before onDismissRequest.
                TextButton(onClick = {
                    onPositiveButtonClick(items.indexOf(element = selected))
                    onDismissRequest()
                }) { Text(text = okText.uppercase()) }
            }
        }
    }
}
