/*
 * A Compose error message with a single OK button that calls onRetry. There is no dismiss button,
 * so back or a tap outside is the only other way out, through onDismiss.
 */
package compose.dialog

import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import online.iotplatform.iotsolution.R
import theme.AppTheme

/**
 * An error with a way on: the confirm button calls [onRetry], a tap outside or back calls
 * [onDismiss].
 */
@Composable
fun ErrorDialog(
    message: String,
    onDismiss: () -> Unit,
    onRetry: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        text = { Text(text = message, color = AppTheme.colors.textPrimary) },
        confirmButton = { TextButton(onClick = onRetry) { Text(text = stringResource(R.string.ok).uppercase()) } },
        backgroundColor = AppTheme.colors.dialogBackground,
    )
}
