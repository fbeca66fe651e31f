/*
 * Turns a list of chosen item names into the label of a selection button, and shows the
 * cant_be_empty error text only while isError is true.
 */
package component

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.ui.button.appSelectionButton
import online.iotplatform.iotsolution.R

@Composable
fun ItemSelectionButtonComponent(
    title: String,
    itemNames: List<String>,
    isError: Boolean,
    onSelectItems: () -> Unit
) {
    appSelectionButton(
        title = title,
        text = if (itemNames.isEmpty()) {
            stringResource(R.string.select_items)
        } else if (itemNames.size < 3) {
            itemNames.joinToString(", ")
        } else {
            "${stringResource(R.string.selected_items)} ${itemNames.size}"
        },
        isError = isError,
        errorText = stringResource(R.string.cant_be_empty),
        showErrorText = isError,
        showTrailingIcon = true,
        onClick = onSelectItems
    )
}
