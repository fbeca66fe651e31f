/*
 * Shows an editable notification name field that holds no text of its own: each edit goes to
 * onNameChange, and the cant_be_empty supporting text appears only while isError is true.
 */
package component

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import online.iotplatform.iotsolution.R
import app.compose.textfield.AppTextField

@Composable
fun NotificationNameTextFieldComponent(
    name: String,
    isError: Boolean,
    onNameChange: (String) -> Unit
) {
    AppTextField(value = name,
        onValueChange = onNameChange,
        placeholder = stringResource(R.string.name),
        isError = isError,
        supportingText = stringResource(R.string.cant_be_empty),
        hasSupportingText = isError
    )
}
