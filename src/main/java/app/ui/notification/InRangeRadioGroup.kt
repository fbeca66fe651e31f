/*
 * Two-option radio group for a value range that maps the chosen index back to a boolean.
 */
package app.ui.notification

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.ui.button.AppRadioButtonGroup
import online.iotplatform.iotsolution.R

/**
 * The choice between triggering inside a value range and outside of it; onOptionSelected gets true
 * for inside.
 */
@Composable
fun InRangeRadioGroup(
    isInRange: Boolean,
    isOutOfRange: Boolean,
    onOptionSelected: (isInRange: Boolean) -> Unit,
) {
    // Index 1 is selected only when out of range is set and in range is not. Both false or both
    // true select in range, and the callback gets true for the first option.
    AppRadioButtonGroup(
        title = stringResource(R.string.value_range),
        options = listOf(stringResource(R.string.in_range), stringResource(R.string.out_of_range)),
        selectedIndex = if (isOutOfRange && !isInRange) 1 else 0,
        onOptionSelected = { onOptionSelected(it == 0) },
    )
}
