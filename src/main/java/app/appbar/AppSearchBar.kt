/*
 * Lays out a search row with a divider beneath it. A text field fills the row's free width, and
 * when expanded is true a tri-state checkbox follows it. The caller owns both the text and the
 * checkbox state. Edits come back through onSearchTextChange and taps through onCheckedChange,
 * which receives no value, so the caller must work out the next state itself.
 */
package app.appbar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.state.ToggleableState
import app.compose.textfield.AppSearchTextField
import theme.AppDefaults
import ui.component.AppDivider
import ui.component.AppSpacer
import ui.component.AppTriStateCheckbox
import theme.AppTheme

@Composable
fun AppSearchBar(
    searchText: String,
    checked: Boolean?,
    modifier: Modifier = Modifier,
    expanded: Boolean = true,
    onSearchTextChange: (String) -> Unit,
    onCheckedChange: () -> Unit
) {
    Column(
        modifier = modifier
    ) { // All Contents
        Box(
            modifier = Modifier
                .background(AppTheme.colors.background),
        ) { // Search Bar Contents
            // The end padding is endPaddingExpanded only while the checkbox is shown. When
            // collapsed it reuses startPadding, so both sides of the field get the same inset.
            Row(
                modifier = Modifier
                    .padding(
                        start = AppDefaults.startPadding,
                        top = AppDefaults.verticalPadding,
                        end = if (expanded) AppDefaults.endPaddingExpanded else AppDefaults.startPadding,
                        bottom = AppDefaults.verticalPadding
                    ),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                // Weight 1f gives the field whatever width is left after the padding and, when
                // expanded, after the spacer and checkbox, so the checkbox keeps its natural size.
                AppSearchTextField(
                    modifier = Modifier.weight(1f),
                    value = searchText,
                    onValueChange = onSearchTextChange
                )

                if (expanded) {
                    AppSpacer(width = AppDefaults.spacerWidth)

                    // A null checked shows Indeterminate, and true and false show On and Off. A
                    // click reports nothing, so cycling between these states is up to
                    // onCheckedChange.
                    AppTriStateCheckbox(
                        state = when (checked) {
                            true -> ToggleableState.On
                            false -> ToggleableState.Off
                            null -> ToggleableState.Indeterminate
                        },
                        onClick = onCheckedChange
                    )
                }
            }
        }

        // The divider sits outside the Box, so it does not get the Box's background colour.
        AppDivider()
    }
}
