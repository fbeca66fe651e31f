/*
 * Renders a titled vertical list of radio options in which tapping a row marks it selected and
 * reports that row's index to the caller. The selection is kept as the option's text in remembered
 * local state, seeded from selectedIndex. Each row compares its own text with that state to decide
 * whether it is checked.
 */
package app.ui.button

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.material.RadioButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ui.component.AppSpacer
import theme.AppDefaults
import theme.AppTextStyles
import theme.AppTheme

@Composable
fun AppRadioButtonGroup(
    title: String,
    options: List<String>,
    selectedIndex: Int,
    modifier: Modifier = Modifier,
    onOptionSelected: (index: Int) -> Unit
) {
    // selectedIndex must be a valid index into options, so an empty list throws here. Because
    // remember has no keys, this runs only on first composition, and a later selectedIndex passed
    // in by the caller does not change which row is shown as selected.
    val (selected, setSelected) = remember { mutableStateOf(options[selectedIndex]) }

    Column(
        modifier = modifier.background(color = AppTheme.colors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = title,
            modifier = Modifier.padding(
                start = AppDefaults.sidePadding,
                top = AppDefaults.topPadding,
                end = AppDefaults.sidePadding
            ),
            color = AppTheme.colors.textPrimary,
            style = AppTextStyles.body
        )
        // selectableGroup marks the rows below as one radio group for accessibility services.
        Column(
            modifier = Modifier.selectableGroup(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            options.forEachIndexed { index, text ->
                val isSelected = (text == selected)
                // selectable makes the whole 40dp row the tap target. It updates the local
                // selection first, so the UI changes even if the caller ignores the callback.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(40.dp)
                        .selectable(
                            selected = isSelected,
                            onClick = {
                                setSelected(text)
                                onOptionSelected(index)
                            }
                        ),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    AppSpacer(spaceSize = AppDefaults.smallSpacing)
                    // A null onClick leaves tap handling to the row, so the button is not a
                    // second, separate click target.
                    RadioButton(
                        selected = isSelected,
                        onClick = null
                    )
                    AppSpacer(spaceSize = AppDefaults.largeSpacing)
                    Text(
                        text = text,
                        color = AppTheme.colors.textPrimary,
                        style = AppTextStyles.body
                    )
                }
            }
        }
    }
}
