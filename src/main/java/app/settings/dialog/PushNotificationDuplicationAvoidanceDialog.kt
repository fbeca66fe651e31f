/*
 * Shows an untitled yes/no confirmation whose message comes from the remove_remote_apps_body
 * string, and passes each outcome to the caller.
 */
package app.settings.dialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import compose.dialog.ConfirmDialog
import online.iotplatform.iotsolution.R

@Composable
fun PushNotificationDuplicationAvoidanceDialog(
    onDismissRequest: () -> Unit,
    onPositiveButtonClick: () -> Unit,
    onNegativeButtonClick: () -> Unit
) {
    // Yes, no and plain dismissal go to three separate callbacks, so the caller can handle
    // dismissal differently from an explicit no.
    ConfirmDialog(
        title = null,
        message = stringResource(R.string.remove_remote_apps_body),
        confirmText = stringResource(R.string.yes),
        dismissText = stringResource(R.string.no),
        onDismissRequest = onDismissRequest,
        onConfirm = onPositiveButtonClick,
        onDismiss = onNegativeButtonClick
    )
}
