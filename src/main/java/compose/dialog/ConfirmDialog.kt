/*
 * A Compose yes/no dialog that is visible while it is composed. None of its buttons hides it by
 * itself, so the caller stops composing it from the callbacks.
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
 * Yes/no question. The confirm button calls [onConfirm], the dismiss button [onDismiss]; a tap
 * outside or back calls [onDismissRequest] (by default the same as the dismiss button).
 */
@Composable
fun ConfirmDialog(
    message: String,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
    title: String? = null,
    confirmText: String = stringResource(R.string.yes),
    dismissText: String = stringResource(R.string.no),
    onDismissRequest: () -> Unit = onDismiss,
) {
    // With no title the title slot is null, so no title row is drawn. Both button labels are
    // upper-cased, whatever case the strings use.
    AlertDialog(
        onDismissRequest = onDismissRequest,
        title = title?.let { { Text(text = it, color = AppTheme.colors.textPrimary) } },
        text = { Text(text = message, color = AppTheme.colors.textPrimary) },
        confirmButton = { TextButton(onClick = onConfirm) { Text(text = confirmText.uppercase()) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text(text = dismissText.uppercase()) } },
        backgroundColor = AppTheme.colors.dialogBackground,
    )
}
