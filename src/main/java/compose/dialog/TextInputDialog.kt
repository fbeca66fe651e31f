/*
 * A Compose dialog that asks for one line of text. The caller decides when it shows and receives
 * the text on confirm.
 */
package compose.dialog

import androidx.compose.material.AlertDialog
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource

/**
 * Dialog with one text field. Confirm hands the entered text over and closes the dialog; cancel
 * and a tap outside only close it.
 */
@Composable
fun TextInputDialog(
    title: String,
    onDismiss: () -> Unit,
    onConfirm: (String) -> Unit,
) {
    // The text lives only while the dialog is composed, so each new showing starts empty.
    var text by remember { mutableStateOf("") }
    // Confirm calls onConfirm before onDismiss, so the text is handed over before the caller hides
    // the dialog. An empty field is still passed on. The test tag lets UI tests find the field.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title) },
        text = {
            OutlinedTextField(
                value = text,
                onValueChange = { text = it },
                singleLine = true,
                modifier = Modifier.testTag("TextInputDialog.field")
            )
        },
        confirmButton = {
            TextButton(onClick = {
                onConfirm(text)
                onDismiss()
            }) { Text(stringResource(android.R.string.ok)) }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text(stringResource(android.R.string.cancel)) }
        }
    )
}
